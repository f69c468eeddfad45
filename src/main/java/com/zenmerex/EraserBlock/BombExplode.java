/*
 * Plays a one-shot explosion flip-book: Start loads the Nuclear frames into slots 1 to 50,
 * anchored at the origin, scaled 2.5 and hidden. It then schedules moveSprite every 0.03 seconds,
 * and each tick shows one slot and hides the one before it.
 */
package com.zenmerex.EraserBlock;

import android.util.Log;

import org.cocos2d.nodes.CCSprite;

public class BombExplode extends CCLayer {
	
	CCSprite[] spriteImage = new CCSprite[52];
	int count = 0;
	protected BombExplode() {
	}
	
	public void Start(int h, int c) {
		for(int i = 1; i < 51; i++)
		{
			spriteImage[i] = CCSprite.sprite("Nuclear" + i + ".png");
			spriteImage[i].setAnchorPoint(0.0f,0.0f);
			spriteImage[i].setPosition(ChangeScaleX * 0.0f, ChangeScaleY * 0.0f);
			spriteImage[i].setScaleY(ChangeScaleY * 2.5f);
			spriteImage[i].setScaleX(ChangeScaleX * 2.5f);
			spriteImage[i].setVisible(false);
			addChild(spriteImage[i], 12, i + 12);
		}
		schedule("moveSprite", 0.03f);
	}
	
	public int moveSprite(float dt) {
		
		count++;
		Log.d("1", "a");
		
		if(count > 1)
		{
			// Slot 0 is never filled, so the first tick has nothing to hide.
			spriteImage[count - 1].setVisible(false);
		}
		spriteImage[count].setVisible(true);

		if(count > 48)
		{
			spriteImage[48].setVisible(false);
			spriteImage[49].setVisible(false);
			unschedule("moveSprite");
		}
		
		return 0;
	}

}
