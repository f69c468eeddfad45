/* Stand-in for the cocos2d-android engine, which no registry serves: only what EraserBlock calls. */
package org.cocos2d.actions.interval;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions one after another. */
public class CCSequence extends CCAction {
    private final List<CCAction> actions = new ArrayList<CCAction>();
    private int current;

    private CCSequence(CCAction first, CCAction... rest) {
        super(0);
        actions.add(first);
        actions.addAll(Arrays.asList(rest));
    }

    public static CCSequence actions(CCAction first, CCAction... rest) {
        return new CCSequence(first, rest);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        current = 0;
        actions.get(0).start(node);
    }

    /**
     * Its own elapsed time stays 0, so overflow() gives 0. A CCRepeatForever or an enclosing
     * CCSequence around it then drops the leftover time that cocos2d carries over.
     */
    @Override
    public void step(float dt) {
        float rest = dt;
        while (current < actions.size()) {
            CCAction action = actions.get(current);
            action.step(rest);
            if (!action.isDone()) return;
            rest = action.overflow();
            if (++current < actions.size()) actions.get(current).start(target);
        }
    }

    @Override
    public boolean isDone() {
        return current >= actions.size();
    }

    @Override
    public void update(float t) {
    }
}
