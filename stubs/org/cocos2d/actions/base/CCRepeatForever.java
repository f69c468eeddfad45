/* Stand-in for the cocos2d-android engine, which no registry serves: only what EraserBlock calls. */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
    private final CCAction action;

    private CCRepeatForever(CCAction action) {
        super(0);
        this.action = action;
    }

    public static CCRepeatForever action(CCAction action) {
        return new CCRepeatForever(action);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        action.start(node);
    }

    @Override
    public void step(float dt) {
        action.step(dt);
        if (action.isDone()) {
            float rest = action.overflow();
            action.start(target);
            action.step(rest);
        }
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public void update(float t) {
    }
}
