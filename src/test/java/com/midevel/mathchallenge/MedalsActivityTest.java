/*
 * Checks that the medal list gives a gold cup only for a perfect stored score. Rankings are
 * written through MyDatabase before MedalsActivity is built, because the medals are computed once
 * in onCreate. Rows are then read by position, which follows the level order.
 */
package com.midevel.mathchallenge;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midevel.mathchallenge.DbHelper.MyDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MedalsActivityTest {

    @Test
    public void aPerfectScoreEarnsItsLevelsGoldCup() {
        MyDatabase db = new MyDatabase(RuntimeEnvironment.getApplication());
        // Level 1 gets 120 and level 2 gets 110 in their lowest slots. Only level 1 should earn
        // the cup, which shows that 110 is not enough.
        db.updateRank(db.getLevelMinScore(1).getID(), 120);
        db.updateRank(db.getLevelMinScore(2).getID(), 110);
        MedalsActivity medals = Robolectric.buildActivity(MedalsActivity.class).setup().get();

        RecyclerView list = medals.findViewById(R.id.recyclerView);
        // One row for each of the 42 levels, named "Level" plus its number.
        assertEquals(42, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Level 1", ((TextView) first.findViewById(R.id.medal_name)).getText().toString());
        assertEquals(R.drawable.gold_cup, cup(first));
        assertEquals("Level 2", ((TextView) second.findViewById(R.id.medal_name)).getText().toString());
        assertEquals(R.drawable.no_cup, cup(second));

        // Back starts MainActivity.
        medals.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(medals).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Gives the resource id behind a row's medal picture, either gold_cup or no_cup.
     */
    private int cup(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.medal_img)).getDrawable()).getCreatedFromResId();
    }
}
