/*
 * Builds the title screen on a black layer. When Common.LogoStart is still 0, a logo fades out
 * over 3 seconds before MainStart runs; otherwise MainStart is called at once. MainStart stacks
 * the background, a country-specific title and a hidden shop popup, then loads saved values and
 * the version from SQLite into Common statics. Touches are ignored until then. Single touches are
 * scaled to 640x960 design coordinates and either work the popup or set Common page fields.
 */
package com.zenmerex.EraserBlock;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.MotionEvent;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class MainPage extends CCColorLayer {
	
	CCSprite Logo;
	CCSprite ShopMenu;
	protected MainPage() {
		
		super(ccColor4B.ccc4(0, 0, 0, 255));
		
		setIsTouchEnabled(true);
		
		Common.NowOptionSet = 0;
		
		Log.d("1", Common.m_Country + " " + Common.LogoStart);
		
		// LogoStart is a static in Common, so the splash shows only while it is 0; it is set to 1
		// before the fade starts, so the next MainPage built skips the splash.
		if(Common.LogoStart == 0)
		{			
			Common.LogoStart = 1;
			Logo = CCSprite.sprite("Default.png");
			Logo.setAnchorPoint(0.0f,0.0f);
			Logo.setPosition(0.0f,0.0f);
			Logo.setScaleY(ChangeScaleY);
			Logo.setScaleX(ChangeScaleX);
			addChild(Logo, 11);
			
			CCFadeOut actions = CCFadeOut.action(3.0f);
			Logo.runAction(actions);
			
			// The 3-second delay equals the fade length, so MainStart runs once the logo is fully
			// faded; until then startcheck stays 0 and touches are ignored.
			CCSequence actions2 = CCSequence.actions(CCDelayTime.action(3.0f),
					CCCallFunc.action(this, "MainStart"));
			runAction(actions2);
		}
		else
		{
			MainStart();
		}
	}
	
	/**
	 * Stays 0 until MainStart has built the page; ccTouchesBegan returns early while it is 0,
	 * since ShopMenu is still null before then.
	 */
	int startcheck = 0;
	CCLabel m_Log;
	ProgressDialog dialog;
	
	public void MainStart()
	{
		startcheck = 1;
		
		CCSprite back2 = CCSprite.sprite("Background.png");
		back2.setAnchorPoint(0.0f,0.0f);
		back2.setPosition(0.0f,0.0f);
		back2.setScaleY(ChangeScaleY);
		back2.setScaleX(ChangeScaleX);
		// Z-orders set the layering: background 10, page art 11, shop art and title 12, popup 99,
		// version label 999.
		addChild(back2, 10);
		
		CCSprite back3 = CCSprite.sprite("MainPage.png");
		back3.setAnchorPoint(0.0f,0.0f);
		back3.setPosition(0.0f,0.0f);
		back3.setScaleY(ChangeScaleY);
		back3.setScaleX(ChangeScaleX);
		addChild(back3, 11);
		
		CCSprite back4 = CCSprite.sprite("Shop.png");
		back4.setAnchorPoint(0.0f,0.0f);
		back4.setPosition(0.0f,0.0f);
		back4.setScaleY(ChangeScaleY);
		back4.setScaleX(ChangeScaleX);
		addChild(back4, 12);
		
		// The three branches differ only in image suffix and CountryCode: KR gives 1 with Kor
		// images, JP gives 2 with Jpn, and any other code gives 3 with Eng.
		if(Common.m_Country.equals("KR"))
		{
			Common.CountryCode = 1;
			CCSprite s_title = CCSprite.sprite("Title_Kor.png");
			s_title.setAnchorPoint(0.0f,0.0f);
			s_title.setPosition(0.0f,0.0f);
			s_title.setScaleY(ChangeScaleY);
			s_title.setScaleX(ChangeScaleX);
			addChild(s_title, 12);
			
			// The popup starts hidden at design position (60, 280), scaled 1.2, and is shown or
			// hidden only by touches.
			ShopMenu = CCSprite.sprite("Shop-Kor.png");
			ShopMenu.setAnchorPoint(0.0f,0.0f);
			ShopMenu.setPosition(60 * ChangeScaleX, 280 * ChangeScaleY);
			ShopMenu.setScaleY(ChangeScaleY * 1.2f);
			ShopMenu.setScaleX(ChangeScaleX * 1.2f);
			ShopMenu.setVisible(false);
			addChild(ShopMenu, 99);
		}
		else if(Common.m_Country.equals("JP"))
		{
			Common.CountryCode = 2;
			CCSprite s_title = CCSprite.sprite("Title_Jpn.png");
			s_title.setAnchorPoint(0.0f,0.0f);
			s_title.setPosition(0.0f,0.0f);
			s_title.setScaleY(ChangeScaleY);
			s_title.setScaleX(ChangeScaleX);
			addChild(s_title, 12);
			
			ShopMenu = CCSprite.sprite("Shop-Jpn.png");
			ShopMenu.setAnchorPoint(0.0f,0.0f);
			ShopMenu.setPosition(60 * ChangeScaleX, 280 * ChangeScaleY);
			ShopMenu.setScaleY(ChangeScaleY * 1.2f);
			ShopMenu.setScaleX(ChangeScaleX * 1.2f);
			ShopMenu.setVisible(false);
			addChild(ShopMenu, 99);
		}
		else
		{
			Common.CountryCode = 3;
			CCSprite s_title = CCSprite.sprite("Title_Eng.png");
			s_title.setAnchorPoint(0.0f,0.0f);
			s_title.setPosition(0.0f,0.0f);
			s_title.setScaleY(ChangeScaleY);
			s_title.setScaleX(ChangeScaleX);
			addChild(s_title, 12);
			
			ShopMenu = CCSprite.sprite("Shop-Eng.png");
			ShopMenu.setAnchorPoint(0.0f,0.0f);
			ShopMenu.setPosition(60 * ChangeScaleX, 280 * ChangeScaleY);
			ShopMenu.setScaleY(ChangeScaleY * 1.2f);
			ShopMenu.setScaleX(ChangeScaleX * 1.2f);
			ShopMenu.setVisible(false);
			addChild(ShopMenu, 99);
		}
		
		SQLite sqlite = new SQLite(CCDirector.sharedDirector().getActivity());
		SQLiteDatabase db = sqlite.getReadableDatabase();
		// Values are copied into Common statics while the database is open, because both the
		// helper and the database are closed at the end of this method.
		Common.m_MaxStageGlobal = sqlite.GetSQL(db, 12);
		Common.m_MaxStageGlobal2 = sqlite.GetSQL(db, 7);
		Common.m_MaxStageGlobal3 = sqlite.GetSQL(db, 8);
		Common.m_NickGlobal = sqlite.GetNick(db);
		Common.m_CommentGlobal = sqlite.GetComment(db);
		
		Common.m_MyTotalScoreGlobal = sqlite.GetSQL(db,6);
		
		Log.d("1", "Score" + Common.m_MyTotalScoreGlobal);
		
		Common.SoundPlay = sqlite.GetSoundCheck(db);
		
		int Version = sqlite.GetVersion(db);
		// The version is stored in hundredths: 123 becomes 1.23 and the label reads "Ver.1.23",
		// while 100 gives "Ver.1.0".
		float VerMsg = Version / 100.0f;
		String msg = "Ver." + VerMsg;
		m_Log = CCLabel.makeLabel(msg, "DroidSans", 16.0f * ChangeScaleX);
		m_Log.setColor(ccColor3B.ccc3(0, 0, 0));
		m_Log.setString(msg);
		addChild(m_Log, 999);
		m_Log.setPosition(CGPoint.ccp(540 * ChangeScaleX, 750 * ChangeScaleY));
		
		sqlite.close();
		db.close();
		
	}
	
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		if(startcheck == 0)
			return true;
		
		// Multi-touch events are consumed without acting on them.
		if(event.getPointerCount() > 1)
			return true;
		
		CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		    	
    	CGSize winSize = CCDirector.sharedDirector().displaySize();
    	
    	// map the touch onto the 640x960 design resolution
    	float mapX = 640.0f / winSize.width * convertedLocation.x;
    	// On a 1080x1920 display, a touch at GL point (540, 1440) maps to (320, 720).
    	float mapY = 960.0f / winSize.height * convertedLocation.y;
    	    	
    	// While the popup is open, only its own areas react, so the main buttons underneath ignore
    	// taps.
    	if(ShopMenu.getVisible())
    	{
    		// The close box hides the popup and returns at once, skipping the row checks below.
    		if(mapX > 516.0f && mapX < 589.0f)
    		{
    			if(mapY > 646.0f && mapY < 706.0f)
    			{
    				ShopMenu.setVisible(false);
    				return true;
    			}
    		}
    		// Two stacked rows: y 524 to 645 sets NowPageActive 7 and y 406 to 524 sets 8; a y of
    		// exactly 524 hits neither, since every bound is strict.
    		if(mapX > 85.0f && mapX < 550.0f)
    		{
    			if(mapY > 524.0f && mapY < 645.0f)
    			{
    				Common.NowPageActive = 7;
    			}
    			if(mapY > 406.0f && mapY < 524.0f)
    			{
    				Common.NowPageActive = 8;
    			}
    		}
    		

    	}
    	else
    	{
        	// The bottom-right corner opens the popup and returns before the button column is
        	// checked.
        	if(mapX > 320.0f && mapY > 860)
        	{
    			ShopMenu.setVisible(true);
        			return true;
        	}    	   		
    		// Four stacked bands: 640 to 720 sets PrePage 1 and NextPage 2, 472 to 640 sets
    		// NowPageActive 5, 358 to 472 sets PrePage 1 and NextPage 6, and 220 to 358 sets
    		// NowPageActive 11; exact boundary values fall in no band.
    		if(mapX > 146.0f && mapX < 484.0f)
    		{
    			if(mapY > 640.0f && mapY < 720.0f)
    			{
    				Common.PrePage = 1;
    				Common.NextPage = 2;
    			}
    			if(mapY > 472.0f && mapY < 640.0f)
    			{
    				Common.NowPageActive = 5;
    			}
    			if(mapY > 358.0f && mapY < 472.0f)
    			{
    				Common.PrePage = 1;
    				Common.NextPage = 6;
    			}
    			if(mapY > 220.0f && mapY < 358.0f)
    			{
    				Common.NowPageActive = 11;
    			}    			
    		}
    	}
		// Every path returns true, marking the touch as handled.
		return true;
	}

}
