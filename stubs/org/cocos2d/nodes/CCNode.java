/* Stand-in for the cocos2d-android engine, which no registry serves: only what EraserBlock calls. */
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * A node keeps its children in z order, its place and looks, and the actions and schedules that
 * the director steps while the node is in the running scene.
 */
public class CCNode {
    private final List<CCNode> children = new ArrayList<CCNode>();
    private final List<CCAction> actions = new ArrayList<CCAction>();
    private final Map<String, Schedule> schedules = new LinkedHashMap<String, Schedule>();
    private CCNode parent;
    private int zOrder;
    private int tag = -1;
    private float x, y, anchorX, anchorY, rotation;
    private float scaleX = 1, scaleY = 1;
    private boolean visible = true;
    private int opacity = 255;
    private ccColor3B color = ccColor3B.ccc3(255, 255, 255);

    private static class Schedule {
        Method method;
        float interval;
        double elapsed;
    }

    public void addChild(CCNode child) {
        addChild(child, 0, -1);
    }

    public void addChild(CCNode child, int z) {
        addChild(child, z, -1);
    }

    public void addChild(CCNode child, int z, int tag) {
        int at = 0;
        while (at < children.size() && children.get(at).zOrder <= z) at++;
        children.add(at, child);
        child.parent = this;
        child.zOrder = z;
        child.tag = tag;
    }

    /** With cleanup the child's actions and schedules, and its children's, stop for good. */
    public void removeChild(CCNode child, boolean cleanup) {
        if (children.remove(child)) {
            child.parent = null;
            if (cleanup) child.cleanup();
        }
    }

    private void cleanup() {
        actions.clear();
        schedules.clear();
        for (CCNode child : children) child.cleanup();
    }

    public List<CCNode> getChildren() {
        return children;
    }

    public CCNode getParent() {
        return parent;
    }

    public void runAction(CCAction action) {
        action.start(this);
        actions.add(action);
    }

    /** Calls this node's public method of that name, with the time passed, every interval. */
    public void schedule(String selector, float interval) {
        Schedule schedule = new Schedule();
        try {
            schedule.method = getClass().getMethod(selector, float.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("no method " + selector + "(float)", e);
        }
        schedule.interval = interval;
        schedules.put(selector, schedule);
    }

    public void unschedule(String selector) {
        schedules.remove(selector);
    }

    /** One tick of the director: the running actions and the schedules that are due. */
    void step(float dt) {
        for (CCAction action : new ArrayList<CCAction>(actions)) {
            if (!actions.contains(action)) continue;
            action.step(dt);
            if (action.isDone()) actions.remove(action);
        }
        for (Map.Entry<String, Schedule> entry : new ArrayList<Map.Entry<String, Schedule>>(schedules.entrySet())) {
            Schedule schedule = entry.getValue();
            // cocos2d calls a due selector once with all the time gathered and resets the count to
            // 0. This stub calls it once per period, passing the period, and keeps the remainder.
            // With interval 0.05 and ticks of 0.016 s, the fourth tick reaches 0.064: the call
            // gets 0.05 and 0.014 is kept, where cocos2d would pass 0.064 and keep 0.
            float period = Math.max(schedule.interval, dt);
            schedule.elapsed += dt;
            while (schedules.get(entry.getKey()) == schedule && schedule.elapsed >= schedule.interval) {
                schedule.elapsed -= period;
                invoke(schedule.method, period);
            }
        }
    }

    private void invoke(Method method, float dt) {
        try {
            method.invoke(this, dt);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void draw(GL10 gl) {
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setPosition(CGPoint point) {
        setPosition(point.x, point.y);
    }

    public CGPoint getPosition() {
        return CGPoint.ccp(x, y);
    }

    public void setAnchorPoint(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    public void setScaleX(float scale) {
        scaleX = scale;
    }

    public void setScaleY(float scale) {
        scaleY = scale;
    }


    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public float getRotation() {
        return rotation;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setColor(ccColor3B color) {
        this.color = color;
    }
}
