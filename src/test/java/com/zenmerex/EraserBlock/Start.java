/*
 * Runs the game as one scripted session. Each whitespace-separated step goes to the game through
 * Game's helpers or, after the game has started another activity, to OptionActive through act.
 * After a game step the loop waits for Game's timer, advances three seconds and prints the scene,
 * then opens OptionActive if an Intent was started. The local option carries that controller
 * between steps until show reports the activity finishing. tones runs after every step and clears
 * the tone record each time.
 */
package com.zenmerex.EraserBlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ToneGenerator;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import gameserver.GameServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToneGenerator;

/**
 * Starts the game under Robolectric, as a phone would, with the game-server stand-in as its HTTP
 * proxy, and performs the steps of -Dsteps: "x,y" taps, "x1,y1:x2,y2:..." drags (640x960, y up),
 * "back", "pause" and "resume". After the menu and after each step it prints the page, what the
 * scene shows and the tones played. When the game opens OptionActive, the steps act on it until it
 * finishes: "type:TEXT", "ok" and "cancel" on its dialog, "back" on its Back button.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void play() throws Exception {
        // Sends Log output to standard output, so the game's logging interleaves with the printed
        // scene.
        ShadowLog.stream = System.out;
        GameServer server = new GameServer();
        server.useAsProxy();
        Game.menu();
        print("start");
        tones();
        ActivityController<OptionActive> option = null;
        // Splitting an unset or blank property gives one empty string, which is skipped.
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (step.isEmpty()) continue;
            // While OptionActive is open, every step goes to it and none reaches the game.
            if (option != null) {
                act(option.get(), step);
                Game.run(0.1);
            } else {
                if (step.equals("back")) {
                    Game.back();
                } else if (step.equals("pause")) {
                    // Pausing then stopping, and restarting then resuming, follow the activity
                    // lifecycle a phone passes through when the app leaves and returns.
                    Game.controller.pause().stop();
                } else if (step.equals("resume")) {
                    Game.controller.restart().resume();
                } else if (step.contains(":")) {
                    Game.drag(points(step));
                } else {
                    float[] a = points(step);
                    Game.tap(a[0], a[1]);
                }
                // The step's effects get three seconds of game time to play out before the scene
                // is printed.
                Game.waitForTimer();
                Game.run(3);
                print(step);
                // peek only looks at the next started Intent and does not take it off the list.
                Intent started = shadowOf(Game.controller.get()).peekNextStartedActivity();
                if (started != null) {
                    System.out.println("started activity: " + started);
                    option = Game.openOption();
                }
            }
            // This check runs on the step that opened OptionActive as well, so its first page
            // prints at once.
            if (option != null && show(option.get())) {
                Game.closeOption(option);
                option = null;
                print("OptionActive finished");
            }
            tones();
        }
        Game.stop();
        server.stop();
    }

    /** The coordinates of a tap or of a drag's points. */
    private static float[] points(String text) {
        // Both separators split alike, so "100,200:300,400" becomes 100, 200, 300, 400; a
        // non-number throws NumberFormatException and ends the run.
        String[] parts = text.split("[:,]");
        float[] xy = new float[parts.length];
        for (int i = 0; i < parts.length; i++) xy[i] = Float.parseFloat(parts[i]);
        return xy;
    }

    private static void act(OptionActive option, String step) {
        // A step that matches no branch, or whose dialog or button is not showing, does nothing.
        AlertDialog dialog = field();
        if (step.startsWith("type:") && dialog != null) {
            ((EditText) shadowOf(dialog).getView()).setText(step.substring(5));
        } else if (step.equals("ok") && dialog != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else if (step.equals("cancel") && dialog != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        } else if (step.equals("back") && option.findViewById(R.id.but) != null) {
            option.findViewById(R.id.but).performClick();
        }
    }

    /** OptionActive's dialog with a text field, while it shows. */
    private static AlertDialog field() {
        // Only the most recently created dialog counts, and only while it shows with an EditText
        // as its view; the EditText casts in act and show rely on this.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && shadowOf(dialog).getView() instanceof EditText ? dialog : null;
    }

    /** Prints what OptionActive shows once its wait dialog has closed; true when it has finished. */
    private static boolean show(OptionActive option) throws Exception {
        // Polls at most 100 times, each with 50 ms of real time and 0.05 s of game time, so it
        // waits about five seconds at most while OptionActive's own dialog shows.
        for (int i = 0; i < 100 && option.dialog != null && option.dialog.isShowing(); i++) {
            Thread.sleep(50);
            Game.run(0.05);
        }
        System.out.println("== OptionActive" + (option.isFinishing() ? " finished" : ""));
        AlertDialog dialog = field();
        if (dialog != null) {
            System.out.printf("dialog \"%s\": \"%s\", field \"%s\"%n", shadowOf(dialog).getTitle(),
                    shadowOf(dialog).getMessage(), ((EditText) shadowOf(dialog).getView()).getText());
        }
        // The Back button and web view are read only while the activity is not finishing; the page
        // is fetched again from the web view's last URL and printed as UTF-8.
        Button back = option.findViewById(R.id.but);
        if (back != null && !option.isFinishing()) {
            String url = shadowOf((WebView) option.findViewById(R.id.webview)).getLastLoadedUrl();
            System.out.println("button \"" + back.getText() + "\", web view " + url);
            try (InputStream in = new URL(url).openStream()) {
                System.out.print(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // getNextStartedActivity takes the Intent off the list, so each browser launch prints
        // once.
        Intent browser = shadowOf(option).getNextStartedActivity();
        if (browser != null && Intent.ACTION_VIEW.equals(browser.getAction())) {
            System.out.println("browser " + browser.getDataString());
        }
        return option.isFinishing();
    }

    /** One line with the tones played since the last. */
    private static void tones() throws IllegalAccessException {
        StringBuilder line = new StringBuilder("tones:");
        // Each played tone's type is matched by reflection against ToneGenerator's public
        // TONE_PROP_ constants, and every name with that value is printed.
        for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) {
            for (Field field : ToneGenerator.class.getFields()) {
                if (field.getName().startsWith("TONE_PROP_") && field.getInt(null) == tone.type()) {
                    line.append(' ').append(field.getName());
                }
            }
        }
        // Clearing the record makes the next line list only tones played after this one.
        ShadowToneGenerator.reset();
        System.out.println(line);
    }

    private static void print(String step) {
        Log.i("Start", "after " + step);
        System.out.println("== after " + step + ": page " + Common.NowPage);
        CGSize size = CCDirector.sharedDirector().displaySize();
        for (CCNode node : Game.shown()) {
            float x = 0;
            float y = 0;
            // Adds the node's position to each ancestor's position to get a scene position.
            for (CCNode n = node; n != null; n = n.getParent()) {
                CGPoint p = n.getPosition();
                x += p.x;
                y += p.y;
            }
            // Scales to the 640x960 space of the steps; on a 320x480 display, 160,240 becomes
            // 320,480.
            x = x * 640 / size.width;
            y = y * 960 / size.height;
            if (node instanceof CCLabel) {
                System.out.printf("label \"%s\" at %.0f,%.0f%n", ((CCLabel) node).getString(), x, y);
            } else if (node instanceof CCSprite && node.getOpacity() > 0 && x > -100 && x < 740 && y > -100 && y < 1060) {
                CGRect part = ((CCSprite) node).getTextureRect();
                // The texture rect's origin shows which part of a shared image the sprite
                // displays.
                String name = ((CCSprite) node).getImageName() + (part == null ? ""
                        : String.format(" part %.0f,%.0f", part.origin.x, part.origin.y));
                System.out.printf("sprite %s at %.0f,%.0f%n", name, x, y);
            }
        }
    }
}
