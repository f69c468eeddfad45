/*
 * Draws translucent copies of every board cell that holds a given value. StartOpaBlock scans the
 * 12 by 16 Common.Board, and for each cell equal to num it adds a new Block sprite at that cell's
 * grid position, tinted light grey at opacity 100, and records it in OpaBlockList. Values 11 to 20
 * reuse the images of 1 to 10. Reset removes every recorded sprite from the layer and empties the
 * list, so calling it between StartOpaBlock calls keeps earlier copies from piling up.
 */
package com.zenmerex.EraserBlock;

import java.util.ArrayList;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class OpaBlock extends CCLayer {
	
	/**
	 * Holds every sprite this layer added, so Reset can remove exactly those.
	 */
	public ArrayList<CCSprite> OpaBlockList = new ArrayList<CCSprite>();
	public CCSprite ColorBlock;
	/**
	 * Static and shared, these keep the last cx and cy passed to StartOpaBlock; this class only
	 * writes them.
	 */
	public static float StartPosX = 0.0f;
	public static float StartPosY = 0.0f;
							
	protected OpaBlock() {
		
	}
	
	public void StartOpaBlock(int num,float cx,float cy) {
		
		StartPosX = cx;
		StartPosY = cy;
		
		// Cocos2d opacity runs from 0 to 255, so 100 leaves the blocks faint.
		int opa = 100;
		
		for(int x = 0; x < 12; x++)
		{
			for(int y = 0; y < 16; y++)
			{
				
				// A new sprite is created for each matching cell, so every cell gets its own node;
				// num 11 maps to Block1.png and num 20 to Block10.png.
				if(Common.Board[x][y] == num && num == 1)
					ColorBlock = CCSprite.sprite("Block1.png");
	        	if(Common.Board[x][y] == num && num == 2)
	        		ColorBlock = CCSprite.sprite("Block2.png");
	        	if(Common.Board[x][y] == num && num == 3)
	        		ColorBlock = CCSprite.sprite("Block3.png");
	        	if(Common.Board[x][y] == num && num == 4)
	        		ColorBlock = CCSprite.sprite("Block4.png");
	        	if(Common.Board[x][y] == num && num == 5)
	        		ColorBlock = CCSprite.sprite("Block5.png");
	        	if(Common.Board[x][y] == num && num == 6)
	        		ColorBlock = CCSprite.sprite("Block6.png");
	        	if(Common.Board[x][y] == num && num == 7)
	        		ColorBlock = CCSprite.sprite("Block7.png");
	        	if(Common.Board[x][y] == num && num == 8)
	        		ColorBlock = CCSprite.sprite("Block8.png");
	        	if(Common.Board[x][y] == num && num == 9)
	        		ColorBlock = CCSprite.sprite("Block9.png");
	        	if(Common.Board[x][y] == num && num == 10)
	        		ColorBlock = CCSprite.sprite("Block10.png");
	        	if(Common.Board[x][y] == num && num == 11)
					ColorBlock = CCSprite.sprite("Block1.png");
	        	if(Common.Board[x][y] == num && num == 12)
	        		ColorBlock = CCSprite.sprite("Block2.png");
	        	if(Common.Board[x][y] == num && num == 13)
	        		ColorBlock = CCSprite.sprite("Block3.png");
	        	if(Common.Board[x][y] == num && num == 14)
	        		ColorBlock = CCSprite.sprite("Block4.png");
	        	if(Common.Board[x][y] == num && num == 15)
	        		ColorBlock = CCSprite.sprite("Block5.png");
	        	if(Common.Board[x][y] == num && num == 16)
	        		ColorBlock = CCSprite.sprite("Block6.png");
	        	if(Common.Board[x][y] == num && num == 17)
	        		ColorBlock = CCSprite.sprite("Block7.png");
	        	if(Common.Board[x][y] == num && num == 18)
	        		ColorBlock = CCSprite.sprite("Block8.png");
	        	if(Common.Board[x][y] == num && num == 19)
	        		ColorBlock = CCSprite.sprite("Block9.png");
	        	if(Common.Board[x][y] == num && num == 20)
	        		ColorBlock = CCSprite.sprite("Block10.png");
	        	
	        	if(Common.Board[x][y] == num)
	        	{
	        		// Cells sit on a 38-unit grid from design origin (14, 92): cell (2, 3) lands
	        		// at (90, 206) before scaling.
	        		ColorBlock.setPosition((14 + x * 38) * ChangeScaleX, (92 + y * 38) * ChangeScaleY);
	        		ColorBlock.setAnchorPoint(0.0f, 0.0f);
	        		ColorBlock.setColor(ccColor3B.ccc3(220, 220, 220));
	        		ColorBlock.setScaleX(ChangeScaleX * 1.46f);
	        		ColorBlock.setScaleY(ChangeScaleY * 1.46f);
	        		ColorBlock.setOpacity(opa);
	        		addChild(ColorBlock, 10);
	        		OpaBlockList.add(ColorBlock);
	        	}
	        		
			}
		}
	
	}
	
	public void Reset()
	{
		for(CCSprite blo : OpaBlockList)
		{
			// Passing true also stops the node's actions and schedules as it is removed.
			removeChild(blo, true);
		}
		// The list is cleared after the loop, not inside it, since removing from an ArrayList
		// during a for-each throws ConcurrentModificationException.
		OpaBlockList.clear();
	}
	

}
