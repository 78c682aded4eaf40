/*
 * Drives GameActivity under Robolectric as a player would. Tests start it with a level_id extra,
 * click its answer buttons or number pad, and advance the main looper's clock to run its delayed
 * steps. They then read views, drawable resource ids and the database. Most answers are followed
 * by idle(700) so that the post-answer delay ends and the next question is shown before the next
 * click. The helpers choice and pad are static so that other tests can play an activity the same
 * way.
 */
package com.midevel.mathchallenge;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevel.mathchallenge.DbHelper.MyDatabase;
import com.midevel.mathchallenge.Model.Rank;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays GameActivity as LevelsActivity starts it, through its own views.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

    private ActivityController<GameActivity> controller;
    private GameActivity game;
    private MyDatabase db;

    @Before
    public void setUp() {
        // Every MediaPlayer data source gets a 200 ms duration and no preparation delay, so the
        // game's sounds can be prepared and played under ShadowMediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Opened on the same application context that the activity uses, so the tests see what the
        // game stores.
        db = new MyDatabase(RuntimeEnvironment.getApplication());
    }

    private void start(int level) {
        // The same extra that a level tile sends, as LevelsActivityTest checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("level_id", level);
        // setup runs create, start and resume, so the first question and its timer are live when
        // start returns.
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        game = controller.get();
    }

    /**
     * Advances the paused main looper's clock and runs every task posted within that time, such as
     * timer ticks and the post-answer delay.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return game.findViewById(id).getVisibility();
    }

    /**
     * Gives the resource id that the view's current background was inflated from, so a highlight
     * can be compared with R.drawable ids.
     */
    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private int image(int id) {
        return shadowOf(((ImageView) game.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The answer button that shows the answer (right) or one that does not. */
    static Button choice(Activity screen, int answer, boolean right) {
        for (int id : new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4}) {
            Button button = screen.findViewById(id);
            if (button.getText().toString().equals(String.valueOf(answer)) == right)
                return button;
        }
        throw new AssertionError("no such choice");
    }

    private Button choice(boolean right) {
        return choice(game, game.global_result, right);
    }

    /**
     * Each click is followed by 700 ms of idle time, so the next click lands on a fresh question.
     */
    private void answer(boolean right, int times) {
        for (int i = 0; i < times; i++) {
            choice(right).performClick();
            idle(700);
        }
    }

    /** Keys on the number pad, '-' and 'c' included. */
    static void pad(Activity screen, String keys) {
        for (char key : keys.toCharArray()) {
            String name = key == '-' ? "btn_m" : "btn_" + key;
            screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName())).performClick();
        }
    }

    /**
     * Three wrong answers use up the three hearts and open the video offer, and restart declines
     * it, which leads to the results.
     */
    private void endWithoutVideo() {
        answer(false, 3);
        game.findViewById(R.id.restart).performClick();
    }

    @Test
    public void fourChoicesScoreTheRightButtonAndTakeAHeartForAWrongOne() {
        start(1);
        assertEquals(View.GONE, visibility(R.id.number_ll));
        Button right = choice(true);
        right.performClick();
        assertEquals(" × 10", text(R.id.scoreTv));
        assertEquals(R.drawable.correctans1, background(right));
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(game, "correctBell")).isPlaying());
        idle(700);
        assertEquals(R.drawable.ans1, background(right));

        Button wrong = choice(false);
        right = choice(true);
        wrong.performClick();
        assertEquals(" × 2", text(R.id.heartsTv));
        assertEquals(" × 10", text(R.id.scoreTv));
        assertEquals(R.drawable.wrongans1, background(wrong));
        assertEquals(R.drawable.correctans1, background(right));
        // The buttons stay disabled for the 700 ms delay and are enabled again with the next
        // question.
        assertFalse(right.isEnabled());
        idle(700);
        assertTrue(right.isEnabled());
    }

    @Test
    public void theNumberPadDeletesTakesMinusFirstAndScoresTheRightNumber() {
        // Level 3 replaces the four buttons with the number pad.
        start(3);
        assertEquals(View.VISIBLE, visibility(R.id.number_ll));
        assertEquals(View.GONE, visibility(R.id.ll1));
        // A second minus is ignored, and so is a minus after a digit.
        pad(game, "--");
        assertEquals("-", text(R.id.et_answer));
        pad(game, "c");
        assertEquals("", text(R.id.et_answer));
        // Picks a digit that is not the answer, so typing it cannot score.
        String digit = game.global_result == 1 ? "2" : "1";
        pad(game, digit + "-");
        assertEquals(digit, text(R.id.et_answer));
        // Typing the exact answer scores at once, with no confirm key, and the field is emptied
        // after the delay.
        pad(game, "cc" + game.global_result);
        assertEquals(" × 10", text(R.id.scoreTv));
        idle(700);
        assertEquals("", text(R.id.et_answer));
        // A run of ones with the opposite sign can never equal the answer, and it also goes past
        // the int range. Play must go on without scoring, so the score stays at 10.
        pad(game, (game.global_result < 0 ? "" : "-") + "11111111111");
        assertEquals(" × 10", text(R.id.scoreTv));
    }

    @Test
    public void theTimerCountsTenToZeroThenCostsAHeart() {
        start(1);
        java.util.List<String> shown = new java.util.ArrayList<>();
        // Samples every 100 ms and records each change of the shown time until a heart is lost,
        // giving up after 200 samples, which is 20 s.
        for (int i = 0; i < 200 && text(R.id.heartsTv).equals(" × 3"); i++) {
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(text(R.id.timer)))
                shown.add(text(R.id.timer));
            idle(100);
        }
        // The count must show each second from 10 down to 0 with none skipped, and only then take
        // a heart.
        assertEquals("[10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0]", shown.toString());
        assertEquals(" × 2", text(R.id.heartsTv));
        idle(700);
        assertNotEquals("0", text(R.id.timer));
    }

    @Test
    public void outOfHeartsTheVideoGivesUnlimitedHearts() {
        // After three wrong answers, watching the video sets the hearts to unlimited, so two
        // further wrong answers neither end the game nor show the results.
        start(1);
        answer(false, 3);
        assertEquals(View.VISIBLE, visibility(R.id.video_dialog));
        assertTrue(game.findViewById(R.id.watch).isEnabled());
        game.findViewById(R.id.watch).performClick();
        idle(700);
        assertEquals(View.INVISIBLE, visibility(R.id.video_dialog));
        assertEquals(" ∞", text(R.id.heartsTv));
        answer(false, 2);
        assertEquals(" ∞", text(R.id.heartsTv));
        assertEquals(View.VISIBLE, visibility(R.id.qst_tv));
        assertEquals(View.GONE, visibility(R.id.result_rel));
    }

    @Test
    public void decliningTheVideoShowsTheResults() {
        // Pausing and resuming while the results are shown must not bring up the pause overlay.
        start(1);
        endWithoutVideo();
        assertEquals(View.INVISIBLE, visibility(R.id.video_dialog));
        assertEquals(View.VISIBLE, visibility(R.id.result_rel));
        controller.pause().resume();
        assertEquals(View.GONE, visibility(R.id.pause_layout));
    }

    @Test
    public void withNoVideoLoadedWatchIsDisabled() {
        start(1);
        // Reports a failed video load before the hearts run out, so the offer opens with watch
        // disabled and the no-video message shown.
        game.onRewardedVideoAdFailedToLoad(3);
        answer(false, 3);
        assertEquals(View.VISIBLE, visibility(R.id.video_dialog));
        assertFalse(game.findViewById(R.id.watch).isEnabled());
        assertEquals(View.VISIBLE, visibility(R.id.tv_no_video));
    }

    @Test
    public void afterAPauseTheNewQuestionIsNotCounted() {
        // The pause overlay disables the answers until complete_play is clicked. The question
        // shown after the pause does not count toward the twelve, so eleven right answers bring no
        // results and no cup, and the twelfth shows the cup.
        start(1);
        controller.pause().resume();
        assertEquals(View.VISIBLE, visibility(R.id.pause_layout));
        assertFalse(game.findViewById(R.id.btn1).isEnabled());
        game.findViewById(R.id.complete_play).performClick();
        assertEquals(View.GONE, visibility(R.id.pause_layout));
        answer(true, 11);
        assertEquals(View.GONE, visibility(R.id.result_rel));
        assertEquals(View.INVISIBLE, visibility(R.id.cup_rel));
        answer(true, 1);
        assertEquals(View.VISIBLE, visibility(R.id.cup_rel));
    }

    @Test
    public void leavingDuringTheAnswersDelayRunsNoTimer() {
        // Pausing during the post-answer delay and waiting 13 s, longer than the 10 s countdown,
        // must cost no heart. That first answer plus eleven more still makes the twelve needed for
        // the cup.
        start(1);
        choice(true).performClick();
        controller.pause();
        idle(13000);
        controller.resume();
        assertEquals(" × 3", text(R.id.heartsTv));
        game.findViewById(R.id.complete_play).performClick();
        answer(true, 11);
        assertEquals(View.VISIBLE, visibility(R.id.cup_rel));
    }

    @Test
    public void theResultsStoreTheScoreAsTheLevelsBest() {
        // Eight right answers make 80. This shows the mabrook image and two of the three stars,
        // and the 80 is stored as the level score and in the best ranking slot, while the second
        // slot stays 0.
        start(1);
        answer(true, 8);
        endWithoutVideo();
        assertEquals(R.drawable.mabrook, image(R.id.result_msg));
        assertEquals("80", text(R.id.your_score_num));
        assertEquals("80", text(R.id.high_score_num));
        assertEquals(R.drawable.fullstar, image(R.id.star2));
        assertEquals(R.drawable.emptystar, image(R.id.star3));
        assertEquals(80, db.getLevelScore(1));
        assertEquals(80, db.getScoresByLevel(1).get(0).getScore());
        assertEquals(0, db.getScoresByLevel(1).get(1).getScore());
    }

    @Test
    public void aLowerScoreLeavesTheStoredBest() {
        // Fills all three ranking slots of level 1 with 100 before playing.
        for (Rank rank : db.getScoresByLevel(1))
            db.updateRank(rank.getID(), 100);
        start(1);
        answer(true, 4);
        // A run of 40 shows gameover and one star. The shown high score and the stored level score
        // both stay at the ranking's 100, and no slot takes the 40, since the lowest is still 100.
        endWithoutVideo();
        assertEquals(R.drawable.gameover, image(R.id.result_msg));
        assertEquals(R.drawable.fullstar, image(R.id.star1));
        assertEquals(R.drawable.emptystar, image(R.id.star2));
        assertEquals("40", text(R.id.your_score_num));
        assertEquals("100", text(R.id.high_score_num));
        assertEquals(100, db.getLevelScore(1));
        assertEquals(100, db.getLevelMinScore(1).getScore());
    }

    @Test
    public void aPerfectRunSpinsTheGoldCupBeforeTheResults() {
        // Twelve right answers make 120, which shows the gold cup instead of the results. A pause
        // during the cup shows no overlay, and after about three seconds the results appear with
        // three stars and 120 stored.
        start(2);
        answer(true, 12);
        assertEquals(View.VISIBLE, visibility(R.id.gold_cup));
        assertEquals(View.GONE, visibility(R.id.result_rel));
        controller.pause().resume();
        assertEquals(View.GONE, visibility(R.id.pause_layout));
        idle(3100);
        assertEquals(View.VISIBLE, visibility(R.id.result_rel));
        assertEquals(View.INVISIBLE, visibility(R.id.cup_rel));
        assertEquals(R.drawable.fullstar, image(R.id.star3));
        assertEquals(120, db.getLevelScore(2));
    }

    @Test
    public void cubeAndSquareLevelsKeepTheirOperatorsAndSmallSquares() {
        // Level 37 questions must contain no ×, and 50 questions generated for level 28 must all
        // have answers with a magnitude under 300.
        start(37);
        assertFalse(text(R.id.qst_tv), text(R.id.qst_tv).contains("×"));
        start(28);
        for (int i = 0; i < 50; i++) {
            String[] question = game.generateQuestion(28);
            assertTrue(question[0], Math.abs(Integer.parseInt(question[1])) < 300);
        }
    }

    @Test
    public void onAnOddLevelMenuAndNextLevelOpenTheLevelListAtOnce() {
        // On level 1, both the menu and the next-level buttons start LevelsActivity immediately
        // and finish the game.
        start(1);
        endWithoutVideo();
        for (int button : new int[]{R.id.go_to_menu, R.id.next_level}) {
            game.findViewById(button).performClick();
            assertEquals(LevelsActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(game.isFinishing());
    }

    @Test
    public void onAnEvenLevelTheInterstitialClosesIntoTheReplay() {
        // On level 2, replay starts nothing at first. Only after the posted close of the
        // interstitial runs does a new GameActivity start for the same level, and the current one
        // finish.
        start(2);
        endWithoutVideo();
        game.findViewById(R.id.replay).performClick();
        assertNull(shadowOf(game).getNextStartedActivity());
        idle(0);
        Intent replay = shadowOf(game).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(2, replay.getIntExtra("level_id", 0));
        assertTrue(game.isFinishing());
    }

    @Test
    public void backDuringPlayOpensTheLevelList() {
        // Back during play starts the level list and finishes the game.
        start(1);
        game.onBackPressed();
        assertEquals(LevelsActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }
}
