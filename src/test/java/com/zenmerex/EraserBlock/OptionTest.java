/*
 * Tests the Option page and OptionActive against GameServer, which is set as proxy before the menu
 * opens. An Option tap makes the page post a request that SimpleGame's timer turns into a started
 * OptionActive. Game.openOption builds that activity from the started intent while the game waits
 * behind it, stopped. answer fills in its dialog and presses a button, and closeOption waits for
 * it to finish and resumes the game, where the Option page is rebuilt.
 */
package com.zenmerex.EraserBlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Option page, OptionActive and the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OptionTest {
    GameServer server;

    @Before
    public void begin() throws Exception {
        // Started and set as proxy before Game.menu, so it is in place before the game's first
        // request.
        server = new GameServer();
        server.useAsProxy();
        Game.menu();
    }

    @After
    public void end() throws Exception {
        Game.stop();
        server.stop();
    }

    /** Types into the dialog OptionActive shows and presses one of its buttons. */
    static void answer(String text, int button) {
        // The latest dialog is OptionActive's; its view is the text field that the answer is typed
        // into before the button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(button).performClick();
    }

    static String savedNick() {
        SQLite sqlite = new SQLite(Game.controller.get());
        SQLiteDatabase db = sqlite.getReadableDatabase();
        // Read through SQLite.GetNick, as the game reads it; a single space is what stays when no
        // nick was saved.
        String nick = sqlite.GetNick(db);
        db.close();
        return nick;
    }

    static String ranking() throws Exception {
        try (InputStream in = new URL("http://game-server.example/EraserRank.html").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void nicknameIsCheckedSavedOnceAndShown() throws Exception {
        // (320, 400) on the menu opens the Option page, and (300, 550) asks for the nick.
        Game.tap(320, 400);
        Game.run(0.3);
        CCScene before = CCDirector.sharedDirector().getRunningScene();
        Game.tap(300, 550);
        ActivityController<OptionActive> option = Game.openOption();
        answer("Kim", DialogInterface.BUTTON_POSITIVE);
        Game.closeOption(option);
        // The Option page comes back in a new scene, still page 12, showing the saved nick.
        assertNotSame(before, CCDirector.sharedDirector().getRunningScene());
        assertEquals(12, Common.NowPage);
        assertTrue(Game.labels().contains("Kim"));
        assertFalse(Game.images().contains("Alert_NickChangeError_Eng.png"));
        // A second nick request while one is saved shows the change error; the next tap hides it.
        Game.tap(300, 550);
        assertTrue(Game.images().contains("Alert_NickChangeError_Eng.png"));
        Game.tap(300, 550);
        assertFalse(Game.images().contains("Alert_NickChangeError_Eng.png"));

        // Another player asks for the same nick: the server has it, so it is not saved.
        Game.save("UPDATE Option SET Nick = ' '");
        Game.tap(60, 920);
        Game.run(0.3);
        Game.tap(320, 400);
        Game.run(0.3);
        Game.tap(300, 550);
        option = Game.openOption();
        answer("Kim", DialogInterface.BUTTON_POSITIVE);
        Game.closeOption(option);
        // The server answers that the nick exists: the alert shows, nothing is saved, and (300,
        // 700) closes the alert.
        assertTrue(Game.images().contains("Alert_ExistNick_Eng.png"));
        assertFalse(Game.labels().contains("Kim"));
        Game.tap(300, 700);
        assertFalse(Game.images().contains("Alert_ExistNick_Eng.png"));
    }

    @Test
    public void withTheServerDownOrFailingToSaveTheNickIsNotSaved() throws Exception {
        // With no server the request fails; OptionActive still finishes and the nick stays a
        // single space.
        server.stop();
        Game.tap(320, 400);
        Game.run(0.3);
        Game.tap(300, 550);
        ActivityController<OptionActive> option = Game.openOption();
        answer("Park", DialogInterface.BUTTON_POSITIVE);
        Game.closeOption(option);
        assertTrue(option.get().isFinishing());
        assertEquals(" ", savedNick());

        // A server that finds the nick free but then fails to save it.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // Nick checks get a 200 answer of one byte, '0', which the game takes as free; every
            // other request gets a 500 with no body.
            boolean check = exchange.getRequestURI().getQuery().contains("NickCheck");
            exchange.sendResponseHeaders(check ? 200 : 500, check ? 1 : -1);
            if (check) exchange.getResponseBody().write('0');
            exchange.close();
        });
        failing.start();
        // Moves the proxy port to this server's port.
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
        Game.tap(300, 550);
        option = Game.openOption();
        answer("Park", DialogInterface.BUTTON_POSITIVE);
        Game.closeOption(option);
        failing.stop(0);
        assertTrue(option.get().isFinishing());
        assertEquals(" ", savedNick());
    }

    @Test
    public void commentIsSavedAndShownAndCancelKeepsIt() throws Exception {
        Game.tap(320, 400);
        Game.run(0.3);
        Game.tap(300, 400);
        ActivityController<OptionActive> option = Game.openOption();
        answer("Hello", DialogInterface.BUTTON_POSITIVE);
        Game.closeOption(option);
        assertTrue(Game.labels().contains("Hello"));
        Game.tap(300, 400);
        option = Game.openOption();
        // Cancel leaves the saved comment and its label as they were.
        answer("Bye", DialogInterface.BUTTON_NEGATIVE);
        Game.closeOption(option);
        assertEquals(12, Common.NowPage);
        assertTrue(Game.labels().contains("Hello"));
    }

    @Test
    public void rankingShowsTheWebPageAndUploadsTheRecord() throws Exception {
        // A saved row as an earlier play would leave it, so the upload has a nick, a comment and a
        // max stage.
        Game.save("UPDATE Option SET Nick = 'Lee', Comment = 'hi', MaxStage = 7");
        Game.tap(320, 400);
        Game.run(0.3);
        Game.tap(60, 920);
        Game.run(0.3);
        // From the menu, (320, 550) opens the ranking in OptionActive's web view.
        Game.tap(320, 550);
        ActivityController<OptionActive> option = Game.openOption();
        WebView web = option.get().findViewById(R.id.webview);
        // The query carries OS=2, an empty country and a score of 0.
        assertEquals("http://game-server.example/EraserRank.html?OS=2&Country=&Score=0", shadowOf(web).getLastLoadedUrl());
        // The upload may land after the page opens, so the ranking is polled for up to 2.5 s.
        for (int i = 0; i < 50 && !ranking().contains("Lee"); i++) Thread.sleep(50);
        // The uploaded row carries the saved nick, the comment and a score of 0.
        assertTrue(ranking().contains("<td>Lee</td><td>hi</td><td>0</td><td></td><td>7/1/1</td>"));
        Button back = option.get().findViewById(R.id.but);
        assertEquals("Back", back.getText().toString());
        back.performClick();
        assertTrue(option.get().isFinishing());
    }

    @Test
    public void moreGamesOpensThePortalInABrowser() throws Exception {
        // (320, 300) on the menu starts OptionActive, which starts a browser view of the portal
        // page and finishes.
        Game.tap(320, 300);
        ActivityController<OptionActive> option = Game.openOption();
        Intent browser = shadowOf(option.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://games-portal.example/OtherGames.html?Game=Eraser", browser.getDataString());
        assertTrue(option.get().isFinishing());
    }

    @Test
    public void soundSwitchIsSavedAndMarked() throws Exception {
        Game.tap(320, 400);
        Game.run(0.3);
        // (380, 720) on the Option page turns the sound off: code 13 and SoundPlay both go to 0.
        Game.tap(380, 720);
        assertEquals(0, Game.saved(13));
        assertEquals(0, Common.SoundPlay);
        Game.tap(60, 920);
        Game.run(0.3);
        Game.tap(320, 400);
        Game.run(0.3);
        // Reopened, the page draws its Check.png at x 332 in design units, marking the off choice.
        float x = Game.shown().stream().filter(n -> n instanceof org.cocos2d.nodes.CCSprite
                && ((org.cocos2d.nodes.CCSprite) n).getImageName().equals("Check.png")).findFirst().get().getPosition().x;
        assertEquals(332, x * 640 / CCDirector.sharedDirector().displaySize().width, 1);
        // (150, 720) turns the sound back on, and code 13 goes back to 1.
        Game.tap(150, 720);
        assertEquals(1, Game.saved(13));
    }
}
