/* Stand-in for the cocos2d-android engine, which no registry serves: only what EraserBlock calls. */
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Runs one scene: ticks it on the main thread at the animation interval and hands the touches of
 * the attached view to its touch-enabled layers. Nothing is rendered.
 */
public class CCDirector {
    public static final int kCCDeviceOrientationPortrait = 1;
    private static CCDirector shared;

    private Activity activity;
    private CCScene runningScene;
    private Handler handler;
    private float interval = 1.0f / 60;
    private boolean paused;
    private long lastTick;
    private final Runnable tick = new Runnable() {
        public void run() {
            long now = SystemClock.uptimeMillis();
            if (!paused && runningScene != null) {
                float dt = (now - lastTick) / 1000.0f;
                for (CCNode node : nodesOf(runningScene)) {
                    if (inRunningScene(node)) node.step(dt);
                }
            }
            lastTick = now;
            handler.postDelayed(this, Math.max(1, (long) (interval * 1000)));
        }
    };

    public static CCDirector sharedDirector() {
        if (shared == null) shared = new CCDirector();
        return shared;
    }

    /** The activity whose surface view was made last. */
    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void attachInView(View view) {
        activity = (Activity) view.getContext();
        if (handler != null) handler.removeCallbacks(tick);
        handler = new Handler(Looper.getMainLooper());
        lastTick = SystemClock.uptimeMillis();
        handler.post(tick);
    }

    /**
     * Ignored in this stub; in cocos2d it sets the screen orientation.
     */
    public void setDeviceOrientation(int orientation) {
    }

    /**
     * Ignored in this stub; in cocos2d, true draws a frame-rate counter.
     */
    public void setDisplayFPS(boolean show) {
    }

    public void setAnimationInterval(double seconds) {
        interval = (float) seconds;
    }

    /** Makes the scene the running one, in place of any scene that ran before. */
    public void runWithScene(CCScene scene) {
        // cocos2d's runWithScene asserts that no scene is running yet and leaves later changes to
        // replaceScene; this stub accepts any number of calls.
        runningScene = scene;
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        lastTick = SystemClock.uptimeMillis();
    }

    public CGSize displaySize() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return CGSize.make(metrics.widthPixels, metrics.heightPixels);
    }

    /** View coordinates (y down) to GL coordinates (y up). */
    public CGPoint convertToGL(CGPoint point) {
        return CGPoint.ccp(point.x, displaySize().height - point.y);
    }

    /** Down, move and up go to ccTouchesBegan, ccTouchesMoved and ccTouchesEnded. */
    public void onTouchEvent(MotionEvent event) {
        if (paused || runningScene == null) return;
        for (CCNode node : nodesOf(runningScene)) {
            if (!(node instanceof CCLayer) || !((CCLayer) node).isTouchEnabled() || !inRunningScene(node)) continue;
            CCLayer layer = (CCLayer) node;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    layer.ccTouchesBegan(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    layer.ccTouchesMoved(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    layer.ccTouchesEnded(event);
                    break;
                default:
                    break;
            }
        }
    }

    private boolean inRunningScene(CCNode node) {
        while (node.getParent() != null) node = node.getParent();
        return node == runningScene;
    }

    private static List<CCNode> nodesOf(CCNode root) {
        List<CCNode> nodes = new ArrayList<CCNode>();
        nodes.add(root);
        for (int i = 0; i < nodes.size(); i++) nodes.addAll(nodes.get(i).getChildren());
        return nodes;
    }
}
