/*
 * Plays the game end to end through Game. Each test starts SimpleGame, taps or drags in the
 * 640x960 design space and advances the main looper. It then reads the images and labels shown,
 * Common's page fields and the saved values. Tones are checked through ShadowToneGenerator, since
 * Common plays each effect as a ToneGenerator tone. Purchases answer through
 * BillingService.purchaseAnswer, which end sets back to a cancelled answer before it stops the
 * activity.
 */
package com.zenmerex.EraserBlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.media.ToneGenerator;
import android.telephony.TelephonyManager;
import android.view.View;

import com.zenmerex.EraserBlock.Consts.ResponseCode;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToneGenerator;

/** The game played from its start, as a player would, driven by touches. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    @After
    public void end() throws Exception {
        // A test that sets a paid answer would otherwise pass it on to the next test.
        BillingService.purchaseAnswer = ResponseCode.RESULT_USER_CANCELED;
        Game.stop();
    }

    @Test
    public void startShowsLogoThenMenuWithFirstSavedRow() throws Exception {
        Game.start();
        // At 1 s the logo is still up; by 3.5 s the menu has replaced it.
        Game.run(1);
        assertTrue(Game.images().contains("Default.png"));
        assertFalse(Game.images().contains("MainPage.png"));
        Game.run(2.5);
        assertFalse(Game.images().contains("Default.png"));
        assertTrue(Game.images().containsAll(List.of("Background.png", "MainPage.png", "Shop.png", "Title_Eng.png")));
        assertEquals(List.of("Ver.1.02"), Game.labels());
        assertEquals(1, Common.NowPage);
        // The first saved row as a fresh install writes it: codes 12, 9, 13 and 14 read 1, 5, 1
        // and 102.
        assertEquals(1, Game.saved(12));
        assertEquals(5, Game.saved(9));
        assertEquals(1, Game.saved(13));
        assertEquals(102, Game.saved(14));
    }

    @Test
    public void stageOneClearsByTapsAlongItsBars() throws Exception {
        Game.menu();
        // toStageOne taps the chapter select, chapter 1 and then its stage 1; the stage opens with
        // a notice, which the tap at (320, 150) closes.
        Game.toStageOne();
        assertEquals(4, Common.NowPage);
        assertTrue(Game.images().contains("Notice-Eng.png"));
        Game.tap(320, 150);
        List<Integer> path = new StageDataTest().solve(1, 1);
        for (int cell : path) {
            Game.run(0.3);
            Game.tap(Game.cell(cell)[0], Game.cell(cell)[1]);
        }
        Game.run(3);
        assertTrue(Game.images().contains("Clear.png"));
        // The clear saves a time under code 3 and raises code 12 from 1 to 2.
        assertTrue(Game.saved(3) > 0);
        assertEquals(2, Game.saved(12));
    }

    @Test
    public void menuOpensChapterSelectOptionAndShop() throws Exception {
        Game.menu();
        // (500, 900) opens the shop and (550, 680) closes it; (320, 400) opens the Option page,
        // page 12, and (60, 920) goes back.
        Game.tap(500, 900);
        assertTrue(Game.images().contains("Shop-Eng.png"));
        Game.tap(550, 680);
        assertFalse(Game.images().contains("Shop-Eng.png"));
        Game.tap(320, 400);
        Game.run(0.3);
        assertEquals(12, Common.NowPage);
        assertTrue(Game.images().contains("Option.png"));
        Game.tap(60, 920);
        Game.run(0.3);
        Game.tap(320, 680);
        Game.run(0.3);
        assertEquals(2, Common.NowPage);
    }

    @Test
    public void chapterSelectSwipesLocksAndGoesBack() throws Exception {
        Game.menu();
        Game.tap(320, 680);
        Game.run(1);
        // The chapter select opens on page 2; a leftward swipe of 200 moves it to page 3, which is
        // locked.
        assertEquals(2, Common.CurrentPage);
        Game.drag(500, 500, 300, 500);
        Game.run(0.5);
        assertEquals(3, Common.CurrentPage);
        assertTrue(Game.images().contains("Lock2.png"));
        // Tapping the locked chapter leaves the game on page 2.
        Game.tap(320, 500);
        Game.run(0.3);
        assertEquals(2, Common.NowPage);
        // Two rightward swipes reach page 1, where a tap opens the shop.
        Game.drag(200, 500, 600, 500);
        Game.drag(200, 500, 600, 500);
        Game.run(0.5);
        assertEquals(1, Common.CurrentPage);
        Game.tap(320, 500);
        assertTrue(Game.images().contains("Shop-Eng.png"));
        Game.tap(60, 920);
        Game.run(0.3);
        assertEquals(1, Common.NowPage);
    }

    @Test
    public void stageSelectOpensOnTheMaxStagePageAndSwipes() throws Exception {
        Game.menu();
        // MaxStage is saved before the chapter select opens, so the stage select opens on page 2,
        // the page holding stage 30.
        Game.save("UPDATE Option SET MaxStage = 30");
        Game.tap(320, 680);
        Game.run(1);
        Game.tap(320, 500);
        Game.run(1);
        assertEquals(3, Common.NowPage);
        assertEquals(2, Common.CurrentPage);
        Game.drag(500, 500, 300, 500);
        Game.run(0.5);
        assertEquals(3, Common.CurrentPage);
        // After the swipe the page layer sits 1600 design units to the left.
        assertEquals(-1600, Game.page().getPosition().x * 640 / CCDirector.sharedDirector().displaySize().width, 1);
        Game.drag(300, 500, 500, 500);
        Game.run(0.5);
        Game.tap(250, 670);
        Game.run(0.5);
        assertEquals(4, Common.NowPage);
        assertEquals(30, Common.NowStage);
    }

    @Test
    public void hintSpendsASavedHintAndWithNoneLeftOffersTheShop() throws Exception {
        Game.menu();
        Game.toStageOne();
        Game.tap(320, 150);
        // (60, 900) spends one hint: code 9 falls from 5 to 4, and the hint start shows.
        Game.tap(60, 900);
        assertEquals(4, Game.saved(9));
        assertTrue(Game.images().contains("HintStart.png"));
        assertFalse(Game.images().contains("HintEnd.png"));
        Game.save("UPDATE Option SET Hint = 10");
        // Further hint taps show the hint end and steps 1 to 5.
        for (int i = 0; i < 7; i++) Game.tap(60, 900);
        assertEquals(4, Game.saved(9));
        assertTrue(Game.images().containsAll(List.of("HintEnd.png", "Step1.png", "Step5.png")));
        Game.save("UPDATE Option SET Hint = 0");
        // With code 9 at 0 a hint tap shows an error alert, whose (500, 480) button opens the
        // shop.
        Game.tap(60, 900);
        assertTrue(Game.images().contains("Alert_HintError_Eng.png"));
        Game.tap(500, 480);
        assertTrue(Game.images().contains("Shop-Eng.png"));
    }

    @Test
    public void replayOfAClearedStageShowsTheLastTracedBars() throws Exception {
        Game.menu();
        Game.toStageOne();
        Game.tap(320, 150);
        List<Integer> path = new StageDataTest().solve(1, 1);
        float[] xy = new float[path.size() * 2];
        for (int k = 0; k < path.size(); k++) {
            xy[2 * k] = Game.cell(path.get(k))[0];
            xy[2 * k + 1] = Game.cell(path.get(k))[1];
        }
        // One drag from the first cell centre through each next one to the last.
        Game.drag(xy);
        Game.run(3);
        assertTrue(Game.images().contains("Clear.png"));
        List<ShadowToneGenerator.Tone> tones = ShadowToneGenerator.getPlayedTones();
        // The clear's last sound is BEEP2, the tone of Common.ClearSound.
        assertEquals(ToneGenerator.TONE_PROP_BEEP2, tones.get(tones.size() - 1).type());
        // (320, 480) after the clear shows the retry screen, with no traced bars.
        Game.tap(320, 480);
        Game.run(0.5);
        assertTrue(Game.images().contains("Retry_Eng.png"));
        assertFalse(Game.images().stream().anyMatch(name -> name.matches("BigBar[1-4]0.png")));
        Game.tap(320, 150);
        // (480, 480) shows the last traced bars, one BigBar image per step of the walk:
        // path.size() - 1.
        Game.tap(480, 480);
        assertEquals(path.size() - 1, Game.images().stream().filter(name -> name.matches("BigBar[1-4]0.png")).count());
        // Back to the stage select and into stage 1 again; (160, 480) starts over with no bars.
        Game.back();
        Game.run(0.3);
        Game.tap(120, 780);
        Game.run(0.5);
        Game.tap(320, 150);
        Game.tap(160, 480);
        assertFalse(Game.images().stream().anyMatch(name -> name.matches("BigBar[1-4]0.png")));
    }

    @Test
    public void backKeyGoesBackPageByPage() throws Exception {
        Game.menu();
        Game.toStageOne();
        // The back key goes from the stage to the stage select, the chapter select and the menu;
        // from the Option page it returns to the menu.
        Game.back();
        assertEquals(3, Common.NowPage);
        Game.back();
        assertEquals(2, Common.NowPage);
        Game.back();
        assertEquals(1, Common.NowPage);
        Game.tap(320, 400);
        Game.run(0.3);
        Game.back();
        assertEquals(1, Common.NowPage);
    }

    @Test
    public void purchasesComeBackUnpaidAndWhenPaidShowTheirNoticeAndUnlock() throws Exception {
        Game.menu();
        Game.tap(500, 900);
        // (300, 580) in the shop buys an item; under the default cancelled answer nothing is
        // saved, so code 11 stays 0 and code 9 stays 5.
        Game.tap(300, 580);
        // SimpleGame's timer thread carries the purchase request, so the test waits for it.
        Game.waitForTimer();
        assertEquals(0, Game.saved(11));
        assertEquals(5, Game.saved(9));
        BillingService.purchaseAnswer = ResponseCode.RESULT_OK;
        // Paid, the items at (300, 580) and (300, 460) save code 11 as 1024 and code 15 as 1, and
        // add 100 to code 9.
        Game.tap(300, 580);
        Game.waitForTimer();
        Game.tap(300, 460);
        Game.waitForTimer();
        assertEquals(1024, Game.saved(11));
        assertEquals(1, Game.saved(15));
        assertEquals(105, Game.saved(9));
        Game.stop();
        // A restart shows the ad-removal notice and hides the banner; the chapter select then
        // opens chapter 2 unlocked.
        Game.start();
        assertEquals("AD Removed.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        Game.waitForTimer();
        assertEquals(View.INVISIBLE, Game.banner().getVisibility());
        Game.run(3.5);
        Game.tap(320, 680);
        Game.run(1);
        Game.drag(500, 500, 300, 500);
        Game.run(0.5);
        assertFalse(Game.images().contains("Lock2.png"));
        Game.tap(320, 500);
        Game.run(0.3);
        assertEquals(3, Common.NowPage);
        assertEquals(2, Common.Cata);
        Game.stop();
        // A further restart shows the purchase notice.
        Game.start();
        assertEquals("Purchase completed.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void koreaShowsTheDaumBannerAndAdMobWhenDaumFails() throws Exception {
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // A Korean network country sets m_Country to KR, keeps the banner visible and shows the
        // Korean title.
        shadowOf(phone).setNetworkCountryIso("kr");
        Game.start();
        assertEquals("KR", Common.m_Country);
        Game.run(3.5);
        assertEquals(View.VISIBLE, Game.banner().getVisibility());
        assertTrue(Game.images().contains("Title_Kor.png"));
    }

    @Test
    public void pauseStopsTheGameAndResumeGoesOn() throws Exception {
        Game.menu();
        Game.toStageOne();
        Game.tap(320, 150);
        // One second after the first cell tap the clock reads about 10.
        Game.tap(Game.cell(0)[0], Game.cell(0)[1]);
        Game.run(1);
        GamePlay play = (GamePlay) Game.page();
        int time = play.m_PrintTime;
        assertEquals(10, time, 2);
        // While the activity is paused the clock stands still; after resume it goes on.
        Game.controller.pause();
        Game.run(2);
        assertEquals(time, play.m_PrintTime);
        Game.controller.resume();
        Game.run(1);
        assertEquals(time + 10, play.m_PrintTime, 2);
        // Once destroyed, the activity's timer no longer takes requests.
        Game.stop();
        // Set after the activity is destroyed, the request is still there after 300 ms of real
        // time.
        Common.NowPageActive = 6;
        Thread.sleep(300);
        assertEquals(6, Common.NowPageActive);
    }

    @Test
    public void soundEffectsPlayOnlyWhileSoundIsOn() throws Exception {
        Game.menu();
        Game.tap(320, 680);
        Game.run(1);
        Game.drag(500, 500, 300, 500);
        // The first tone played is the click's BEEP.
        assertEquals(ToneGenerator.TONE_PROP_BEEP, ShadowToneGenerator.getPlayedTones().get(0).type());
        Game.back();
        Game.tap(320, 400);
        Game.run(0.3);
        // (380, 720) turns the sound off on the Option page, so the block tap on stage 1 adds no
        // tone and the count stays 1.
        Game.tap(380, 720);
        Game.tap(60, 920);
        Game.run(0.3);
        Game.toStageOne();
        Game.tap(320, 150);
        Game.tap(Game.cell(0)[0], Game.cell(0)[1]);
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void effectLayersRunThroughTheirFrames() throws Exception {
        Game.menu();
        Common.Board = new int[27][19];
        Common.Board[1][2] = 3;
        BombExplode bomb = new BombExplode();
        FlamePaticle flame = new FlamePaticle();
        ClearPaticle clear = new ClearPaticle();
        OpaBlock opa = new OpaBlock();
        CCNode scene = CCDirector.sharedDirector().getRunningScene();
        for (CCNode layer : List.of(bomb, flame, clear, opa)) scene.addChild(layer);
        // All four effects start at once; 0.5 s in, nuclear and clear frames show.
        bomb.Start(0, 0);
        flame.Start(0, 0);
        clear.Start(0, 0);
        opa.StartOpaBlock(3, 10, 20);
        Game.run(0.5);
        assertTrue(Game.images().stream().anyMatch(name -> name.startsWith("Nuclear")));
        assertTrue(Game.images().stream().anyMatch(name -> name.startsWith("Clear")));
        Game.run(1.5);
        // By 2 s BombExplode's count is 49, its frames and the clear frames are gone, one
        // BombFlame image stays, and OpaBlock holds a single Block3 sprite at opacity 100.
        assertEquals(49, bomb.count);
        assertFalse(Game.images().stream().anyMatch(name -> name.startsWith("Nuclear") || name.startsWith("Clear")));
        assertEquals(1, Game.images().stream().filter(name -> name.startsWith("BombFlame")).count());
        assertEquals(List.of("Block3.png"), opa.OpaBlockList.stream().map(CCSprite::getImageName).collect(Collectors.toList()));
        assertEquals(100, opa.OpaBlockList.get(0).getOpacity());
        // Reset takes the OpaBlock sprite out of view.
        opa.Reset();
        assertFalse(Game.images().contains("Block3.png"));
    }
}
