package com.zenmerex.EraserBlock;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Drives the game as a player would: starts SimpleGame, touches in the 640x960 design space, waits. */
class Game {
    static ActivityController<SimpleGame> controller;

    /** A fresh start of the app, as after a new install unless the database was written before. */
    static SimpleGame start() throws Exception {
        for (Field field : Common.class.getDeclaredFields()) {
            if (field.getType() == int.class) field.setInt(null, 0);
            if (field.getType() == String.class) field.set(null, "");
        }
        controller = Robolectric.buildActivity(SimpleGame.class).setup();
        return controller.get();
    }

    /** Ends the activity and its polling timer. */
    static void stop() throws Exception {
        if (controller == null) return;
        Field timer = SimpleGame.class.getDeclaredField("second");
        timer.setAccessible(true);
        ((TimerTask) timer.get(controller.get())).cancel();
        controller.pause().stop().destroy();
        controller = null;
    }

    /** Runs the main thread, and so the game's ticks, for the given game time. */
    static void run(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Lets SimpleGame's timer thread (100 ms, real time) see what a page asked for. */
    static void waitForTimer() throws InterruptedException {
        Thread.sleep(400);
        run(0.2);
    }

    static void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        run(0.05);
        touch(MotionEvent.ACTION_UP, x, y);
        run(0.1);
    }

    static void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 12; i++) {
            run(0.02);
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 12, y1 + (y2 - y1) * i / 12);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        run(0.1);
    }

    /** A touch at design point (x, y), y up, through the game's view. */
    static void touch(int action, float x, float y) {
        CGSize size = CCDirector.sharedDirector().displaySize();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x * size.width / 640, size.height - y * size.height / 960, 0);
        controller.get()._glSurfaceView.dispatchTouchEvent(event);
        event.recycle();
    }

    static void back() {
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run(0.3);
    }

    /** The visible nodes of the running scene, parents first. */
    static List<CCNode> shown() {
        List<CCNode> nodes = new ArrayList<CCNode>();
        collect(CCDirector.sharedDirector().getRunningScene(), nodes);
        return nodes;
    }

    private static void collect(CCNode node, List<CCNode> nodes) {
        if (!node.getVisible()) return;
        nodes.add(node);
        for (CCNode child : node.getChildren()) collect(child, nodes);
    }

    /** Names of the images shown. */
    static List<String> images() {
        List<String> names = new ArrayList<String>();
        for (CCNode node : shown()) {
            if (node instanceof CCSprite && node.getOpacity() > 0) names.add(((CCSprite) node).getImageName());
        }
        return names;
    }

    static List<String> labels() {
        List<String> texts = new ArrayList<String>();
        for (CCNode node : shown()) if (node instanceof CCLabel) texts.add(((CCLabel) node).getString());
        return texts;
    }

    /** The page on screen: the child of the scene root's layer. */
    static CCNode page() {
        return ((GameLayer) CCDirector.sharedDirector().getRunningScene().getChildren().get(0)).m_Page;
    }
}
