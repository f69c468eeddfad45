/*
 * Checks the SQLite helper's saved progress against a real database under Robolectric. Each test
 * seeds the database with setFirstInput and sets the Common statics the helper reads. It then
 * drives SetSQL and GetSQL through numbered modes and checks the returned values or the rows.
 * Where a test needs finished stages, row fills the StageData tables directly.
 */
package com.zenmerex.EraserBlock;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved progress: total score, unlocking, best time rows and the traced bars. */
@RunWith(RobolectricTestRunner.class)
public class SQLiteTest {
    SQLite sqlite;
    SQLiteDatabase db;

    @Before
    public void open() {
        sqlite = new SQLite(RuntimeEnvironment.getApplication());
        db = sqlite.getWritableDatabase();
        sqlite.setFirstInput(db);
        // Common's fields are static and outlive a test, so each test restarts at chapter 1, stage
        // 1, with 90 zeroed bar colors.
        Common.Cata = 1;
        Common.NowStage = 1;
        Common.m_BarColor = new int[90];
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * The chapter number picks the table, StageData1 to StageData3.
     */
    void row(int chapter, int stage, int bar, int time, int score) {
        db.execSQL("INSERT INTO StageData" + chapter + " (Stage,Bar,BestTime,Score) VALUES (?,?,?,?)", new Object[] {stage, bar, time, score});
    }

    @Test
    public void totalScoreAddsTheFinishedStagesOfTheThreeChapters() {
        row(2, 1, 0, 30, 5);
        row(3, 1, 0, 20, 7);
        // Only chapters 2 and 3 have rows so far: 5 + 7 = 12.
        assertEquals(12, sqlite.GetSQL(db, 5));
        row(1, 1, 0, 40, 10);
        row(1, 2, 0, 50, 20);
        row(1, 3, 5, 0, 99);
        // The row with BestTime 0 is left out: 10 + 20 + 5 + 7 = 42.
        assertEquals(42, sqlite.GetSQL(db, 5));
        // Mode 6 is expected to give the same sum as mode 5.
        assertEquals(42, sqlite.GetSQL(db, 6));
    }

    @Test
    public void aClearUnlocksTheNextStageOnlyWhenItWasTheHighest() {
        sqlite.SetSQL(db, 3);
        assertEquals(2, sqlite.GetSQL(db, 12));
        // A second clear of stage 1 leaves the value at 2, because stage 1 is no longer the
        // highest open stage.
        sqlite.SetSQL(db, 3);
        assertEquals(2, sqlite.GetSQL(db, 12));
        Common.Cata = 2;
        sqlite.SetSQL(db, 3);
        // Under chapter 2 the clear shows in mode 7, while mode 8 stays at 1.
        assertEquals(2, sqlite.GetSQL(db, 7));
        assertEquals(1, sqlite.GetSQL(db, 8));
    }

    @Test
    public void aFinishedRowIsReplacedWithItsTimeAndScore() {
        Common.NowStage = 3;
        Common.TotalBlockCount = 20;
        sqlite.SetSQL(db, 4, 40);
        // The time 20 replaces 40 in the same row rather than adding a second row, and the helper
        // stores a Score of 90 given TotalBlockCount 20.
        sqlite.SetSQL(db, 4, 20);
        Cursor cur = db.rawQuery("SELECT BestTime, Score FROM StageData1 WHERE Stage = 3", null);
        assertEquals(1, cur.getCount());
        cur.moveToFirst();
        assertEquals(20, cur.getInt(0));
        assertEquals(90, cur.getInt(1));
        cur.close();
        // Mode 3 returns that stored time for the current stage.
        assertEquals(20, sqlite.GetSQL(db, 3));
    }

    @Test
    public void theTracedBarsOfAClearComeBackForTheRetryPrompt() {
        sqlite.SetSQL(db, 1, 5);
        sqlite.SetSQL(db, 1, 37);
        // Every entry is set to 3, so only the entries that GetSQL zeroes change.
        java.util.Arrays.fill(Common.m_BarColor, 3);
        // Mode 2 returns 1 while traced bars are stored and zeroes those entries, here 5 and 37,
        // leaving 36 at 3.
        assertEquals(1, sqlite.GetSQL(db, 2));
        assertEquals(0, Common.m_BarColor[5]);
        assertEquals(0, Common.m_BarColor[37]);
        assertEquals(3, Common.m_BarColor[36]);
        // SetSQL mode 2 clears the stored bars, after which GetSQL mode 2 returns 0.
        sqlite.SetSQL(db, 2);
        assertEquals(0, sqlite.GetSQL(db, 2));
    }
}
