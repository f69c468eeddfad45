package com.zenmerex.EraserBlock;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.ccColor4B;

/**
 * The engine's colour layer, with the scale from the 640x960 design space to the display.
 */
public class CCColorLayer extends org.cocos2d.layers.CCColorLayer {
	protected float ChangeScaleX = CCDirector.sharedDirector().displaySize().width / 640.0f;
	protected float ChangeScaleY = CCDirector.sharedDirector().displaySize().height / 960.0f;
	
	protected CCColorLayer(ccColor4B color) {
		super(color);
	}
}
