/*
 * Loops a flame flip-book without end: Start loads BombFlame frames 1 to 11 into slots 0 to 10,
 * centred and scaled 1.3. A 0.03-second schedule then shows one slot per tick and hides the one
 * before it.
 */
package com.zenmerex.EraserBlock;

import org.cocos2d.nodes.CCSprite;

public class FlamePaticle extends CCLayer {
	
	CCSprite[] spriteImage = new CCSprite[13];
	int count = 0;
	protected FlamePaticle() {
	}
	
	public void Start(int h, int c) {
		for(int i = 1; i < 12; i++)
		{
			spriteImage[i - 1] = CCSprite.sprite("BombFlame" + i + ".png");
			spriteImage[i - 1].setAnchorPoint(0.5f,0.5f);
			spriteImage[i - 1].setPosition(0.0f,0.0f);
			spriteImage[i - 1].setScaleY(ChangeScaleY * 1.3f);
			spriteImage[i - 1].setScaleX(ChangeScaleX * 1.3f);
			spriteImage[i - 1].setVisible(false);
			addChild(spriteImage[i - 1], 12, i + 12);
		}
		schedule("moveSprite", 0.03f);
	}
	
	public void moveSprite(float dt) {
		
		count++;

		// hide the last frame of the previous loop
		if(count == 1)
		{
			spriteImage[10].setVisible(false);
		}
		if(count != 1)
		{
			spriteImage[count - 1].setVisible(false);
		}
		spriteImage[count].setVisible(true);
		
		// After slot 10 is shown, count wraps to 0, so the next tick hides slot 10 and shows slot
		// 1 again.
		if(count > 9)
		{
			count = 0;
		}
	}

}
