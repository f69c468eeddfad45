/*
 * Builds a chapter-selection layer and draws its page indicator. The constructor stacks a
 * SubSelectChapter above a scaled background and a Blank sprite. draw then renders a pair of rings
 * for each of four pages and highlights Common.CurrentPage.
 */
package com.zenmerex.EraserBlock;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCDrawingPrimitives;
import org.cocos2d.types.CGPoint;

public class ScrollChapter extends CCLayer{


		protected ScrollChapter() {
			  
			setIsTouchEnabled( true );
		 
			// Added at z 1 so it sits above both sprites, which are added at z −1.
			SubSelectChapter SSM = new SubSelectChapter();
			SSM.setAnchorPoint(0, 0);
			SSM.setPosition(0, 0);
			this.addChild(SSM,1);
			
			final CCSprite back2 = CCSprite.sprite("Background2.png");

			back2.setAnchorPoint(0, 0);
			back2.setScaleY(ChangeScaleY);
			back2.setScaleX(ChangeScaleX);
			
			this.addChild(back2,-1);
			
			
			CCSprite backbtn = CCSprite.sprite("Blank.png");
			// Layout coordinates are multiplied by ChangeScaleX and ChangeScaleY to fit the
			// screen.
			backbtn.setPosition( 60 * ChangeScaleX,910*ChangeScaleY );
			backbtn.setScaleY(ChangeScaleY);
			backbtn.setScaleX(ChangeScaleX);
			this.addChild(backbtn,-1);
		}
				
		
		@Override
		public void draw(GL10 gl){
		
			gl.glEnable(GL10.GL_POINT_SMOOTH);
			gl.glHint(GL10.GL_POINT_SMOOTH_HINT, GL10.GL_NICEST);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			
			gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
			gl.glPointSize(20 * ChangeScaleX);
			
			float d = 50 * ChangeScaleX;
			float chapterNum = 4;
		
			for (int n = 0; n < chapterNum; n++) {
				// Dots are centred on x = 320, scaled, and spaced d apart. At scale 1, n = 0 gives
				// 320 − 1.5 × 50 = 245 and n = 3 gives 395.
				float pX = 640* ChangeScaleX * 0.5f
						+ (n - (chapterNum - 1.0f) * 0.5f) * d;
	
				gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
				
				// Both circles are 150-segment outlines at the same point; this outer one is
				// always white.
				CCDrawingPrimitives.ccDrawCircle(gl, CGPoint.ccp(pX, 924*ChangeScaleY), 16*ChangeScaleX, 0.0f, 150,
						false);
				// CurrentPage counts from 1. The current page's inner dot stays white and the
				// others are light blue.
				if (n+1 != Common.CurrentPage)
				gl.glColor4f(0.45f, 0.68f, 1.0f, 1.0f); //하늘
				else
					gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
				CCDrawingPrimitives.ccDrawCircle(gl, CGPoint.ccp(pX, 924*ChangeScaleY), 14*ChangeScaleX, 0.0f, 150,
						false);
			}
			
		
		}

}
