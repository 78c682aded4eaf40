/*
 * Checks the settings screen against the game and the score database: that saving stores the sound
 * choice in the default SharedPreferences and a game started afterwards keeps its bell silent, and
 * that the clear dialog wipes level scores on "sure" but not on its own back button. Each test
 * starts from the same state, built in setUp: a fresh MyDatabase with level 1 at 90, and a
 * SettingsActivity run through its lifecycle. The screen's main layout and clear dialog swap
 * visibility, which the tests check around each click.
 */
package com.midevel.mathchallenge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.midevel.mathchallenge.DbHelper.MyDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.midevel.mathchallenge.GamePlayTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private MyDatabase db;
    private SettingsActivity settings;

    @Before
    public void setUp() {
        // Level 1's score and its ranked score are both set to 90 before every test, so a check
        // for 0 after clearing or for 90 after backing out cannot pass by accident.
        db = new MyDatabase(RuntimeEnvironment.getApplication());
        db.updateLevelScore(1, 90);
        db.updateRank(db.getLevelMinScore(1).getID(), 90);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void saveStoresTheSoundChoiceAndTheGameFollowsIt() {
        CheckBox sound = settings.findViewById(R.id.sound);
        // The box starts checked, so the single click below turns sound off.
        assertTrue(sound.isChecked());
        sound.performClick();
        settings.findViewById(R.id.save).performClick();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settings);
        // The choice is stored as the string "0", not as a boolean.
        assertEquals("0", preferences.getString("sound", null));
        assertEquals(settings.getString(R.string.save_complete), ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        // A second activity reads the stored choice back, which shows the setting outlives the
        // screen that saved it.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((CheckBox) reopened.findViewById(R.id.sound)).isChecked());

        // Any media source reports a 200 ms length and no preparing delay, so GameActivity can
        // build its players.
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Intent play = new Intent(settings, GameActivity.class).putExtra("level_id", 1);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, play).setup().get();
        GamePlayTest.choice(game, game.global_result, true).performClick();
        assertEquals(" × 10", ((TextView) game.findViewById(R.id.scoreTv)).getText().toString());
        // The bell is read through reflection; it stays silent because the saved sound choice is
        // "0".
        assertFalse(((MediaPlayer) ReflectionHelpers.getField(game, "correctBell")).isPlaying());
    }

    @Test
    public void sureClearsEveryScore() {
        settings.findViewById(R.id.clear).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.clear_dialog).getVisibility());
        // While the dialog is open the main layout is GONE, but after either button the dialog
        // becomes INVISIBLE rather than GONE.
        assertEquals(View.GONE, settings.findViewById(R.id.main).getVisibility());
        settings.findViewById(R.id.sure).performClick();
        // The dialog closes after the click, so the checks wait on idle(700).
        idle(700);
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.clear_dialog).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.main).getVisibility());
        assertEquals(0, db.getLevelScore(1));
        assertEquals(0, db.getLevelMaxScore(1).getScore());
        // The snackbar is looked up by the material library's snackbar_text id in the decor view.
        TextView snackbar = settings.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(settings.getString(R.string.clear_finish), snackbar.getText().toString());
    }

    @Test
    public void theDialogsBackKeepsTheScores() {
        settings.findViewById(R.id.clear).performClick();
        settings.findViewById(R.id.back).performClick();
        idle(700);
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.clear_dialog).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.main).getVisibility());
        assertEquals(90, db.getLevelScore(1));
        assertEquals(90, db.getLevelMaxScore(1).getScore());

        // The event is passed as null, so only the key code reaches onKeyDown.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
