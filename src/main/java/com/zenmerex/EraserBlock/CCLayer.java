package com.zenmerex.EraserBlock;

import org.cocos2d.nodes.CCDirector;

/**
 * The engine's layer, with the scale from the 640x960 design space to the display.
 */
public class CCLayer extends org.cocos2d.layers.CCLayer {
	protected float ChangeScaleX = CCDirector.sharedDirector().displaySize().width / 640.0f;
	protected float ChangeScaleY = CCDirector.sharedDirector().displaySize().height / 960.0f;
	protected int SelectPage;
}
