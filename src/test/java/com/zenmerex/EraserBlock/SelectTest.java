/*
 * Drives the menu's chapter and stage pages through Game's tap, drag and run helpers, then checks
 * Common.NowPage, Common.NowStage and Common.Cata. Each test first writes the unlocked MaxStage
 * into the Option table and reaches the chapter page through toChapters. The last test also
 * records a chapter page's draw calls through a GL10 proxy to read its page dots.
 */
package com.zenmerex.EraserBlock;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Taps on the stage and chapter pages: stage numbers, locks and page dots. */
@RunWith(RobolectricTestRunner.class)
public class SelectTest {
    /**
     * Stops the game that the test started through Game.menu.
     */
    @After
    public void end() throws Exception {
        Game.stop();
    }

    /**
     * Saves the SQL, then taps at 320,680 and runs one second, which leaves the page the tests
     * treat as the chapter page, page 2.
     */
    static void toChapters(String sql) throws Exception {
        Game.menu();
        Game.save(sql);
        Game.tap(320, 680);
        Game.run(1);
    }

    @Test
    public void stageTapsGiveTheStageOfThePageUpToTheMaxStage() throws Exception {
        toChapters("UPDATE Option SET MaxStage = 30");
        Game.tap(320, 500);
        Game.run(1);
        Game.tap(380, 670);
        assertEquals(3, Common.NowPage);
        // With MaxStage 30, the stage at 120,780 on this page is 25, and tapping it opens page 4.
        Game.tap(120, 780);
        Game.run(0.3);
        assertEquals(4, Common.NowPage);
        assertEquals(25, Common.NowStage);
        Game.back();
        Game.run(0.5);
        // A 200-point drag to the right moves back one stage page, where the tap at 500,250 gives
        // stage 24.
        Game.drag(300, 500, 500, 500);
        Game.run(0.5);
        Game.tap(500, 250);
        Game.run(0.3);
        assertEquals(24, Common.NowStage);
    }

    @Test
    public void aShortSlideOverAChapterOrAStageIsNoTap() throws Exception {
        toChapters("UPDATE Option SET MaxStage = 1");
        // A 40-point slide counts as no tap, so the chapter page, page 2, stays.
        Game.drag(300, 500, 340, 500);
        Game.run(0.5);
        assertEquals(2, Common.NowPage);
        Game.tap(320, 500);
        Game.run(1);
        // The same short slide over a stage keeps the stage page, page 3.
        Game.drag(100, 780, 140, 780);
        Game.run(0.5);
        assertEquals(3, Common.NowPage);
    }

    @Test
    public void chaptersTwoAndThreeOpenAtStage101OfThePreviousOne() throws Exception {
        toChapters("UPDATE Option SET MaxStage = 101");
        Game.drag(500, 500, 300, 500);
        Game.run(0.5);
        Game.drag(500, 500, 300, 500);
        Game.run(0.5);
        // After two drags left, the tap on chapter 3 keeps page 2 with MaxStage 101.
        Game.tap(320, 500);
        Game.run(0.3);
        assertEquals(2, Common.NowPage);
        Game.drag(300, 500, 500, 500);
        Game.run(0.5);
        // One drag back reaches chapter 2, which opens and sets Cata to 2.
        Game.tap(320, 500);
        Game.run(0.3);
        assertEquals(3, Common.NowPage);
        assertEquals(2, Common.Cata);
    }

    @Test
    public void chapterPageDotsMarkTheCurrentPage() throws Exception {
        toChapters("UPDATE Option SET MaxStage = 1");
        Game.drag(500, 500, 300, 500);
        Game.run(0.5);
        List<String> calls = new ArrayList<String>();
        // Records the red value of each glColor4f and each glVertexPointer as a circle; every call
        // returns null.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, method, args) -> {
            if (method.getName().equals("glColor4f")) calls.add("color " + args[0]);
            if (method.getName().equals("glVertexPointer")) calls.add("circle");
            return null;
        });
        ((ScrollChapter) Game.page()).draw(gl);
        // Each page: an outer white circle, then an inner one, white on the current page only.
        List<String> inner = new ArrayList<String>();
        for (int i = 0; i < calls.size(); i++) {
            // Keeps the color set just before each of the first eight circles, that is, four outer
            // and inner pairs.
            if (calls.get(i).equals("circle") && inner.size() < 8) inner.add(calls.get(i - 1));
        }
        // Only the third pair's inner circle is drawn white.
        assertEquals(List.of("color 1.0", "color 0.45", "color 1.0", "color 0.45", "color 1.0", "color 1.0", "color 1.0", "color 0.45"), inner);
    }
}
