/*
 * Builds a ten-page, horizontally scrolling stage-select screen. The constructor reads MaxStage
 * from SQLite, lays out each 800-unit-wide page with numbered buttons for stages up to MaxStage
 * and lock sprites beneath, then jumps to the page holding MaxStage. Once LoadStart fires 0.4
 * seconds later, the touch handlers drag the layer, snap to a neighbouring page through
 * moveToPage, and treat a short touch as a tap on a grid cell. Results go out through Common
 * fields: the chosen stage, the current page and the next-screen codes.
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
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class StageSelect extends CCLayer {

	public static final int kCCScrollLayerStateIdle = 1;
	public static final int kCCScrollLayerStateSliding = 2;
	/**
	 * Holds one of the two kCCScrollLayerState constants and is reset to idle on every
	 * single-pointer touch-down.
	 */
	float state_; // state = Idle or Sliding
	float startSwipe_;
	/**
	 * Thresholds in the 640-wide design space: 30 units of drag before sliding starts, 50 units at
	 * release before the page changes.
	 */
	float minimumTouchLengthToSlide = 30.0F;
	float minimumTouchLengthToChangePage = 50.0F;
	/**
	 * Page width in layer coordinates; page n sits at x offset (n-1)*scrollWidth_, matching the
	 * 800-unit spacing of the background sprites.
	 */
	float scrollWidth_ = 800 * ChangeScaleX;
	int currentScreen_ = 1;
	int totalScreens_ = 10;

	/**
	 * Stays 0 until LoadStart runs, so moves and releases do nothing during the first 0.4 seconds.
	 */
	int LoadEnd = 0;
	
	int MaxStage;

	protected StageSelect() {
		setIsTouchEnabled(true);
		
		SQLite mHelper = new SQLite(CCDirector.sharedDirector().getActivity());
		SQLiteDatabase db = mHelper.getReadableDatabase();
		MaxStage = mHelper.GetSQL(db, 4);
		
		// Ten pages of 24 cells give 240 stages.
		Common.ClassMaxStage = totalScreens_*24;
		
		CCSprite n;
		for(int a = 0;a<totalScreens_;a++){
			n = CCSprite.sprite("Back.png");
			n.setAnchorPoint(0,0);
			n.setPosition((5+800*a)*ChangeScaleX,5*ChangeScaleY);
			n.setScaleY(1.5f*ChangeScaleY);
			n.setScaleX(1.66f*ChangeScaleX);
			addChild(n);
		}
		
		int row = 0;
		int p2 = 0;
		
		SelectPage = currentScreen_;
		Common.CurrentPage = currentScreen_;
		
		CCSprite[] listS = new CCSprite[30];
		
	    SelectPage = 1;
		while(SelectPage < 11){
			
			row = 0;
			p2 = 0;
			
			float S = (SelectPage - 1) * scrollWidth_;
			
			// Count of stages up to MaxStage that fall on this page, capped at 24; e.g. MaxStage
			// 30 gives 24 on page 1, 6 on page 2 and a negative value, so no buttons, on page 3.
			int PPage = MaxStage - SelectPage*24+24;
			if(PPage>24)PPage = 24;
			
			int p,p1;
			int startY = -300;
			int Space = 106;
			
			for(p=1;p<PPage+1;p++){
				
				// Cells fill four columns 130 units apart and six rows 106 units apart, top row
				// first, because y is (436-row) and row rises from -300.
				if(p>0 && p<5){
					p2 = (p-1)*130;
					row = startY;
				}
				if(p>4 && p<9){
					p2 = (p-5)*130;
					row = startY+Space;
				}
				if(p>8 && p<13){
					p2 = (p-9)*130;
					row = startY+212;
				}
				if(p>12 && p<17){
					p2 = (p-13)*130;
					row = startY+318;
				}
				if(p>16 && p<21){
					p2 = (p-17)*130;
					row = startY+424;
				}
				if(p>20 && p<25){
					p2 = (p-21)*130;
					row = startY+530;
				}
				
				p1 = 0;
				
				if(SelectPage > 1)
					p1 = (SelectPage-1)*24;
				
				if(p + p1 <= Common.ClassMaxStage){
					
					Common.NowStage = p+p1;
						
					listS[p] = CCSprite.sprite("Button.png");
					listS[p].setAnchorPoint(0,0);
					listS[p].setPosition(S+(75+p2)*ChangeScaleX,(436-row)*ChangeScaleY);
					listS[p].setScaleY(2*ChangeScaleY);
					listS[p].setScaleX(2.4f*ChangeScaleX);
					addChild(listS[p],4);
					
					// The left offset shrinks as the digit count grows, so one-, two- and
					// three-digit labels sit roughly centred on the button.
					if(p + p1 < 10)PrintNumber(p+p1,S+(98+p2)*ChangeScaleX,(453-row)*ChangeScaleY);
					if(p + p1 > 9 && p + p1 < 100)PrintNumber(p+p1,S+(84+p2)*ChangeScaleX,(452-row)*ChangeScaleY);
					if(p + p1 > 99 && p + p1 <= Common.ClassMaxStage)PrintNumber(p+p1,S+(68+p2)*ChangeScaleX,(452-row)*ChangeScaleY);
						
				}
					
			}
				
			CCSprite[] listS2 = new CCSprite[30];
			
			// Clamped so the lock loop starts at cell 1 on a page with no buttons.
			if(PPage<1)PPage = 1;
			
			for(p=PPage;p<26;p++){
				
				if(p>0 && p<5){
					p2 = (p-1)*130;
					row = startY;
				}
				if(p>4 && p<9){
					p2 = (p-5)*130;
					row = startY+Space;
				}
				if(p>8 && p<13){
					p2 = (p-9)*130;
					row = startY+212;
				}
				if(p>12 && p<17){
					p2 = (p-13)*130;
					row = startY+318;
				}
				if(p>16 && p<21){
					p2 = (p-17)*130;
					row = startY+424;
				}
				if(p>20 && p<25){
					p2 = (p-21)*130;
					row = startY+530;
				}
				
				p1 = p + (SelectPage - 1)*22;
				
				if(p1 <= Common.ClassMaxStage){
					
					listS2[p] = CCSprite.sprite("Lock.png");
					listS2[p].setAnchorPoint(0,0);
					listS2[p].setScaleY(2*ChangeScaleY);
					listS2[p].setScaleX(2.4f*ChangeScaleX);
					listS2[p].setPosition(S+(75+p2)*ChangeScaleX,(436-row)*ChangeScaleY);
					addChild(listS2[p],3);
					
				}
			}
			SelectPage++;
		}
		
	    // Touch moves and releases are ignored until this callback sets LoadEnd.
	    runAction(CCSequence.actions(CCDelayTime.action(0.4f),
				CCCallFunc.action(this, "LoadStart")));
	    
	    int MovePage = 1;
	    // Picks the page k whose stages 24(k-1)+1 to 24k contain MaxStage; e.g. MaxStage 30 gives
	    // page 2, and anything up to 24 keeps page 1.
	    for(int k=2;k<11;k++){
			if((MaxStage > ((k-1)*24)) && (MaxStage < (((k-1)*24))+25)){
				MovePage = k;
			}
		}
	    
	    jumpToPage(MovePage);
	    
	    db.close();
	}
	
	public void LoadStart(){
		LoadEnd = 1;
	}

	/**
	 * Draws p2 one digit at a time from the left, cutting each 26-pixel glyph from Number.png and
	 * spacing them 27 units apart; e.g. 137 has three digits, so d starts at 100 and the loop
	 * yields 1, 3 and 7.
	 */
	public void PrintNumber(int p2,float x,float y){
		
		int p=0,i;
		
		// count the digits of the number
		int p1 = p2;
		for(i=0;i<10;i++){
			if(p1>0){
				p1 = p1/10;
				p=p+1;
			}
		}
		
		// Zero counts as no digits in the loop above but still needs one glyph.
		if(p==0)p = 1;
		
		// place value of the leading digit
		int d = 1;
		for(i=1;i<p;i++){
			d = d*10;
		}
		
		for(int s=0;s<p;s++){

			int n = p2/d;
			p2 = p2%d;
			
			CCSprite numS = CCSprite.sprite("Number.png",CGRect.make(n*26,0,26,26));
			numS.setAnchorPoint(0,0);
			numS.setPosition((s*27)*ChangeScaleX+x,y);
			numS.setScaleY(2*ChangeScaleY);
			numS.setScaleX(2*ChangeScaleX);
			addChild(numS,19,1);
			
			d = d/10;
		}
		
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		if (event.getPointerCount() <= 1) {
			
			if (Common.SoundPlay == 2){
				Common.SoundPlay = 1;
			}
			
			CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
					CGPoint.make(event.getX(), event.getY()));
						
			CGSize s = CCDirector.sharedDirector().displaySize();
				
			// Maps the GL point into a 640 by 960 design space, which the thresholds and tap bands
			// use.
			float x = (640.0F / s.width) * touchLocation.x;
			float y = (960.0F / s.height) * touchLocation.y;
			
			startSwipe_ = x;
			state_ = kCCScrollLayerStateIdle;
	
		}
		
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));

		CGSize s = CCDirector.sharedDirector().displaySize();
		
		if(LoadEnd!=0){
		
		float x = (640.0F / s.width) * touchLocation.x;
		float y = (960.0F / s.height) * touchLocation.y;
	
		// Resetting startSwipe_ when sliding begins keeps the layer from jumping by the 30-unit
		// threshold.
		if ((state_ != kCCScrollLayerStateSliding)
				&& Math.abs(x - startSwipe_) >= minimumTouchLengthToSlide) {
			state_ = kCCScrollLayerStateSliding;

			startSwipe_ = x;
		} else if (state_ == kCCScrollLayerStateSliding) {
			// While sliding, the layer follows the finger from the resting position of the current
			// page.
			setPosition(-((currentScreen_ - 1) * scrollWidth_)
					+ ((x - startSwipe_)), 0F);
		}
		
		}
		
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));

		CGSize s = CCDirector.sharedDirector().displaySize();
		
		float x = (640.0F / s.width) * touchLocation.x;
		float y = (960.0F / s.height) * touchLocation.y;
		
		if(LoadEnd!=0){
			
		float newX = x;
		
		// A drag of more than 50 units to the left goes to the next page and to the right goes to
		// the previous one; otherwise, or at the first or last page, the layer snaps back.
		if (newX - startSwipe_ < -minimumTouchLengthToChangePage&& currentScreen_ + 1 <= totalScreens_)
			moveToPage(currentScreen_ + 1);
		else if (newX - startSwipe_ > minimumTouchLengthToChangePage && currentScreen_ - 1 > 0)
			moveToPage(currentScreen_ - 1);
		else
			moveToPage(currentScreen_);

		// Only a touch that never started sliding counts as a tap on a stage cell.
		if (state_ != kCCScrollLayerStateSliding && Math.abs(x - startSwipe_) < minimumTouchLengthToSlide && LoadEnd == 1) {

			int p2 = 0;
			int row = 0;
						
				// Column bands give 1 to 4, and the row bands then add 0, 4 and so on up to 20,
				// making a cell index from 1 to 24 in the constructor's layout order.
				if ((x > 59 && x < 191)) {p2 = 1;}
				if ((x > 191 && x < 320)) {p2 = 2;}
				if ((x > 320 && x < 450)) {p2 = 3;}
				if (x > 450 && x < 578){p2 = 4;}
								
				if(y < 838 && y > 726 ){row = 1;}
				if(y < 726 && y > 621){row = 2;p2 = p2 + 4;}
				if(y < 621 && y > 514){row = 3;p2 = p2 + 8;}
				if(y < 514 && y > 407){row = 4;p2 = p2 + 12;}
				if(y < 407 && y > 303){row = 5;p2 = p2 + 16;}
				if(y < 303 && y > 189){row = 5;p2 = p2 + 20;}
				
			if(p2>0 && row>0){
				
				int ClickPage = (currentScreen_-1)*24 + p2;

				Log.d("1","Page:"+ClickPage);
				
				// Only a stage up to MaxStage is accepted; it is stored in Common.NowStage
				// together with the page codes 3 and 4.
				if(ClickPage > 0 && ClickPage <= MaxStage && ClickPage <= Common.ClassMaxStage){
					Common.NowStage = ClickPage;
					
	    			Common.PrePage = 3;
	    			Common.NextPage = 4;
				}
					
			}
					
		}
		
		// A touch in the bottom-left corner sets the page codes to 3 and 2, whether or not it was
		// a swipe.
		if(x < 130 && y > 880){

			Common.PrePage = 3;
			Common.NextPage = 2;
		}
		
		}
		
		return true;
	}

	/**
	 * Animates over 0.3 seconds, but currentScreen_ and Common.CurrentPage change at once, so a
	 * drag during the animation is measured from the new page.
	 */
	public void moveToPage(int page) {
		
		CCMoveTo actions = CCMoveTo.action(0.3F,CGPoint.ccp(-((page - 1) * scrollWidth_), 0F));
		runAction(actions);
		currentScreen_ = page;
		Common.CurrentPage = currentScreen_;
	}

	/**
	 * Same as moveToPage with zero duration; the constructor uses it for the initial placement.
	 */
	public void jumpToPage(int page) {
		CCMoveTo actions = CCMoveTo.action(0F,CGPoint.ccp(-((page - 1) * scrollWidth_), 0F));
		runAction(actions);
		currentScreen_ = page;
		Common.CurrentPage = currentScreen_;
	}
}
