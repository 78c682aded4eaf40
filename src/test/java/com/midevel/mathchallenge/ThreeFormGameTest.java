/*
 * Plays GameActivityTest, chosen by a level_id extra, through each kind of level: four choices
 * (1), true/false (3), typed answers (4), cube questions (49), and the results screen of a level
 * above 42 (45). The helpers start a level, read text or visibility by view id, and pick a right
 * or wrong button from the activity's global_result. setUp gives every media source a 200 ms
 * length first, so the game's players can be built. Tests wait on idle(700) between answers before
 * the next click.
 */
package com.midevel.mathchallenge;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.midevel.mathchallenge.DbHelper.MyDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static com.midevel.mathchallenge.GamePlayTest.background;
import static com.midevel.mathchallenge.GamePlayTest.idle;
import static com.midevel.mathchallenge.GamePlayTest.pad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Plays GameActivityTest, the three-form game, started with a level_id.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreeFormGameTest {

    /**
     * Kept so tests can pause and resume the running game.
     */
    private ActivityController<GameActivityTest> controller;
    private GameActivityTest game;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    private void start(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivityTest.class).putExtra("level_id", level);
        controller = Robolectric.buildActivity(GameActivityTest.class, intent).setup();
        game = controller.get();
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return game.findViewById(id).getVisibility();
    }

    private Button choice(boolean right) {
        return GamePlayTest.choice(game, game.global_result, right);
    }

    /** The true/false button that says what the shown equation is. */
    private View trueFalse(boolean right) {
        // The last word of the question is the result it shows. For "3 + 4 = 7" with global_result
        // 7 the equation is true, so trueFalse(true) gives correct_btn. For "3 + 4 = 8" it gives
        // wrong_btn.
        String[] shown = text(R.id.qst_tv).split(" ");
        boolean isTrue = shown[shown.length - 1].equals(String.valueOf(game.global_result));
        return game.findViewById(isTrue == right ? R.id.correct_btn : R.id.wrong_btn);
    }

    @Test
    public void fourChoiceLevels() {
        start(1);
        assertEquals(View.VISIBLE, visibility(R.id.multi_choose_ll));
        assertEquals(View.GONE, visibility(R.id.true_false_ll));
        choice(true).performClick();
        // A right answer scores 10, and one wrong answer below leaves 2 hearts.
        assertEquals("10", text(R.id.scoreTv));
        idle(700);
        choice(false).performClick();
        assertEquals("2", text(R.id.heartsTv));
        controller.pause();
        // Hearts are still 2 after 13 seconds paused, so a paused game loses no heart.
        idle(13000);
        assertEquals("2", text(R.id.heartsTv));
    }

    @Test
    public void cubeLevelsKeepTheirOperators() {
        start(49);
        // The question is the assertion's message, so a failure shows the text that held the ×.
        assertFalse(text(R.id.qst_tv), text(R.id.qst_tv).contains("×"));
    }

    @Test
    public void trueFalseLevels() {
        start(3);
        assertEquals(View.VISIBLE, visibility(R.id.true_false_ll));
        assertEquals(View.GONE, visibility(R.id.multi_choose_ll));
        assertEquals(R.drawable.mbg2, background(game.findViewById(R.id.mrl)));
        View right = trueFalse(true);
        right.performClick();
        assertEquals("10", text(R.id.scoreTv));
        // The pressed button shows correctans1 right after the click and is back to ans1 after
        // idle(700).
        assertEquals(R.drawable.correctans1, background(right));
        idle(700);
        assertEquals(R.drawable.ans1, background(right));
        View wrong = trueFalse(false);
        wrong.performClick();
        assertEquals("2", text(R.id.heartsTv));
        assertEquals(R.drawable.wrongans1, background(wrong));
    }

    @Test
    public void typedAnswerLevels() {
        start(4);
        assertEquals(View.VISIBLE, visibility(R.id.write_answer_ll));
        assertEquals(View.GONE, visibility(R.id.multi_choose_ll));
        // Two minus keys give one "-", and below a "-" typed after a digit is dropped.
        pad(game, "--");
        assertEquals("-", text(R.id.write_answer_tv));
        // The digit differs from the result (2 when the result is 1, else 1), so typing it can
        // never count as the answer.
        String digit = game.global_result == 1 ? "2" : "1";
        pad(game, "c" + digit + "-");
        assertEquals(digit, text(R.id.write_answer_tv));
        pad(game, "c" + game.global_result);
        assertEquals("10", text(R.id.scoreTv));
        idle(700);
        // Eleven ones, negated unless the result is negative, always have the opposite sign to the
        // result. So the entry never matches and the score stays 10.
        pad(game, (game.global_result < 0 ? "" : "-") + "11111111111");
        assertEquals("10", text(R.id.scoreTv));
    }

    @Test
    public void resultsStoreTheScoreOfALevelAbove42() {
        start(45);
        choice(true).performClick();
        for (int i = 0; i < 3; i++) {
            idle(700);
            choice(false).performClick();
        }
        idle(700);
        // One right answer and three wrong ones end the game with video_dialog shown.
        assertEquals(View.VISIBLE, visibility(R.id.video_dialog));
        game.findViewById(R.id.restart).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.result_rel));
        assertEquals("10", text(R.id.high_score_num));
        // The score is also read straight from the database: level 45's first stored score is 10.
        assertEquals(10, new MyDatabase(RuntimeEnvironment.getApplication()).getScoresByLevel(45).get(0).getScore());
        controller.pause().resume();
        // Pausing and resuming over the results screen does not bring up the pause layout.
        assertEquals(View.GONE, visibility(R.id.pause_layout));
    }
}
