/*
 * Exercises MyDatabase directly: ranking slots, level scores, resets, perfect-score counts and
 * stored questions. Each test opens the database on the application context and writes through the
 * same methods that the activities use. Results are read back through the query methods, which
 * also fixes the order in which they return rows.
 */
package com.midevel.mathchallenge;

import com.midevel.mathchallenge.DbHelper.MyDatabase;
import com.midevel.mathchallenge.Model.Level;
import com.midevel.mathchallenge.Model.Rank;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class MyDatabaseTest {

    private MyDatabase db;

    @Before
    public void open() {
        db = new MyDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Keeps the order that getScoresByLevel returns, so assertions on the array also check that
     * the best score comes first.
     */
    private int[] scores(int level) {
        List<Rank> ranks = db.getScoresByLevel(level);
        int[] scores = new int[ranks.size()];
        for (int i = 0; i < scores.length; i++)
            scores[i] = ranks.get(i).getScore();
        return scores;
    }

    @Test
    public void aNewScoreTakesTheLowestSlotAndTheBestComesFirst() {
        // getLevelMinScore picks a zero slot. After 50 is written there, the next lowest is a
        // different slot that still holds 0, so repeated saves fill the three slots in turn.
        Rank lowest = db.getLevelMinScore(5);
        db.updateRank(lowest.getID(), 50);
        Rank next = db.getLevelMinScore(5);
        assertNotEquals(lowest.getID(), next.getID());
        assertEquals(0, next.getScore());
        db.updateRank(next.getID(), 90);

        // After 50 and 90 are written, the max is the slot holding 90 and the min is the untouched
        // slot with 0. A level with nothing written reads back as three zeros.
        assertEquals(90, db.getLevelMaxScore(5).getScore());
        assertEquals(next.getID(), db.getLevelMaxScore(5).getID());
        assertEquals(0, db.getLevelMinScore(5).getScore());
        assertEquals("[90, 50, 0]", java.util.Arrays.toString(scores(5)));
        assertEquals("[0, 0, 0]", java.util.Arrays.toString(scores(56)));
    }

    @Test
    public void levelScoresAreStoredAndResetsZeroEveryScore() {
        // After a score of 110 is stored for level 3, the third entry of the 42-level list is
        // level 3 and carries that 110.
        db.updateLevelScore(3, 110);
        List<Level> levels = db.getAllLevels();
        assertEquals(42, levels.size());
        assertEquals(42, db.getLevelsCount());
        assertEquals(3, levels.get(2).getID());
        assertEquals(110, levels.get(2).getPlayer_score());
        assertEquals(110, db.getLevelScore(3));
        db.updateRank(db.getLevelMinScore(3).getID(), 110);

        // Both resets are needed: resetLevelScore clears the level scores, and resetRank zeroes
        // every ranking slot.
        db.resetLevelScore();
        db.resetRank();
        assertEquals(0, db.getAllScores());
        assertEquals(0, db.getLevelMaxScore(3).getScore());
        for (Rank rank : db.getAllRanking())
            assertEquals(0, rank.getScore());
    }

    @Test
    public void countMaxScoresCountsOnlyPerfectScoresOfItsLevel() {
        // Level 1 gets 120, 120 and 110, and level 2 gets one 120. The counts are 2, 1 and 0, so a
        // 110 never counts and no level counts another level's scores.
        List<Rank> level1 = db.getScoresByLevel(1);
        db.updateRank(level1.get(0).getID(), 120);
        db.updateRank(level1.get(1).getID(), 120);
        db.updateRank(level1.get(2).getID(), 110);
        db.updateRank(db.getLevelMinScore(2).getID(), 120);

        assertEquals(2, db.countMaxScores(1));
        assertEquals(1, db.countMaxScores(2));
        assertEquals(0, db.countMaxScores(3));
    }

    @Test
    public void storedQuestionsComeAtMostTwelveOfTheirLevelOnly() {
        // Level 1 has twelve questions stored, level 2 has two and level 3 none.
        assertEquals(12, db.getQuestionByLevel(1).size());
        assertEquals(2, db.getQuestionByLevel(2).size());
        assertEquals(0, db.getQuestionByLevel(3).size());
    }
}
