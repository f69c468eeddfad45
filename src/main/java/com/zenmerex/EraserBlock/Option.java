/*
 * Builds the options screen as a colored layer: background and option art, a back button,
 * localized alert sprites that stay hidden until needed, a sound check mark, and labels for the
 * nick, comment and score read from the local SQLite store. Touches are mapped into a 640x960
 * design space and routed to closing an open alert, the back button, the sound on/off row, or the
 * nick and comment rows. The layer never changes scenes itself; it writes static fields of Common
 * (NowPage, PrePage, NextPage, NowPageActive, NickAlert, SoundPlay) that other code reads to
 * switch pages or start the text-entry activity. NickAlert moves from 1 (nick taken, set by
 * OptionActive) to 2 (alert shown) to 0 (closed by a touch).
 */
package com.zenmerex.EraserBlock;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.MotionEvent;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class Option extends CCColorLayer  {
	
	/**
	 * Wraps a new Option with a translucent grey color (100,100,100, alpha 155) in its own scene.
	 */
	public static CCScene scene()
    {
        CCScene scene = CCScene.node();
        CCColorLayer layer = new Option(ccColor4B.ccc4(100,100,100,155));
        scene.addChild(layer);
        return scene;	
	}

	/**
	 * Check marks the chosen sound setting and moves between the "on" and "off" positions;
	 * Alert_OK is one OK sprite shared by both alerts, placed one z-level below them.
	 */
	CCSprite Check;
	CCSprite Alert_ExistNick;
	CCSprite NickChangeError;
	CCSprite Alert_OK;	
	CCLabel m_Log;
	
	/**
	 * NowPage 12 is the value ccTouchesBegan requires before it handles touches; NowPageActive is
	 * reset to 0 so an earlier request does not carry over.
	 */
	protected Option(ccColor4B color)
	{
		super(color);
		setIsTouchEnabled(true);
		
		Common.NowPageActive = 0;
		Common.NowPage = 12;
		
		CCSprite back2 = CCSprite.sprite("Background.png");
		back2.setAnchorPoint(0, 0);
		back2.setPosition(0,0);
		// Positions and sizes throughout are in 640x960 design units, multiplied by
		// ChangeScaleX/ChangeScaleY to fit the screen.
		back2.setScaleY(ChangeScaleY);
		back2.setScaleX(ChangeScaleX);
        this.addChild(back2,10);
		
        CCSprite back = CCSprite.sprite("Option.png");
		back.setAnchorPoint(0, 0);
		back.setPosition(0,0);
		back.setScaleY(ChangeScaleY);
		back.setScaleX(ChangeScaleX);
        this.addChild(back,11);
        
        CCSprite backbtn = CCSprite.sprite("Back.png");
		backbtn.setAnchorPoint(0, 0);
		backbtn.setScaleY(ChangeScaleY);
		backbtn.setScaleX(ChangeScaleX);
        this.addChild(backbtn,12);
        
        // Korea and Japan get their own art; every other country code falls back to English.
        if(Common.m_Country.equals("KR"))
		{
			Alert_ExistNick = CCSprite.sprite("Alert_ExistNick_Kor.png");
		}
		else if(Common.m_Country.equals("JP"))
		{
			Alert_ExistNick = CCSprite.sprite("Alert_ExistNick_Jpn.png");
		}
		else 
		{
			Alert_ExistNick = CCSprite.sprite("Alert_ExistNick_Eng.png");
		}
        Alert_ExistNick.setAnchorPoint(0.5f, 0.5f);
        // (320,480) is the center of the 640x960 design space.
        Alert_ExistNick.setPosition(320 * ChangeScaleX, 480 * ChangeScaleY);
        Alert_ExistNick.setScaleY(ChangeScaleY);
        Alert_ExistNick.setScaleX(ChangeScaleX);
        Alert_ExistNick.setVisible(false);
        this.addChild(Alert_ExistNick,30);
        
        if(Common.m_Country.equals("KR"))
		{
			NickChangeError = CCSprite.sprite("Alert_NickChangeError_Kor.png");
		}
		else if(Common.m_Country.equals("JP"))
		{
			NickChangeError = CCSprite.sprite("Alert_NickChangeError_Jpn.png");
		}
		else 
		{
			NickChangeError = CCSprite.sprite("Alert_NickChangeError_Eng.png");
		}
        NickChangeError.setAnchorPoint(0.5f, 0.5f);
        NickChangeError.setPosition(320 * ChangeScaleX, 480 * ChangeScaleY);
        NickChangeError.setScaleY(ChangeScaleY);
        NickChangeError.setScaleX(ChangeScaleX);
        NickChangeError.setVisible(false);
        this.addChild(NickChangeError,30);
        
		Alert_OK = CCSprite.sprite("Alert_OK.png");
        Alert_OK.setAnchorPoint(0.5f, 0.5f);
        Alert_OK.setPosition(320 * ChangeScaleX, 480 * ChangeScaleY);
        Alert_OK.setScaleY(ChangeScaleY);
        Alert_OK.setScaleX(ChangeScaleX);
        Alert_OK.setVisible(false);
        this.addChild(Alert_OK,29);
        
        // One database handle serves the reads for sound, nick and comment, and is closed once the
        // score has been drawn.
        SQLite sqlite = new SQLite(CCDirector.sharedDirector().getActivity());  				
		SQLiteDatabase db = sqlite.getReadableDatabase();
		int SoundCheck = sqlite.GetSoundCheck(db);
		
		Check = CCSprite.sprite("Check.png");
		Check.setScaleX(1.5f * ChangeScaleX);
		Check.setScaleY(1.5f * ChangeScaleY);
		
		// 1 puts the mark at x=140 (on) and 0 puts it at x=332 (off); ccTouchesBegan uses the same
		// coordinates when the setting changes.
		if(SoundCheck == 1 )
		{
			Check.setPosition(140 * ChangeScaleX, 725 * ChangeScaleY);
		}
		if(SoundCheck == 0 )
		{
			Check.setPosition(332 * ChangeScaleX, 725 * ChangeScaleY);
		}		
        this.addChild(Check,21);
        
        String Nick = sqlite.GetNick(db);
        CCLabel m_Nick = CCLabel.makeLabel(Nick, CGSize.make(185 * ChangeScaleX,50 * ChangeScaleY), 
                CCLabel.TextAlignment.LEFT, "DroidSans", 28 * ChangeScaleY);      
		m_Nick.setColor(ccColor3B.ccc3(0, 0, 0));
		m_Nick.setPosition(CGPoint.ccp(215 * ChangeScaleX,555 * ChangeScaleY));		    	    		
        this.addChild(m_Nick,19);   
        // OptionActive.ServerTransfer reads this global copy when it uploads the nick.
        Common.m_NickGlobal = Nick;
        
        String Comment = sqlite.GetComment(db);
        CCLabel m_Comment = CCLabel.makeLabel(Comment, CGSize.make(390 * ChangeScaleX,50 * ChangeScaleY), 
                CCLabel.TextAlignment.LEFT, "DroidSans", 28 * ChangeScaleY);      
        m_Comment.setColor(ccColor3B.ccc3(0, 0, 0));
        m_Comment.setPosition(CGPoint.ccp(310 * ChangeScaleX,405 * ChangeScaleY));		    	    		
        this.addChild(m_Comment,19); 
        
        Log.d("1","Score"+Common.m_MyTotalScoreGlobal);        
        PrintMove(Common.m_MyTotalScoreGlobal,104 * ChangeScaleX,255 * ChangeScaleY);
		
        db.close();
        
		// Covers a nick check that finished before this layer was built: the alert shows at once,
		// and state 2 lets the next touch close it.
		if(Common.NickAlert == 1)
		{
			Common.NickAlert = 2;
			Log.d("LogMSG","AlertCheck");
			Alert_ExistNick.setVisible(true);
			Alert_OK.setVisible(true);
		}		
	}
	
	/**
	 * Repeats the constructor's check so the alert can also appear when NickAlert becomes 1 after
	 * this layer exists; dt is not used.
	 */
	public void AlertCheck(float dt)
	{		
		if(Common.NickAlert == 1)
		{
			Common.NickAlert = 2;
			Log.d("LogMSG","AlertCheck");
			Alert_ExistNick.setVisible(true);
			Alert_OK.setVisible(true);
		}
	  }
	
	/**
	 * Draws a non-negative score digit by digit from 26x26 cells in Number.png, each scaled 1.5
	 * and spaced 20 units apart. The first loop counts digits (at most 10, enough for any positive
	 * int), and temp becomes the matching power of ten. For 305: digit=3 and temp=100, then a=3
	 * (rest 5), a=0 (rest 5), a=5. Zero gives one "0".
	 */
	public void PrintMove(int PScore,float w,float h)
	{		
		int n = PScore;
		int digit = 0;
		 for(int i=0; i<10; i++)
		 {
			 if(n > 0)
			 {
				 digit++;
				 n = n /10;
			 }
		 }
		if(digit == 0)
			digit = 1;
		
		int temp = 1;
		for(int i=1; i<digit; i++)
		{
			temp *=10;
		}
		
		int a;
		
		//Print Score
		for(int i=0; i< digit; i++)
		{
			a = PScore/temp;
			PScore = PScore%temp;	
			// Digit a selects the cell starting at x = a*26 in the strip.
			CCSprite ScoreNumber = CCSprite.sprite("Number.png",CGRect.make(a*26, 0, 26, 26));     
		    ScoreNumber.setAnchorPoint(0,0);
		    ScoreNumber.setPosition((20 * i * ChangeScaleX) + w, h);
		    ScoreNumber.setScaleY(ChangeScaleY *1.5f);
	        ScoreNumber.setScaleX(ChangeScaleX *1.5f);
		    addChild(ScoreNumber,19,1);	  
		    temp = temp/10;			    
		}
	}
	
	 @Override
		public boolean ccTouchesBegan(MotionEvent event){
			// Converts the touch to GL coordinates and then to design units; on a 1280x1920
			// display, x=640 becomes w=320.
			CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));		
			CGSize winSize = CCDirector.sharedDirector().displaySize();			
			float w = 640.0f/winSize.width * convertedLocation.x;
			float h = 960.0f/winSize.height * convertedLocation.y;	
		
			if(Common.NowPage != 1)
			{
				if(Common.NowPage == 12){
				
					Log.d("1","Option Click"+Common.NowPage);
					 
					// Order matters: an open alert takes the touch first, so the buttons
					// underneath it do not fire while it is showing.
					if(Common.NickAlert == 2)
					{					
						Common.NickAlert = 0;
						Alert_ExistNick.setVisible(false);
						Alert_OK.setVisible(false);					
					}						
					else if(NickChangeError.getVisible())
					{
						NickChangeError.setVisible(false);
						Alert_OK.setVisible(false);					
					}
					else if( w < 130 && h > 880)
					{
						Log.d("1","Back");
						Common.PrePage = 6;
						Common.NextPage = 1;
					}else
					{
						// Sound row band: w below 275 turns sound on, 275–490 turns it off. Both
						// the stored setting and Common.SoundPlay are updated.
						if(h > 680 && h <756)
						{
							SQLite sqlite = new SQLite(CCDirector.sharedDirector().getActivity());  				
							SQLiteDatabase db = sqlite.getReadableDatabase();
							if(w < 275){								
								Common.SoundPlay = 1;
								sqlite.PutSoundCheck(db,1);
								Check.setPosition(140 * ChangeScaleX, 725 * ChangeScaleY);							    								
							}if(w > 275 && w < 490){
								Common.SoundPlay = 0;
								sqlite.PutSoundCheck(db,0);
								Check.setPosition(332 * ChangeScaleX, 725 * ChangeScaleY);
							}
							db.close();						
						}
						if(w > 85 && w < 583 && h > 508 && h < 594)
						{
							SQLite sqlite = new SQLite(CCDirector.sharedDirector().getActivity());  				
							SQLiteDatabase db = sqlite.getReadableDatabase();
							String NickResult = sqlite.GetNick(db);
							db.close();	
							
							// A stored nick of a single space means no nick has been set; only
							// then is entry requested (NowPageActive=1). Otherwise the error alert
							// shows, so a nick can be set only once.
							if(NickResult.equals(" "))
							{									
								Common.NowPageActive = 1;
							}else
							{
								NickChangeError.setVisible(true);
								Alert_OK.setVisible(true);
							}					
						}
						// Comment row; NowPageActive=2 requests comment entry.
						if(w > 85 && w < 583 && h > 363 && h < 447)
						{
							Common.NowPageActive = 2;
						}
					}
					
				}
			}
			
			// Every touch is reported as consumed.
			return true;
		}	
}
