/* Stand-in for the cocos2d-android engine, which no registry serves: only what EraserBlock calls. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves by delta in the given number of arcs of the given height. */
public class CCJumpBy extends CCAction {
    private final CGPoint delta;
    private final float height;
    private final int jumps;
    private CGPoint from;

    private CCJumpBy(float duration, CGPoint delta, float height, int jumps) {
        super(duration);
        this.delta = delta;
        this.height = height;
        this.jumps = jumps;
    }

    public static CCJumpBy action(float duration, CGPoint delta, float height, int jumps) {
        return new CCJumpBy(duration, delta, height, jumps);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        from = node.getPosition();
    }

    @Override
    public void update(float t) {
        float arc = (t * jumps) % 1.0f;
        float lift = t < 1 ? height * 4 * arc * (1 - arc) : 0;
        target.setPosition(from.x + delta.x * t, from.y + delta.y * t + lift);
    }
}
