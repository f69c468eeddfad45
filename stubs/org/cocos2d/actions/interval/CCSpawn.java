/* Stand-in for the cocos2d-android engine, which no registry serves: only what EraserBlock calls. */
package org.cocos2d.actions.interval;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions together. */
public class CCSpawn extends CCAction {
    private final List<CCAction> actions = new ArrayList<CCAction>();

    private CCSpawn(CCAction first, CCAction... rest) {
        super(0);
        actions.add(first);
        actions.addAll(Arrays.asList(rest));
    }

    public static CCSpawn actions(CCAction first, CCAction... rest) {
        return new CCSpawn(first, rest);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        for (CCAction action : actions) action.start(node);
    }

    /**
     * Its own elapsed time also stays 0, so overflow() gives 0. A CCRepeatForever or a CCSequence
     * around it drops the leftover time that cocos2d carries over.
     */
    @Override
    public void step(float dt) {
        for (CCAction action : actions) {
            if (!action.isDone()) action.step(dt);
        }
    }

    @Override
    public boolean isDone() {
        for (CCAction action : actions) {
            if (!action.isDone()) return false;
        }
        return true;
    }

    @Override
    public void update(float t) {
    }
}
