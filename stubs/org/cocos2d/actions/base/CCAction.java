/* Stand-in for the cocos2d-android engine, which no registry serves: only what EraserBlock calls. */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** Changes its target over its duration; update gets the part done, 0 to 1. */
public abstract class CCAction {
    protected CCNode target;
    protected float duration;
    protected float elapsed;

    protected CCAction(float duration) {
        this.duration = duration;
    }

    public void start(CCNode node) {
        target = node;
        elapsed = 0;
    }

    public void step(float dt) {
        elapsed += dt;
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
    }

    public boolean isDone() {
        return elapsed >= duration;
    }

    /** Time past the end, for the action that follows. */
    public float overflow() {
        return elapsed - duration;
    }

    public abstract void update(float t);
}
