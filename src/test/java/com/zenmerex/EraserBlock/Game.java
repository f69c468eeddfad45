package com.zenmerex.EraserBlock;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.google.ads.AdView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

    /** A fresh start, past the logo to the menu. */
    static void menu() throws Exception {
        start();
        run(3.5);
    }

    /** Ends the activity. */
    static void stop() throws Exception {
        if (controller == null) return;
        controller.pause().stop().destroy();
        controller = null;
    }

    /** Runs the main thread, and so the game's ticks, for the given game time. */
    static void run(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Lets SimpleGame's timer thread (100 ms, real time) see what a page asked for. */
    static void waitForTimer() throws InterruptedException {
        for (int i = 0; i < 60 && Common.NowPageActive != 0; i++) Thread.sleep(50);
        Thread.sleep(200);
        run(0.2);
    }

    static void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        run(0.05);
        touch(MotionEvent.ACTION_UP, x, y);
        run(0.1);
    }

    /** Down at the first point, moving through the others, up at the last. */
    static void drag(float... xy) {
        touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int k = 2; k < xy.length; k += 2) {
            for (int i = 1; i <= 12; i++) {
                run(0.02);
                touch(MotionEvent.ACTION_MOVE, xy[k - 2] + (xy[k] - xy[k - 2]) * i / 12, xy[k - 1] + (xy[k + 1] - xy[k - 1]) * i / 12);
            }
        }
        touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        run(0.1);
    }

    /** Centre of cell i = y*5+x of the 3x3 board, in the game's hit boxes. */
    static float[] cell(int i) {
        return new float[] {157 + 163 * (i % 5), 667 - 161 * (i / 5)};
    }

    /** A saved value, as the game reads it (SQLite.GetSQL). */
    static int saved(int code) {
        SQLite sqlite = new SQLite(controller.get());
        SQLiteDatabase db = sqlite.getReadableDatabase();
        int value = sqlite.GetSQL(db, code);
        db.close();
        return value;
    }

    /** OptionActive as the game started it; the game waits behind it, stopped. */
    static ActivityController<OptionActive> openOption() throws Exception {
        waitForTimer();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        controller.pause().stop();
        return Robolectric.buildActivity(OptionActive.class, intent).setup();
    }

    /** Waits for OptionActive to finish its work, then brings the game back to the front. */
    static void closeOption(ActivityController<OptionActive> option) throws Exception {
        for (int i = 0; i < 100 && !option.get().isFinishing(); i++) {
            Thread.sleep(50);
            run(0.05);
        }
        option.pause().stop().destroy();
        controller.restart().resume();
        run(0.5);
    }

    /** The AdMob banner's view. */
    static AdView banner() {
        ViewGroup layout = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof AdView) return (AdView) layout.getChildAt(i);
        }
        return null;
    }

    /** Changes the saved data as an earlier play would have. */
    static void save(String sql) {
        SQLiteDatabase db = new SQLite(controller.get()).getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /** From the menu to stage 1 of chapter 1. */
    static void toStageOne() {
        tap(320, 680);
        run(1);
        tap(320, 500);
        run(1);
        tap(120, 780);
        run(1);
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
