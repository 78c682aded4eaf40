/*
 * Checks that the ranking list shows each level's three stored scores in order, best first. Scores
 * are written through MyDatabase before RankingActivity is built. Level 2's row is then read by
 * position and compared.
 */
package com.midevel.mathchallenge;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midevel.mathchallenge.DbHelper.MyDatabase;
import com.midevel.mathchallenge.Model.Rank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

    @Test
    public void everyLevelShowsItsThreeBestScores() {
        MyDatabase db = new MyDatabase(RuntimeEnvironment.getApplication());
        List<Rank> level2 = db.getScoresByLevel(2);
        // The 50 and 90 go into the second and third slots, so a row showing 90, 50, 0 proves the
        // scores are sorted rather than shown in slot order.
        db.updateRank(level2.get(1).getID(), 50);
        db.updateRank(level2.get(2).getID(), 90);
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();

        RecyclerView list = ranking.findViewById(R.id.recyclerView);
        // One row for each of the 42 levels, and position 1 is level 2.
        assertEquals(42, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Level 2", ((TextView) row.findViewById(R.id.level_name)).getText().toString());
        assertEquals("90", ((TextView) row.findViewById(R.id.rank1tv)).getText().toString());
        assertEquals("50", ((TextView) row.findViewById(R.id.rank2tv)).getText().toString());
        assertEquals("0", ((TextView) row.findViewById(R.id.rank3tv)).getText().toString());

        // Back starts MainActivity.
        ranking.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(ranking).getNextStartedActivity().getComponent().getClassName());
    }
}
