/* Stand-in for the cocos2d-android engine, which no registry serves: only what EraserBlock calls. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCRotateTo extends CCAction {
    private final float angle;
    private float from;

    private CCRotateTo(float duration, float angle) {
        super(duration);
        this.angle = angle;
    }

    public static CCRotateTo action(float duration, float angle) {
        return new CCRotateTo(duration, angle);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        from = node.getRotation();
    }

    @Override
    public void update(float t) {
        // Unlike cocos2d, it does not take the shorter way round: 350 to 10 turns back 340
        // degrees.
        target.setRotation(from + (angle - from) * t);
    }
}
