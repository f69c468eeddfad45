package com.zenmerex.EraserBlock;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Log;

import gameserver.GameServer;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game under Robolectric, as a phone would, with the game-server stand-in as its HTTP
 * proxy, and performs the steps of -Dsteps: "x,y" taps, "x1,y1:x2,y2" drags (640x960, y up) and
 * "back". After the menu and after each step it prints the page and what the scene shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        GameServer server = new GameServer();
        server.useAsProxy();
        Game.menu();
        print("start");
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (step.isEmpty()) continue;
            if (step.equals("back")) {
                Game.back();
            } else if (step.contains(":")) {
                String[] ends = step.split(":");
                float[] a = point(ends[0]);
                float[] b = point(ends[1]);
                Game.drag(a[0], a[1], b[0], b[1]);
            } else {
                float[] a = point(step);
                Game.tap(a[0], a[1]);
            }
            Game.waitForTimer();
            Game.run(3);
            print(step);
            Intent started = shadowOf(Game.controller.get()).getNextStartedActivity();
            if (started != null) System.out.println("started activity: " + started);
        }
        Game.stop();
        server.stop();
    }

    private static float[] point(String text) {
        String[] xy = text.split(",");
        return new float[] {Float.parseFloat(xy[0]), Float.parseFloat(xy[1])};
    }

    private static void print(String step) {
        Log.i("Start", "after " + step);
        System.out.println("== after " + step + ": page " + Common.NowPage);
        CGSize size = CCDirector.sharedDirector().displaySize();
        for (CCNode node : Game.shown()) {
            float x = 0;
            float y = 0;
            for (CCNode n = node; n != null; n = n.getParent()) {
                CGPoint p = n.getPosition();
                x += p.x;
                y += p.y;
            }
            x = x * 640 / size.width;
            y = y * 960 / size.height;
            if (node instanceof CCLabel) {
                System.out.printf("label \"%s\" at %.0f,%.0f%n", ((CCLabel) node).getString(), x, y);
            } else if (node instanceof CCSprite && node.getOpacity() > 0 && x > -100 && x < 740 && y > -100 && y < 1060) {
                System.out.printf("sprite %s at %.0f,%.0f%n", ((CCSprite) node).getImageName(), x, y);
            }
        }
    }
}
