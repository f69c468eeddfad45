/*
 * Checks GamePlay's stage rules by opening a stage with the page request the stage select makes,
 * tapping cell centres and reading Common.Board against walks and bar tables from StageDataTest.
 * In the asserts a positive Board value is the layers left, -1 the block last taken, -2 one
 * passed, and below -2 one reachable next.
 */
package com.zenmerex.EraserBlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of a stage: which block may come next, layers, resets, the saved time and score. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayRulesTest {
    /**
     * Stops the activity after every test; Game.stop returns at once when none is held.
     */
    @After
    public void end() throws Exception {
        Game.stop();
    }

    /** The game on a stage of a chapter, opened as the stage select opens it. */
    static GamePlay play(int chapter, int stage) throws Exception {
        Game.menu();
        // GamePlay reads Cata and NowStage when built; GameLayer's PageCheck, every 0.1 s, sees
        // NextPage 4 within the 0.3 s run.
        Common.Cata = chapter;
        Common.NowStage = stage;
        Common.PrePage = 3;
        Common.NextPage = 4;
        Game.run(0.3);
        // Chapter 1 stages 1 to 3 also get the (320, 150) tap that PlayTest makes on the notice of
        // stage 1.
        if (chapter == 1 && stage < 4) Game.tap(320, 150);
        return (GamePlay) Game.page();
    }

    static void tap(int cell) {
        Game.run(0.4);
        Game.tap(Game.cell(cell)[0], Game.cell(cell)[1]);
    }

    static int board(int cell) {
        // Board is [column][row]: cell 7, with x 2 and y 1, reads Board[2][1].
        return Common.Board[cell % 5][cell / 5];
    }

    /** Cells the game marks reachable (-3..-5). */
    static List<Integer> reachable() {
        List<Integer> cells = new ArrayList<Integer>();
        for (int i = 0; i < 15; i++) if (board(i) < -2) cells.add(i);
        return cells;
    }

    @Test
    public void firstBlockIsAnyLaterOnlyAReachableNeighbourAndNoneTwice() throws Exception {
        play(1, 1);
        StageDataTest data = new StageDataTest();
        data.solve(1, 1);
        tap(6);
        assertEquals(-1, board(6));
        List<Integer> joined = new ArrayList<Integer>();
        // A neighbour of cell 6 counts only where the stage has a bar in that direction.
        for (int d = 0; d < 8; d++) {
            int x = 1 + StageDataTest.STEPS[d][0];
            int y = 1 + StageDataTest.STEPS[d][1];
            if (x >= 0 && y >= 0 && x < 3 && y < 3 && data.bars[6][d]) joined.add(y * 5 + x);
        }
        joined.sort(null);
        assertEquals(joined, reachable());
        int away = -1;
        // Some 3x3 cell with no bar to cell 6: tapping it leaves it at 1 and cell 6 still current.
        for (int i = 0; i < 15; i++) if (i % 5 < 3 && i != 6 && !joined.contains(i)) away = i;
        if (away >= 0) {
            tap(away);
            assertEquals(1, board(away));
            assertEquals(-1, board(6));
        }
        // A neighbour with a way on, so that no dead end resets the board.
        int next = -1;
        for (int cell : joined) {
            for (int d = 0; d < 8; d++) {
                int x = cell % 5 + StageDataTest.STEPS[d][0];
                int y = cell / 5 + StageDataTest.STEPS[d][1];
                if (x >= 0 && y >= 0 && x < 3 && y < 3 && y * 5 + x != 6 && data.bars[cell][d]) next = cell;
            }
        }
        tap(next);
        assertEquals(-1, board(next));
        // Moving on turns cell 6 from -1 to -2, and tapping it again changes nothing.
        assertEquals(-2, board(6));
        tap(6);
        assertEquals(-2, board(6));
        assertEquals(-1, board(next));
    }

    @Test
    public void layeredBlocksLoseOneLayerAVisit() throws Exception {
        // Chapter 3's stage 1 is read here for one two-layer and one three-layer cell.
        play(3, 1);
        int two = -1;
        int three = -1;
        for (int i = 0; i < 15; i++) {
            if (board(i) == 2) two = i;
            if (board(i) == 3) three = i;
        }
        tap(three);
        assertEquals(2, board(three));
        int next = reachable().get(0);
        tap(next);
        // The three-layer cell, now at 2, is then either reachable again (-4) or not reachable at
        // all.
        assertTrue(board(three) == -4 || !reachable().contains(three));
        Game.tap(600, 830);
        assertEquals(3, board(three));
        assertEquals(2, board(two));
        tap(two);
        assertEquals(1, board(two));
        // A walk that enters each block once a layer clears chapters 2 and 3.
        for (int chapter = 2; chapter <= 3; chapter++) {
            List<Integer> path = new StageDataTest().solve(chapter, 1);
            play(chapter, 1);
            // solve's walk enters each cell once a layer, so tapping it in order clears the stage.
            for (int cell : path) tap(cell);
            Game.run(3);
            assertTrue(Game.images().contains("Clear.png"));
            Game.stop();
        }
    }

    @Test
    public void theBoardSizeFollowsTheStage() throws Exception {
        // Band edges of the board size: 15 is 3x3, 16 is 3x4, 41 is 4x4, 81 is 4x5, 121 is 5x4,
        // 161 is 5x5 and 201 is 5x6.
        int[] stages = {15, 16, 41, 81, 121, 161, 201};
        int[] blocks = {9, 12, 16, 20, 20, 25, 30};
        play(3, 240);
        for (int k = 0; k < stages.length; k++) {
            Common.NowStage = stages[k];
            Common.PrePage = 3;
            Common.NextPage = 4;
            Game.run(0.3);
            assertEquals(blocks[k], Common.TotalBlockCount);
            long shown = Game.images().stream().filter(name -> name.matches("Block[1-9].png")).count();
            assertTrue(shown >= blocks[k]);
        }
    }

    @Test
    public void deadEndsQuickMissesAndTheResetButtonResetTheBoard() throws Exception {
        GamePlay play = play(1, 1);
        // Slow misses keep the path; two quick ones reset it.
        tap(0);
        // Misses 0.55 s apart keep the path; the third, 0.15 s after the second, resets cell 0 to
        // 1.
        Game.run(0.4);
        Game.tap(50, 200);
        Game.run(0.4);
        Game.tap(50, 200);
        assertEquals(-1, board(0));
        Game.tap(50, 200);
        assertEquals(1, board(0));
        // The reset button.
        tap(0);
        Game.tap(600, 830);
        assertEquals(1, board(0));
        assertEquals(0, play.StartTouch);
        // Follow the first reachable block each time until a dead end, not a clear, comes.
        for (int start = 0; start < 15; start++) {
            if (start % 5 > 2) continue;
            Game.tap(600, 830);
            tap(start);
            while (!reachable().isEmpty()) tap(reachable().get(0));
            if (play.m_Clear == 0) break;
            play = play(1, 1);
        }
        // After the dead end StartTouch is 2, and the next tap puts every block back to 1.
        assertEquals(2, play.StartTouch);
        tap(0);
        for (int i = 0; i < 15; i++) if (i % 5 < 3) assertEquals(1, board(i));
    }

    @Test
    public void aClearSavesTheTimeOnlyWhenFirstOrBetterAndScoresIt() throws Exception {
        List<Integer> path = new StageDataTest().solve(1, 1);
        // Clear times 9, 30 and 3: the code-3 value takes the first, keeps 9 against the slower
        // 30, and takes the faster 3.
        int[] times = {9, 30, 3};
        int[] saved = {9, 9, 3};
        int[] scores = {10, 0, 30};
        for (int k = 0; k < 3; k++) {
            GamePlay play = play(1, 1);
            // A stage cleared before asks first; (160, 480) is the choice that PlayTest sees
            // replaying with no traced bars.
            if (k > 0) Game.tap(160, 480);
            for (int cell : path.subList(0, path.size() - 1)) tap(cell);
            Game.run(0.4);
            // Set just before the last tap, so the clear reads this time.
            play.m_PrintTime = times[k];
            float[] last = Game.cell(path.get(path.size() - 1));
            Game.tap(last[0], last[1]);
            assertEquals(scores[k], play.m_BestScore);
            Game.run(3);
            assertEquals(saved[k], Game.saved(3));
            Game.stop();
        }
        // After a fresh start, code 6 holds 30, the third clear's score.
        Game.start();
        assertEquals(30, Game.saved(6));
    }
}
