/*
 * A four-page, side-scrolling chapter picker on a cocos2d layer. The constructor reads three
 * stored integers through the SQLite helper and places the layer at page 2 with a zero-length
 * move. It then schedules LoadStart after 0.05 s to build the page sprites. Each touch handler
 * maps screen points into a 640x960 design space. ccTouchesBegan records where a swipe starts,
 * ccTouchesMoved drags the layer, and ccTouchesEnded changes page, shows or closes the shop
 * sprite, or writes navigation values into Common. Until LoadStart sets LoadEnd, drags and
 * releases do nothing.
 */
package com.zenmerex.EraserBlock;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.MotionEvent;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class SubSelectChapter extends CCLayer{
	
	protected SubSelectChapter()
    {
		// The three values are read only here, so the lock state drawn by LoadStart and checked in
		// ccTouchesEnded reflects the database at construction time.
		SQLite mSQLite = new SQLite(CCDirector.sharedDirector().getActivity());
		SQLiteDatabase db=mSQLite.getReadableDatabase();
		
		Cata1MaxStage = mSQLite.GetSQL(db, 12);
		Cata2MaxStage = mSQLite.GetSQL(db, 7);
		AdCheck = mSQLite.GetSQL(db, 11);
		db.close();
		
		this.setIsTouchEnabled(true);
		// SelectPage is only briefly 2 here, because LoadStart reuses it as its loop counter and
		// leaves it at totalScreens_ + 1, which is 5.
		SelectPage = currentScreen_;
		Common.CurrentPage = currentScreen_;
		
		// An offset of -scrollWidth_ is the spot for page 2 under the -(page-1)*scrollWidth_ rule
		// used by moveToPage, so it matches currentScreen_ starting at 2.
		CCMoveTo action = CCMoveTo.action(0.0f, CGPoint.ccp(-scrollWidth_, 0));
		this.runAction(action);
		
		// CCCallFunc finds LoadStart by its name string, so renaming the method breaks this call
		// without a compile error.
		this.runAction(CCSequence.actions(CCDelayTime.action(0.05f), 
			    CCCallFunc.action(this, "LoadStart")));	
		
		// The three branches differ only in the image file, and each one sets ShopMenu, which the
		// touch handlers read without a null check. At z-order 99 it draws above every page
		// sprite, which use -9 and 2, and it stays hidden until page 1's card is tapped.
		if(Common.m_Country.equals("KR"))//한국어일경우
    	{
			ShopMenu = CCSprite.sprite("Shop-Kor.png");
    		ShopMenu.setAnchorPoint(0.0f, 0.0f);
    		ShopMenu.setPosition(60*ChangeScaleX,280*ChangeScaleY);
    		ShopMenu.setScaleY(ChangeScaleY*1.2f);
    		ShopMenu.setScaleX(ChangeScaleX*1.2f);
    		ShopMenu.setVisible(false);
    		addChild(ShopMenu,99);
    	}
    	else if(Common.m_Country.equals("JP"))//일본어일경우
    	{
    		ShopMenu = CCSprite.sprite("Shop-Jpn.png");
    		ShopMenu.setAnchorPoint(0.0f, 0.0f);
    		ShopMenu.setPosition(60*ChangeScaleX,280*ChangeScaleY);
    		ShopMenu.setScaleY(ChangeScaleY*1.2f);
    		ShopMenu.setScaleX(ChangeScaleX*1.2f);
    		ShopMenu.setVisible(false);
    		addChild(ShopMenu,99);
    	}
		else
    	{
			ShopMenu = CCSprite.sprite("Shop-Eng.png");
    		ShopMenu.setAnchorPoint(0.0f, 0.0f);
    		ShopMenu.setPosition(60*ChangeScaleX,280*ChangeScaleY);
    		ShopMenu.setScaleY(ChangeScaleY*1.2f);
    		ShopMenu.setScaleX(ChangeScaleX*1.2f);
    		ShopMenu.setVisible(false);
    		addChild(ShopMenu,99);
    	}	
		
    }
    
    public void LoadStart()
    {
    	// Each pass builds the sprites for one page at its xpos, so pages 1 to 4 sit side by side,
    	// one scrollWidth_ apart.
    	for(SelectPage=1;SelectPage<=totalScreens_;SelectPage++)//기본 페이지 생성
    	{
    		CCSprite BackLock,BackLock2,BackLock3;
    		
    		// Page n starts at (n-1)*scrollWidth_ + 170*ChangeScaleX, e.g. page 3 gives
    		// 970*ChangeScaleX.
    		float xpos = (SelectPage-1)*scrollWidth_ + 170*ChangeScaleX;
    		
    		if(SelectPage==1)//첫번째 페이지
    		{
    			
    			BackLock = CCSprite.sprite("Chapter0.png");
        		BackLock.setAnchorPoint(0.0f, 0.0f);
        		BackLock.setPosition(xpos, 320*ChangeScaleY);
        		BackLock.setScaleY(ChangeScaleY);
        		BackLock.setScaleX(ChangeScaleX);
        		// The chapter image goes in at z -9 so that the message and header sprites at z 2
        		// draw over it.
        		addChild(BackLock,-9);//첫번째 백그라운드(이미지)
        		
        		if(Common.m_Country.equals("KR"))//한국어일경우
            	{
            		BackLock2 = CCSprite.sprite("LockMsg0.png");
            	}
            	else if(Common.m_Country.equals("JP"))//일본어일경우
            	{
            		BackLock2 = CCSprite.sprite("LockMsg0-Jpn.png");
            	}
				else//영어
				{
					BackLock2 = CCSprite.sprite("LockMsg0-Eng.png");
				}

        		BackLock2.setAnchorPoint(0.0f, 0.0f);
        		// Only this message sprite sits at y 300. Every other page sprite is placed at y
        		// 320.
        		BackLock2.setPosition(xpos, 300*ChangeScaleY);
        		BackLock2.setScaleY(ChangeScaleY);
        		BackLock2.setScaleX(ChangeScaleX);
        		addChild(BackLock2,2);//첫번째 백그라운드(메세지)

        		if(Common.m_Country.equals("KR"))//한국어일경우
            	{
            		BackLock3 = CCSprite.sprite("Chapter0_Head.png");
            	}
            	else if(Common.m_Country.equals("JP"))//일본어일경우
            	{
            		BackLock3 = CCSprite.sprite("Chapter0_Head-Jpn.png");
            	}
				else//영어
				{
					BackLock3 = CCSprite.sprite("Chapter0_Head-Eng.png");
				}
        		BackLock3.setAnchorPoint(0.0f, 0.0f);
        		BackLock3.setPosition(xpos, 320*ChangeScaleY);
        		BackLock3.setScaleY(ChangeScaleY);
        		BackLock3.setScaleX(ChangeScaleX);
        		addChild(BackLock3,2);//첫번째 백그라운드(글자)
    		
    		}
    		
    		if(SelectPage==2)//두번째 페이지
    		{
    			
    			BackLock = CCSprite.sprite("Chapter1.png");
        		BackLock.setAnchorPoint(0.0f, 0.0f);
        		BackLock.setPosition(xpos, 320*ChangeScaleY);
        		BackLock.setScaleY(ChangeScaleY);
        		BackLock.setScaleX(ChangeScaleX);
        		addChild(BackLock,-9);//두번째 백그라운드(이미지)
    			
    			if(Common.m_Country.equals("KR"))//한국어일경우
            	{
            		BackLock3 = CCSprite.sprite("Chapter1_Head.png");
            	}
            	else if(Common.m_Country.equals("JP"))//일본어일경우
            	{
            		BackLock3 = CCSprite.sprite("Chapter1_Head-Jpn.png");
            	}
				else//영어
				{
					BackLock3 = CCSprite.sprite("Chapter1_Head-Eng.png");
				}
        		BackLock3.setAnchorPoint(0.0f, 0.0f);
        		BackLock3.setPosition(xpos, 320*ChangeScaleY);
        		BackLock3.setScaleY(ChangeScaleY);
        		BackLock3.setScaleX(ChangeScaleX);
        		addChild(BackLock3,2);//두번째 백그라운드(글자)
    			
    		}
    		
    		
    		if(SelectPage==3)
    		{
    			// This must match the Cata == 2 check in ccTouchesEnded, since page 3 gives Cata 3
    			// - 1 = 2. For example, with Cata1MaxStage 100 and AdCheck 0 the page shows the
    			// lock. At 101 or more, or when AdCheck is 1024, it does not.
    			if(Cata1MaxStage<101 && AdCheck!=1024)//서브스테이지 상품을 구매하지 않았고 서브스테이지를 끝까지 진행하지 않은경우
    			{
    				BackLock = CCSprite.sprite("Lock2.png");
            		BackLock.setAnchorPoint(0.0f, 0.0f);
            		BackLock.setPosition(xpos, 320*ChangeScaleY);
            		BackLock.setScaleY(ChangeScaleY);
            		BackLock.setScaleX(ChangeScaleX);
            		// The lock overlay is added before the chapter image, but at z 2 against -9 it
            		// still draws on top.
            		addChild(BackLock,2);//3번째 백그라운드 잠김 이미지
            		
        			if(Common.m_Country.equals("KR"))//한국어일경우
                	{
                		BackLock2 = CCSprite.sprite("LockMsg2.png");
                	}
                	else if(Common.m_Country.equals("JP"))//일본어일경우
                	{
                		BackLock2 = CCSprite.sprite("LockMsg2-Jpn.png");
                	}
					else//영어
					{
						BackLock2 = CCSprite.sprite("LockMsg2-Eng.png");
					}
            		BackLock2.setAnchorPoint(0.0f, 0.0f);
            		BackLock2.setPosition(xpos, 320*ChangeScaleY);
            		BackLock2.setScaleY(ChangeScaleY);
            		BackLock2.setScaleX(ChangeScaleX);
            		addChild(BackLock2,2);//3번째 백그라운드 잠김 메세지
            		
    			}

    			BackLock = CCSprite.sprite("Chapter2.png");
        		BackLock.setAnchorPoint(0.0f, 0.0f);
        		BackLock.setPosition(xpos, 320*ChangeScaleY);
        		BackLock.setScaleY(ChangeScaleY);
        		BackLock.setScaleX(ChangeScaleX);
        		addChild(BackLock,-9);//세번째 백그라운드(이미지)
        		
        		if(Common.m_Country.equals("KR"))//한국어일경우
            	{
            		BackLock3 = CCSprite.sprite("Chapter2_Head.png");
            	}
            	else if(Common.m_Country.equals("JP"))//일본어일경우
            	{
            		BackLock3 = CCSprite.sprite("Chapter2_Head-Jpn.png");
            	}
				else//영어
				{
					BackLock3 = CCSprite.sprite("Chapter2_Head-Eng.png");
				}
        		BackLock3.setAnchorPoint(0.0f, 0.0f);
        		BackLock3.setPosition(xpos, 320*ChangeScaleY);
        		BackLock3.setScaleY(ChangeScaleY);
        		BackLock3.setScaleX(ChangeScaleX);
        		addChild(BackLock3,2);//세번째 백그라운드(글자)
	        
    		}
    		if(SelectPage==4)
    		{
    			// Same lock rule as page 3, but using Cata2MaxStage. It pairs with the Cata == 3
    			// check in ccTouchesEnded.
    			if(Cata2MaxStage<101 && AdCheck!=1024)//서브스테이지 상품을 구매하지 않았고 서브스테이지를 끝까지 진행하지 않은경우
    			{
    				BackLock = CCSprite.sprite("Lock2.png");
            		BackLock.setAnchorPoint(0.0f, 0.0f);
            		BackLock.setPosition(xpos, 320*ChangeScaleY);
            		BackLock.setScaleY(ChangeScaleY);
            		BackLock.setScaleX(ChangeScaleX);
            		addChild(BackLock,2);//4번째 백그라운드 잠김 이미지
            		
        			if(Common.m_Country.equals("KR"))//한국어일경우
                	{
                		BackLock2 = CCSprite.sprite("LockMsg2.png");
                	}
                	else if(Common.m_Country.equals("JP"))//일본어일경우
                	{
                		BackLock2 = CCSprite.sprite("LockMsg2-Jpn.png");
                	}
					else//영어
					{
						BackLock2 = CCSprite.sprite("LockMsg2-Eng.png");
					}
            		BackLock2.setAnchorPoint(0.0f, 0.0f);
            		BackLock2.setPosition(xpos, 320*ChangeScaleY);
            		BackLock2.setScaleY(ChangeScaleY);
            		BackLock2.setScaleX(ChangeScaleX);
            		addChild(BackLock2,2);//4번째 백그라운드 잠김 메세지
            		
    			}
    			
    			
    			
    			BackLock = CCSprite.sprite("Chapter3.png");
        		BackLock.setAnchorPoint(0.0f, 0.0f);
        		BackLock.setPosition(xpos, 320*ChangeScaleY);
        		BackLock.setScaleY(ChangeScaleY);
        		BackLock.setScaleX(ChangeScaleX);
        		addChild(BackLock,-9);//네번째 백그라운드(이미지)
        		
        		if(Common.m_Country.equals("KR"))//한국어일경우
            	{
            		BackLock3 = CCSprite.sprite("Chapter3_Head.png");
            	}
            	else if(Common.m_Country.equals("JP"))//일본어일경우
            	{
            		BackLock3 = CCSprite.sprite("Chapter3_Head-Jpn.png");
            	}
				else//영어
				{
					BackLock3 = CCSprite.sprite("Chapter3_Head-Eng.png");
				}
        		BackLock3.setAnchorPoint(0.0f, 0.0f);
        		BackLock3.setPosition(xpos, 320*ChangeScaleY);
        		BackLock3.setScaleY(ChangeScaleY);
        		BackLock3.setScaleX(ChangeScaleX); 
        		addChild(BackLock3,2);//네번째 백그라운드(글자)
	        
    		}
    		
    	}
    	// Set only after every page sprite is added, so a release or drag during loading cannot
    	// act on a half-built layer.
    	LoadEnd = 1;//터치 on
    }
    
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// With more than one finger down, the swipe origin and state keep their values from the
		// previous touch.
		if(event.getPointerCount() <= 1)
		{

			CGPoint convertCoor = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(),event.getY()));
			
			CGSize result = CCDirector.sharedDirector().displaySize();
			
			// Scales into the 640x960 design space that every hit box below uses. For example, on
			// a 1080-pixel-wide display, x 540 becomes 640/1080*540 = 320.
			convertCoor.x = 640.0f / result.width * convertCoor.x;
			convertCoor.y = 960.0f / result.height * convertCoor.y;
			
			startSwipe_ = convertCoor.x;
			// Setting the state back to idle lets ccTouchesMoved detect a new slide for this
			// touch.
			state_ = kCCScrollLayerStateIdle;
		}
        return true;
	}
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		CGPoint convertCoor = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(),event.getY()));	
		CGSize result = CCDirector.sharedDirector().displaySize();
		
		convertCoor.x = 640.0f / result.width * convertCoor.x;
		convertCoor.y = 960.0f / result.height * convertCoor.y;
		float tempX=convertCoor.x;
		float tempY=convertCoor.y;
		
		if(LoadEnd!=0)
		{
			// The top-left corner is checked before the shop and swipe logic, so it works even
			// while the shop is visible. It returns without snapping the layer back.
			if(tempX<130 && tempY>880)
		    {
		    	Common.PrePage=2;
		    	Common.NextPage=1;
		    	return true;
		    }
			// While the shop is visible, every release is consumed here and no page change
			// happens. A tap at x 530, y 680 only closes it, because the close box (y 646 to 706)
			// does not overlap the rows. The strict bounds mean y 524 exactly falls in neither
			// row.
			if(ShopMenu.getVisible())
			{
				if(tempX>516 && tempX<589 && tempY>646 && tempY<706)
				{
					ShopMenu.setVisible(false);
				}
				if(tempX>85 && tempX<550)
				{
					if(tempY>524 && tempY<645)
					{
						Common.NowPageActive=7;
					}
					if(tempY>406 && tempY<524)
					{
						Common.NowPageActive=8;
					}
				}
				return true;
			}
			else if(tempX - startSwipe_ < -minimumTouchLengthToChangePage && currentScreen_+1 <= totalScreens_)
		    {
		    	 // Compared against the start point that ccTouchesMoved may have reset. A start at
		    	 // 400 and release at 320 gives -80, below -50, so it moves to the next page if
		    	 // one exists.
		    	 moveToPage(currentScreen_+1);
		    	 Common.PlayClickSound();
		    }	    
		    else if(tempX - startSwipe_ > minimumTouchLengthToChangePage && currentScreen_-1 > 0)
		    {
		    	 // The mirror case: moving right by more than 50 units goes back one page, but
		    	 // never below page 1.
		    	 moveToPage(currentScreen_-1);
		    	 Common.PlayClickSound();
		    }	
			else
			{
				// Only taps that never became a slide open the central card. state_ keeps its
				// sliding value until the next ccTouchesBegan resets it.
				if(state_ != kCCScrollLayerStateSliding && tempX>139 && tempX<484 && tempY>321 && tempY<736)
				{

					// Pages 1 to 4 map to Cata 0 to 3. Page 1 opens the shop instead of setting
					// NextPage.
					Common.Cata = currentScreen_-1;
					Log.d("1","Cata:"+Common.Cata);
					if(Common.Cata==0)
					{
						ShopMenu.setVisible(true);
					}
					
					// A locked chapter returns before the snap-back below. No slide gets here, so
					// the layer is still at its page.
					if(Common.Cata==2 && Cata1MaxStage<101 && AdCheck!=1024)
					{
						return true;
					}
					else if(Common.Cata==3 && Cata2MaxStage<101 && AdCheck!=1024)
					{
						return true;
					}
					else if(Common.Cata>0)
					{
						// Unlocked chapters 1 to 3 request the page change, then fall through to
						// the snap-back below.
						Common.PrePage=2;
				    	Common.NextPage=3;
					}		    	
				}	
			    
			    // Also reached after a drag shorter than 50 units. The last else snaps any partial
			    // offset from ccTouchesMoved back onto the current page.
			    if(tempX > 560  && currentScreen_<totalScreens_)
			    {
			    	 moveToPage(currentScreen_+1);
			    	 Common.PlayClickSound();
			    }
			    else if(tempX < 80  && currentScreen_>1)
			    {
			    	 moveToPage(currentScreen_-1);
			    	 Common.PlayClickSound();
			    }
			    else
			    {					    	
			    	 moveToPage(currentScreen_);
			    }
			}
		}
		
		return true;
		
	}
	@Override
	public boolean ccTouchesMoved(MotionEvent event)
    {		
		CGPoint convertCoor = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(),event.getY()));
		
		CGSize result = CCDirector.sharedDirector().displaySize();
		
		// Drags are ignored before loading ends and while the shop is showing, so the layer cannot
		// be moved under the open shop.
		if(LoadEnd!=0)
		{
			if(!ShopMenu.getVisible())
			{
				float x=0,y=0;
				x = convertCoor.x = 640.0f / result.width * convertCoor.x;
				y = convertCoor.y = 960.0f / result.height * convertCoor.y;
				
				// On the first move past 30 units the state turns to sliding and startSwipe_ moves
				// to the current x, so the layer does not jump by those 30 units. Later release
				// distances count from that new point. For example, begin at 400, move to 365 (35
				// units), then release at 300: 300 - 365 = -65, which turns the page.
				if(state_ != kCCScrollLayerStateSliding && Math.abs(x - startSwipe_) >= minimumTouchLengthToSlide)
				{
					state_ = kCCScrollLayerStateSliding;
					startSwipe_ = x;
				}
				else if(state_ == kCCScrollLayerStateSliding)
					setPosition(-(currentScreen_-1)*scrollWidth_ +  (x - startSwipe_), 0);
				
			}
		}
		return true; 
	}
	/**
	 * Animates over 0.3 s to -(page-1)*scrollWidth_, but updates currentScreen_ and
	 * Common.CurrentPage at once. Callers must pass a page from 1 to totalScreens_, because
	 * nothing here clamps it.
	 */
	public void moveToPage(int page)
	{
        CCMoveTo action = CCMoveTo.action(0.3f, CGPoint.ccp(-((page-1) * scrollWidth_), 0));
        this.runAction(action);
        currentScreen_ = page;
		Common.CurrentPage = currentScreen_;
	}
	
	/**
	 * Same as moveToPage, but with zero duration, so the layer lands on the page with no visible
	 * slide.
	 */
	public void jumpToPage(int page)
	{
        CCMoveTo action = CCMoveTo.action(0.00f, CGPoint.ccp(-((page-1) * scrollWidth_), 0));
        this.runAction(action);
        currentScreen_ = page;
		Common.CurrentPage = currentScreen_;
	}
	
	public static final int kCCScrollLayerStateIdle = 1;
    public static final int kCCScrollLayerStateSliding = 2;
    /**
     * Design-space units a finger must travel in ccTouchesMoved before the layer starts to drag.
     */
    float minimumTouchLengthToSlide = 30.0f;
    /**
     * Design-space distance a release must clear, measured from startSwipe_, to turn the page.
     */
    float minimumTouchLengthToChangePage = 50;
    /**
     * The page spacing: LoadStart lays the pages out by it, and the moves snap to it.
     */
    float scrollWidth_ = 400 * ChangeScaleX;
    float startSwipe_;
    /**
     * Starts at page 2 to match the constructor's initial offset of -scrollWidth_.
     */
    int currentScreen_ = 2;
    /**
     * Sets the upper bound both for LoadStart's loop and for the next-page checks in
     * ccTouchesEnded.
     */
    int totalScreens_ = 4;
    float state_;
    /**
     * Stays 0 until LoadStart finishes. Any nonzero value enables the release and drag handlers.
     */
    int LoadEnd = 0;
    /**
     * Filled from GetSQL key 12 in the constructor and compared with 101 for the page 3 lock.
     * Cata2MaxStage uses key 7 for page 4, and AdCheck uses key 11.
     */
    int Cata1MaxStage;
    int Cata2MaxStage;
    int AdCheck;
    CCSprite ShopMenu;
    int MaxStage;
	
}
