package com.zenmerex.EraserBlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** Every stage of every chapter can be cleared by the game's rules, from the stage data alone. */
public class StageDataTest {
    static final int[][] STEPS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, -1}, {-1, -1}, {1, 1}, {-1, 1}};

    /** Bar id between (a,b) and its neighbour in direction d, as SearchNextBlock reads it. */
    static int bar(int a, int b, int d) {
        switch (d) {
            case 0: return b * 17 + a + 1;
            case 1: return b * 17 + a;
            case 2: return b * 17 + a * 3 + 5;
            case 3: return (b - 1) * 17 + a * 3 + 5;
            case 4: return (b - 1) * 17 + a * 3 + 7;
            case 5: return (b - 1) * 17 + (a - 1) * 3 + 6;
            case 6: return b * 17 + a * 3 + 6;
            default: return b * 17 + (a - 1) * 3 + 7;
        }
    }

    static int check(int chapter, int n) {
        if (chapter == 1) return Common.NowStage < 101 ? Common.LineCheck(n) : Common.LineCheck100(n);
        if (chapter == 2) return Common.NowStage < 101 ? Common.LineCheck2(n) : Common.LineCheck200(n);
        return Common.LineCheck3(n);
    }

    int chapter;
    int[] layers = new int[30];
    int[] hint = new int[7];
    boolean[][] bars = new boolean[30][8];
    Set<String> failed = new HashSet<String>();
    List<Integer> path = new ArrayList<Integer>();

    @Test
    public void everyStageOfEveryChapterClears() {
        for (int chapter = 1; chapter <= 3; chapter++) {
            for (int stage = 1; stage <= 240; stage++) {
                solve(chapter, stage);
                for (int base : new int[] {0, 1000, 2000, 10000, 15000, 20000, 30000, 40000, 50000, 60000}) {
                    for (int n = base + 1; n < base + 90; n++) {
                        assertEquals(Common.LineCheck(n), Common.LineCheck100(n));
                        assertEquals(Common.LineCheck2(n), Common.LineCheck200(n));
                    }
                }
            }
        }
    }

    /** A walk that clears the stage, found from its data alone by the game's rules. */
    List<Integer> solve(int chapter, int stage) {
        this.chapter = chapter;
        Common.Cata = chapter;
        Common.NowStage = stage;
        int w = stage < 41 ? 3 : stage < 121 ? 4 : 5;
        int h = stage < 16 ? 3 : stage < 81 ? 4 : stage < 121 ? 5 : stage < 161 ? 4 : stage < 201 ? 5 : 6;
        int extra = 0;
        for (int i = 0; i < 30; i++) {
            boolean in = i % 5 < w && i / 5 < h;
            // Layers as GamePlay's constructor reads them; ResetMap's reading must agree.
            layers[i] = in ? 1 : 0;
            if (chapter > 1 && check(chapter, 1001 + i) == 1) layers[i] = 2;
            if (chapter == 3) assertEquals(Common.LineCheck2(1001 + i), Common.LineCheck3(1001 + i));
            if (chapter == 3 && Common.LineCheck3(2001 + i) == 1) layers[i] = 3;
            assertTrue(in || layers[i] == 0);
            extra += Math.max(0, layers[i] - 1);
            for (int k = 0; k < 7; k++) if (check(chapter, (k == 0 ? 10001 : k == 6 ? 15001 : 10001 + k * 10000) + i) == 1) hint[k] = i;
            for (int d = 0; d < 8; d++) bars[i][d] = check(chapter, bar(i % 5, i / 5, d)) == 1;
        }
        assertEquals("layers of chapter " + chapter + " stage " + stage, chapter > 1, extra > 0);
        layers[hint[0]]--;
        failed.clear();
        path.clear();
        assertTrue("chapter " + chapter + " stage " + stage, walk(hint[0], 1, w * h + extra - 1));
        path.add(0, hint[0]);
        return path;
    }

    /**
     * Depth-first over the bars: the hinted start, steps 1..5 and end, every cell entered as often
     * as its layers; the neighbour with the fewest onward bars is tried first.
     */
    boolean walk(int at, int step, int left) {
        if (left == 0) return at == hint[6];
        long state = at;
        for (int i = 0; i < 30; i++) state = state * 4 + layers[i];
        if (step > 5 && !failed.add(state + ":" + at) || !open(at)) return false;
        List<int[]> moves = new ArrayList<int[]>();
        for (int next : next(at)) {
            if (step > 5 || next == hint[step]) {
                layers[next]--;
                moves.add(new int[] {next(next).size(), next});
                layers[next]++;
            }
        }
        moves.sort((x, y) -> x[0] - y[0]);
        for (int[] move : moves) {
            layers[move[1]]--;
            boolean done = walk(move[1], step + 1, left - 1);
            layers[move[1]]++;
            if (done) {
                path.add(0, move[1]);
                return true;
            }
        }
        return false;
    }

    /**
     * False when the cells left can't all be reached from at along bars, or a cell to be entered
     * once more, other than the end, has fewer than two ways in and out (a layered neighbour
     * gives two).
     */
    boolean open(int at) {
        boolean[] reached = new boolean[30];
        List<Integer> queue = new ArrayList<Integer>();
        queue.add(at);
        reached[at] = true;
        for (int k = 0; k < queue.size(); k++) {
            for (int n : next(queue.get(k))) {
                if (!reached[n]) queue.add(n);
                reached[n] = true;
            }
        }
        for (int i = 0; i < 30; i++) {
            if (layers[i] > 0 && !reached[i]) return false;
            int ways = next(at).contains(i) ? 1 : 0;
            for (int n : next(i)) ways += Math.min(2, layers[n]);
            if (layers[i] == 1 && i != hint[6] && i != at && ways < 2) return false;
        }
        return true;
    }

    /** Cells that can be entered from cell at: neighbours with layers left, joined by a bar. */
    List<Integer> next(int at) {
        List<Integer> cells = new ArrayList<Integer>();
        for (int d = 0; d < 8; d++) {
            int x = at % 5 + STEPS[d][0];
            int y = at / 5 + STEPS[d][1];
            if (x >= 0 && y >= 0 && x < 5 && y < 6 && layers[y * 5 + x] > 0 && bars[at][d]) cells.add(y * 5 + x);
        }
        return cells;
    }
}
