/*
 * Checks the level grid against what is stored: how many tiles it shows, which tiles are locked,
 * which stars each one shows and what a click starts. Each test builds LevelsActivity after any
 * database changes it needs, because the activity reads the levels only on creation. Tiles are
 * found by adapter position, which is the level number minus one.
 */
package com.midevel.mathchallenge;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.midevel.mathchallenge.DbHelper.MyDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LevelsActivityTest {

    private LevelsActivity levels;

    /**
     * Gives the laid-out row view at an adapter position.
     */
    private View tile(int position) {
        RecyclerView grid = levels.findViewById(R.id.recyclerView);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A tile counts as locked when its lock image is visible.
     */
    private boolean locked(int position) {
        return tile(position).findViewById(R.id.lock_level_img).getVisibility() == View.VISIBLE;
    }

    /**
     * Gives the drawable resource id of one star view on a tile, so fullstar and emptystar can be
     * compared.
     */
    private int star(int position, int star) {
        ImageView view = tile(position).findViewById(star);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void onAFreshDatabaseOnlyLevelOneOpensAGame() {
        levels = Robolectric.buildActivity(LevelsActivity.class).setup().get();
        assertEquals(42, ((RecyclerView) levels.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertFalse(locked(0));
        assertTrue(locked(1));

        tile(1).performClick();
        assertNull(shadowOf(levels).getNextStartedActivity());
        tile(0).performClick();
        Intent game = shadowOf(levels).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(1, game.getIntExtra("level_id", 0));

        levels.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(levels).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLevelOpensOnlyAboveSeventyAndItsStarsFollowItsOwnScore() {
        MyDatabase db = new MyDatabase(RuntimeEnvironment.getApplication());
        db.updateLevelScore(1, 70);
        db.updateLevelScore(2, 80);
        db.updateLevelScore(3, 120);
        levels = Robolectric.buildActivity(LevelsActivity.class).setup().get();

        assertTrue(locked(1));
        assertFalse(locked(2));
        assertFalse(locked(3));
        assertEquals(R.drawable.fullstar, star(0, R.id.star1));
        assertEquals(R.drawable.emptystar, star(0, R.id.star2));
        assertEquals(R.drawable.fullstar, star(1, R.id.star2));
        assertEquals(R.drawable.emptystar, star(1, R.id.star3));
        assertEquals(R.drawable.fullstar, star(2, R.id.star3));
        assertEquals(R.drawable.emptystar, star(3, R.id.star1));

        tile(2).performClick();
        // Position 2 is level 3, so the started game gets level_id 3.
        assertEquals(3, shadowOf(levels).getNextStartedActivity().getIntExtra("level_id", 0));
    }
}
