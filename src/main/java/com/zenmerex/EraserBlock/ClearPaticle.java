/*
 * Plays the block-clear effect as a one-shot flip-book: Start resets count to 0, loads the Clear
 * frames scaled 6 and hidden, and schedules moveSprite every 0.03 seconds to show one slot per
 * tick.
 */
package com.zenmerex.EraserBlock;

import org.cocos2d.nodes.CCSprite;

public class ClearPaticle extends CCLayer {
	
	CCSprite[] spriteImage = new CCSprite[52];
	int count = 0;
	protected ClearPaticle() {
	}
	
	public void Start(int h, int c) {
		count = 0;
		for(int i = 1; i < 51; i++)
		{
			// Stored at the file number, as in BombExplode: Clear5 lands in slot 5.
			spriteImage[i] = CCSprite.sprite("Clear" + i + ".png");
			spriteImage[i].setScaleY(ChangeScaleY * 6.0f);
			spriteImage[i].setScaleX(ChangeScaleX * 6.0f);
			spriteImage[i].setVisible(false);
			addChild(spriteImage[i], 12, i + 12);
		}
		schedule("moveSprite", 0.03f);
	}
	
	public void moveSprite(float dt) {
		
		count++;
		
		if(count > 1)
		{
			spriteImage[count - 1].setVisible(false);
		}
		spriteImage[count].setVisible(true);

		// On tick 49 both remaining visible frames are hidden and the schedule stops.
		if(count > 48)
		{
			spriteImage[48].setVisible(false);
			spriteImage[49].setVisible(false);
			unschedule("moveSprite");
		}
		
	}

}
