/*
 * Runs one level of a timed arithmetic quiz and ends it with a score screen. onCreate calls
 * initialize, which sets up the views and sounds and picks the level's operand range, operator set
 * and input mode. It then builds one reusable countdown, wires the result-screen buttons and the
 * interstitial and rewarded-video ads, and draws the first question. showQuestion pulls each
 * question from generateQuestion, which stores the answer in last_result and global_result.
 * Answers come from the four choice buttons through onClick or, on every third level, from the
 * keypad through number_btn. After each answer a 700 ms delayed call draws the next question,
 * until twelve are done or hearts run out.
 */
package com.midevel.mathchallenge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.midevel.mathchallenge.DbHelper.MyDatabase;
import com.midevel.mathchallenge.Model.Rank;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Lint's warning about text built by concatenation is silenced because every score, heart and
 * question label here is assembled from numbers and symbols.
 */
@SuppressLint("SetTextI18n")
public class GameActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {

    /**
     * Read from the "level_id" extra; it selects the operand range and operators, whether the
     * keypad replaces the choice buttons (multiples of three), whether an interstitial may show
     * (even levels), and which score rows the database updates.
     */
    private int level;
    /**
     * Second symbol set, assigned by the switch for levels 28 to 42; the generateQuestion branches
     * for levels 28 to 36 draw a character from it.
     */
    private String extra;
    private MyDatabase db;
    /**
     * Ten points per correct answer, so twelve correct answers give 120, the value that triggers
     * the gold cup in showQuestion.
     */
    private int score = 0;
    /**
     * Remaining lives; each wrong button or timeout takes one. onRewarded sets it to -999, and
     * every check treats a value below -900 as unlimited and shows ∞, since further decrements
     * only move it lower.
     */
    private int hearts = 3;
    private MediaPlayer correctBell, wrongBell, time_up, tick, win, clickSound;
    /**
     * With an 11000 ms run and 1000 ms interval, the timer ticks about once a second; counter is
     * reset to 11 by showQuestion and decremented on each tick, so the first value shown is 10.
     */
    static final long TIMEOUT = 11000;
    static final long INTERVAL = 1000;
    private int counter = 11;
    private CountDownTimer cdt;
    private RelativeLayout bar_rl;
    private TextView scoreTv, heartsTv, timer, txtQuestion;
    private TextView your_score, high_score, your_score_num, high_score_num, tv_no_video;
    private LinearLayout ll1, ll2, result_rel, cup_rel;
    private RelativeLayout number_ll;
    private ImageView result_msg, gold_cup, star1, star2, star3;
    private Button btn_ans1, btn_ans2, btn_ans3, btn_ans4;
    private EditText et_answer;
    private Button go_to_menu, next_level, replay, watch_video_btn, restart_btn, complete_play;
    /**
     * Correct answer of the current question; onClick compares each button's label text against
     * its decimal string.
     */
    private int last_result;
    /**
     * The four answer buttons in fixed order; the position chosen at random in showQuestion is an
     * index into this list.
     */
    private ArrayList<Button> btns_arr = new ArrayList<>();
    /**
     * Operands are drawn as min_range + nextInt(max_range - min_range), so max_range is exclusive
     * and must be above min_range. num1 to num3 are fields because check() reads and rewrites num1
     * and num2.
     */
    private int min_range, max_range, num1, num2, num3;
    /**
     * questions_count caps a level at twelve questions; index counts how many have been drawn, and
     * a question redrawn after a pause is not counted again.
     */
    private int questions_count = 12;
    private int index = 0;
    /**
     * Set to 1 by onRewarded; onRewardedVideoAdClosed reads it to choose between continuing the
     * quiz and showing the results.
     */
    private int watched = 0;
    private RelativeLayout video_layout, pause_layout;
    /**
     * Whether a rewarded video is ready; when false, the dialog shown at zero hearts disables its
     * watch button.
     */
    private boolean adLoaded = false;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Operator characters for the level, one picked at random per question; for levels 22 to 24 it
     * holds 's' and '2', which select square-root and square questions instead of an operator.
     */
    private String signals;
    /**
     * True from onPause until complete_play or a closed rewarded video clears it; while set,
     * showQuestion neither starts the timer nor enables the buttons.
     */
    boolean paused = false;
    /**
     * Set by complete_play so the question drawn on resume replaces the interrupted one instead of
     * advancing index.
     */
    private boolean come_from_pause = false;
    /**
     * Remembers which result button was pressed (1 menu, 2 next level, 3 replay) so onAdClosed can
     * navigate once the interstitial is dismissed.
     */
    int go_to = 0;
    /**
     * Copy of the current answer that number_btn compares with the keypad entry.
     */
    public int global_result = 0;
    private SharedPreferences sharedPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        // Must come first: the timer callbacks and showQuestion below use the views, sound players
        // and level ranges that initialize sets.
        initialize();

        // A single timer serves every question; showQuestion starts it, and each answer path and
        // onPause cancel it.
        cdt = new CountDownTimer(TIMEOUT, INTERVAL) {

            public void onTick(long millisUntilFinished) {
                counter--;
                timer.setText(String.valueOf(counter));
                YoYo.with(Techniques.Landing).duration(800).repeat(0).playOn(timer);
                // The tick sound is posted 50 ms after the countdown animation starts, and only
                // when the sound preference is on.
                if (checkSound())
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            tick.start();
                        }
                    }, 50);
            }

            // A timeout costs a heart exactly as a wrong answer does, then the next question is
            // drawn 700 ms later.
            public void onFinish() {
                cdt.cancel();
                setBtnEnable(false);
                stopTick();
                if (checkSound())
                    time_up.start();
                hearts--;
                // Below -900 means hearts were made unlimited by a rewarded video, so the infinity
                // sign is shown instead of a count.
                if (hearts < -900) {
                    heartsTv.setText(" \u221E");
                } else
                    heartsTv.setText(" \u00D7 " + hearts);
                YoYo.with(Techniques.Landing).duration(800).repeat(0).playOn(heartsTv);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        stopTimeup();
                        // Clears any partial keypad entry so its digits do not carry into the next
                        // question.
                        et_answer.setText("");
                        showQuestion();
                        // Buttons come back only when the activity has not been paused during the
                        // 700 ms delay.
                        setBtnEnable(!paused);
                    }
                }, 700);
            }
        };
        // Draws the first question, which also starts the timer and counts as question one.
        showQuestion();

        // Resumes from the pause overlay: paused is cleared before showQuestion so it starts the
        // timer and enables the buttons, and come_from_pause keeps index unchanged so the
        // interrupted question is replaced, not counted twice.
        complete_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paused = false;
                come_from_pause = true;
                pause_layout.setVisibility(View.GONE);
                showQuestion();
            }
        });

        go_to_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkSound())
                    clickSound.start();
                go_to = 1;
                // An interstitial is shown only on even levels and only when one has loaded; in
                // that case navigation waits for onAdClosed, which reads go_to.
                if (mInterstitialAd.isLoaded() && level % 2 == 0) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    finish();
                    Intent lvls = new Intent(GameActivity.this, LevelsActivity.class);
                    startActivity(lvls);
                }
            }
        });

        // Leads to the same screen as the menu button; go_to values 1 and 2 are handled alike in
        // onAdClosed.
        next_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkSound())
                    clickSound.start();
                go_to = 2;
                if (mInterstitialAd.isLoaded() && level % 2 == 0) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    finish();
                    Intent lvls = new Intent(GameActivity.this, LevelsActivity.class);
                    startActivity(lvls);
                }

            }
        });

        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkSound())
                    clickSound.start();
                go_to = 3;
                if (mInterstitialAd.isLoaded() && level % 2 == 0) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    finish();
                    // Restarts this activity with the same intent, so the same level_id extra and
                    // level are played again.
                    startActivity(getIntent());
                }
            }
        });

        ///////////////////////// Admob /////////////////////
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_ad));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // After the ad closes, a new one is requested for the next use, then the screen is left
        // according to go_to; with go_to still 0 nothing happens.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                if (go_to == 1 || go_to == 2) {
                    finish();
                    Intent lvls = new Intent(GameActivity.this, LevelsActivity.class);
                    startActivity(lvls);
                } else if (go_to == 3) {
                    finish();
                    startActivity(getIntent());
                }
            }
        });


        // This activity is the rewarded video listener, so the callbacks further down enable the
        // watch button, grant unlimited hearts and decide what follows the video.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        watch_video_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog slides out over 700 ms and is hidden only after the same delay, so
                // the animation finishes before it disappears.
                if (video_layout.getVisibility() == View.VISIBLE) {
                    YoYo.with(Techniques.SlideOutDown).duration(700).repeat(0).playOn(findViewById(R.id.video_dialog));
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            video_layout.setVisibility(View.INVISIBLE);
                        }
                    }, 700);
                }
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                }
            }
        });

        // Declining the video ends the level at once: the dialog is hidden and the results are
        // shown with the current score.
        restart_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                video_layout.setVisibility(View.INVISIBLE);
                showResult();
            }
        });

    }// end of onCreate()


    public void initialize() {

        db = new MyDatabase(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // When the intent carries extras but no "level_id", level 1 is used.
        if (getIntent().getExtras() != null)
            level = getIntent().getExtras().getInt("level_id", 1);
        Log.v("lvl", "" + level);
        Typeface font = Typeface.createFromAsset(getAssets(), "changa.ttf");

        // One player per sound is created up front; tick and time_up are later swapped for new
        // players by stopTick and stopTimeup.
        correctBell = MediaPlayer.create(this, R.raw.correct);
        wrongBell = MediaPlayer.create(this, R.raw.wrong);
        time_up = MediaPlayer.create(this, R.raw.timeup);
        win = MediaPlayer.create(this, R.raw.win);
        tick = MediaPlayer.create(this, R.raw.tick);
        clickSound = MediaPlayer.create(this, R.raw.clickbtn);
        tick.setVolume(100, 100);
        bar_rl = findViewById(R.id.bar_rl);
        heartsTv = findViewById(R.id.heartsTv);
        timer = findViewById(R.id.timer);
        scoreTv = findViewById(R.id.scoreTv);
        heartsTv.setTypeface(font);
        timer.setTypeface(font);
        scoreTv.setText(" \u00D7 " + score);
        heartsTv.setText(" \u00D7 " + hearts);
        txtQuestion = findViewById(R.id.qst_tv);
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        number_ll = findViewById(R.id.number_ll);
        et_answer = findViewById(R.id.et_answer);
        btn_ans1 = findViewById(R.id.btn1);
        btn_ans2 = findViewById(R.id.btn2);
        btn_ans3 = findViewById(R.id.btn3);
        btn_ans4 = findViewById(R.id.btn4);
        txtQuestion.setTypeface(font);
        btn_ans1.setTypeface(font);
        btn_ans2.setTypeface(font);
        btn_ans3.setTypeface(font);
        btn_ans4.setTypeface(font);
        btn_ans1.setOnClickListener(this);
        btn_ans2.setOnClickListener(this);
        btn_ans3.setOnClickListener(this);
        btn_ans4.setOnClickListener(this);
        // Adding in this order makes list index 0 to 3 match btn1 to btn4.
        btns_arr.add(btn_ans1);
        btns_arr.add(btn_ans2);
        btns_arr.add(btn_ans3);
        btns_arr.add(btn_ans4);

        video_layout = findViewById(R.id.video_dialog);
        watch_video_btn = findViewById(R.id.watch);
        restart_btn = findViewById(R.id.restart);
        tv_no_video = findViewById(R.id.tv_no_video);

        pause_layout = findViewById(R.id.pause_layout);
        complete_play = findViewById(R.id.complete_play);

        cup_rel = findViewById(R.id.cup_rel);
        gold_cup = findViewById(R.id.gold_cup);
        result_rel = findViewById(R.id.result_rel);
        result_msg = findViewById(R.id.result_msg);
        high_score = findViewById(R.id.high_score);
        your_score = findViewById(R.id.your_score);
        high_score_num = findViewById(R.id.high_score_num);
        your_score_num = findViewById(R.id.your_score_num);
        your_score.setTypeface(font);
        high_score.setTypeface(font);
        your_score_num.setTypeface(font);
        high_score_num.setTypeface(font);
        star1 = findViewById(R.id.star1);
        star2 = findViewById(R.id.star2);
        star3 = findViewById(R.id.star3);
        go_to_menu = findViewById(R.id.go_to_menu);
        next_level = findViewById(R.id.next_level);
        replay = findViewById(R.id.replay);


/////////////////////// generate question according to the level
        switch (level) {
            // Levels 1 to 6 use addition and subtraction over widening ranges; level 1 draws
            // operands 0 to 9 because max_range is exclusive.
            case 1:
                min_range = 0;
                max_range = 10;
                signals = "+-";
                break;
            case 2:
                min_range = 10;
                max_range = 20;
                signals = "+-";
                break;
            case 3:
                min_range = 0;
                max_range = 20;
                signals = "+-";
                break;
            case 4:
                min_range = 0;
                max_range = 50;
                signals = "+-";
                break;
            case 5:
                min_range = 10;
                max_range = 100;
                signals = "+-";
                break;
            case 6:
                min_range = 0;
                max_range = 100;
                signals = "+-";
                break;
            // Levels 7 to 9 mix multiplication with addition and/or subtraction on single digits.
            case 7:
                min_range = 0;
                max_range = 10;
                signals = "\u00D7+";
                break;
            case 8:
                min_range = 0;
                max_range = 10;
                signals = "\u00D7-";
                break;
            case 9:
                min_range = 0;
                max_range = 10;
                signals = "\u00D7+-";
                break;
            // Levels 10 to 15 mix division with + and/or -; levels 13 to 15 draw dividends from 20
            // to 99.
            case 10:
                min_range = 0;
                max_range = 20;
                signals = "\u00F7+";
                break;
            case 11:
                min_range = 0;
                max_range = 20;
                signals = "\u00F7-";
                break;
            case 12:
                min_range = 0;
                max_range = 20;
                signals = "\u00F7+-";
                break;
            case 13:
                min_range = 20;
                max_range = 100;
                signals = "\u00F7-";
                break;
            case 14:
                min_range = 20;
                max_range = 100;
                signals = "\u00F7+";
                break;
            case 15:
                min_range = 20;
                max_range = 100;
                signals = "\u00F7+-";
                break;
            // Levels 16 to 18 use all four operators; here generateQuestion keeps one
            // multiplication factor below 10 because max_range exceeds 10.
            case 16:
                min_range = 0;
                max_range = 20;
                signals = "+-\u00D7\u00F7";
                break;
            case 17:
                min_range = 0;
                max_range = 30;
                signals = "+-\u00D7\u00F7";
                break;
            case 18:
                min_range = 0;
                max_range = 30;
                signals = "+-\u00D7\u00F7";
                break;
            // Levels 19 to 21 add and subtract three-digit numbers.
            case 19:
                min_range = 100;
                max_range = 500;
                signals = "+-";
                break;
            case 20:
                min_range = 100;
                max_range = 999;
                signals = "+-";
                break;
            case 21:
                min_range = 100;
                max_range = 999;
                signals = "+-";
                break;
            // Levels 22 to 24 pick 's' or '2' from "s2", giving a square root or a square;
            // generateQuestion replaces num1 for these, so the range only matters for the drawing
            // that is overwritten.
            case 22:
                min_range = 0;
                max_range = 30;
                signals = "s2";
                break;
            case 23:
                min_range = 0;
                max_range = 50;
                signals = "s2";
                break;
            case 24:
                min_range = 0;
                max_range = 50;
                signals = "s2";
                break;
            case 25:
                min_range = 0;
                max_range = 10;
                signals = "+-\u00D7";
                break;
            case 26:
                min_range = 0;
                max_range = 20;
                signals = "+-\u00D7";
                break;
            case 27:
                min_range = 0;
                max_range = 30;
                signals = "+-\u00D7";
                break;
            // Levels 28 to 30 apply a root or a square, chosen from extra "s2", to one of two
            // operands.
            case 28:
                min_range = 0;
                max_range = 100;
                signals = "+-";
                extra = "s2";
                break;
            case 29:
                min_range = 0;
                max_range = 100;
                signals = "+-\u00D7";
                extra = "s2";
                break;
            case 30:
                min_range = 0;
                max_range = 100;
                signals = "+-\u00D7";
                extra = "s2";
                break;
            // Levels 31 to 33 take roots of both operands, since extra "ss" only yields 's'.
            case 31:
                min_range = 0;
                max_range = 100;
                signals = "+-";
                extra = "ss";
                break;
            case 32:
                min_range = 0;
                max_range = 100;
                signals = "+-\u00D7";
                extra = "ss";
                break;
            case 33:
                min_range = 0;
                max_range = 100;
                signals = "+-\u00D7";
                extra = "ss";
                break;
            // Levels 34 to 36 combine the root of one term with the square of the other.
            case 34:
                min_range = 0;
                max_range = 100;
                signals = "+-";
                extra = "s2";
                break;
            case 35:
                min_range = 0;
                max_range = 100;
                signals = "+-\u00D7";
                extra = "s2";
                break;
            case 36:
                min_range = 0;
                max_range = 100;
                signals = "+-\u00D7";
                extra = "s2";
                break;
            // Levels 37 to 39 combine cubes and squares; their branch in generateQuestion picks
            // the term shapes by its own random draws and does not read extra.
            case 37:
                min_range = 0;
                max_range = 100;
                signals = "+-";
                extra = "32";
                break;
            case 38:
                min_range = 0;
                max_range = 100;
                signals = "+-\u00D7";
                extra = "32";
                break;
            case 39:
                min_range = 0;
                max_range = 100;
                signals = "+-\u00D7";
                extra = "32";
                break;
            // Levels 40 to 42 build three-term expressions of the form a op √b op c².
            case 40:
                min_range = 0;
                max_range = 100;
                signals = "+-";
                extra = "s2";
                break;
            case 41:
                min_range = 0;
                max_range = 100;
                signals = "+-\u00D7";
                extra = "s2";
                break;
            case 42:
                min_range = 0;
                max_range = 100;
                signals = "+-\u00D7";
                extra = "s2";
                break;
            default:
                break;
        }
        // Every third level hides the two button rows and shows the keypad with its entry field,
        // so answers arrive through number_btn instead of onClick.
        if (level % 3 == 0) {
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
            number_ll.setVisibility(View.VISIBLE);
            et_answer.setVisibility(View.VISIBLE);
        } else {
            ll1.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.VISIBLE);
            number_ll.setVisibility(View.GONE);
        }

    }


    private boolean checkSound() {
        // The "sound" preference is stored as a string; when it is absent the default "1" keeps
        // sound on.
        if (sharedPreferences.getString("sound", "1").equals("1")) {
            return true;
        }
        return false;
    }

    private void stopTick() {
        // A stopped MediaPlayer must be prepared again before it can restart, so a playing tick is
        // stopped, released and replaced by a fresh player from the same resource, whose volume is
        // set again.
        if (tick.isPlaying()) {
            tick.stop();
            tick.reset();
            tick.release();
            tick = MediaPlayer.create(GameActivity.this, R.raw.tick);
            tick.setVolume(100, 100);
        }
    }

    private void stopTimeup() {
        // Same replacement as stopTick, so time_up can be started again by the next timeout.
        if (time_up.isPlaying()) {
            time_up.stop();
            time_up.reset();
            time_up.release();
            time_up = MediaPlayer.create(GameActivity.this, R.raw.timeup);
        }
    }


    private void showQuestion() {
        // Questions continue while fewer than twelve have been drawn and hearts are above zero or
        // unlimited.
        if (index < questions_count && (hearts > 0 || hearts < -900)) {
            // Cuts off any timeout or tick sound left from the previous question before the new
            // one starts.
            stopTimeup();
            stopTick();
            counter = 11;
            String[] question = generateQuestion(level);
            Log.v("txt_question", question[0]);
            Log.v("txt_result", question[1]);
            int ans_ = Integer.parseInt(question[1]);
            txtQuestion.setText(question[0]);
            last_result = ans_;
            // Holds every value placed on a button so far, so no decoy repeats the answer or
            // another decoy.
            ArrayList<Integer> ans = new ArrayList<>();
            ans.add(ans_);
            // Position 0 to 3 that receives the correct answer; the other three get decoys.
            int rand_ = new Random().nextInt(4);
            for (int i = 0; i < btns_arr.size(); i++) {
                if (i == rand_) {
                    btns_arr.get(i).setText(ans_ + "");
                } else {
                    int backup = ans_;
                    // Each decoy is the answer plus or minus 0 to 2, redrawn until it is new. For
                    // answer 7 the decoys come from 5, 6, 8 and 9; five candidate values exist for
                    // four buttons, so the loop always finds one.
                    while (ans.contains(backup)) {
                        int c = new Random().nextInt(2);
                        if (c == 0)
                            backup = ans_ + new Random().nextInt(3);
                        else
                            backup = ans_ - new Random().nextInt(3);
                    }
                    btns_arr.get(i).setText(backup + "");
                    ans.add(backup);
                }
            }
            // A question drawn by a delayed call after leaving the screen gets no timer;
            // complete_play replaces it.
            if (!paused)
                cdt.start();
            YoYo.with(Techniques.BounceInDown).duration(600).repeat(0).playOn(findViewById(R.id.qst_tv));
            animateAnswersBtns();
            // A resumed question replaces the interrupted one, so only the counter flag is cleared
            // instead of advancing index.
            if (!come_from_pause)
                index++;
            else
                come_from_pause = false;
            setBtnEnable(!paused);
        } else {
            // Hearts reached exactly zero with questions left: the answer buttons are locked and
            // the rewarded-video dialog slides in.
            if (index < questions_count && hearts == 0) {
                setBtnEnable(false);
                YoYo.with(Techniques.SlideInUp).duration(700).repeat(0).playOn(findViewById(R.id.video_dialog));
                video_layout.setVisibility(View.VISIBLE);
                // With no video ready, the watch button is disabled and grayed and the no-video
                // text is shown, leaving only the restart button to reach the results.
                if (!adLoaded) {
                    watch_video_btn.setEnabled(false);
                    tv_no_video.setVisibility(View.VISIBLE);
                    watch_video_btn.setBackgroundResource(R.drawable.new_ignore_btn);
                }
            } else {
                // 120 equals twelve correct answers at ten points each, so a perfect run gets the
                // cup animation before the results.
                if (score == 120) {
                    cup_rel.setVisibility(View.VISIBLE);
                    gold_cup.setVisibility(View.VISIBLE);
                    if (checkSound())
                        win.start();
                    YoYo.with(Techniques.SlideInLeft).duration(400).repeat(0).playOn(findViewById(R.id.gold_cup));
                    // Rotates the cup about its centre for one second, then plays it once in
                    // reverse so it swings back; fillAfter keeps the final frame.
                    RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                    anim.setStartOffset(0);
                    anim.setDuration(1000);
                    anim.setRepeatCount(1);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setFillAfter(true);
                    anim.setInterpolator(this, android.R.anim.decelerate_interpolator);
                    gold_cup.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        // The results appear one second after the swing ends, and the cup overlay
                        // is hidden once they show.
                        public void onAnimationEnd(Animation animation) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    showResult();
                                    cup_rel.setVisibility(View.INVISIBLE);
                                }
                            }, 1000);
                        }
                    });
                } else {
                    showResult();
                }
            }
        }
    }


    /**
     * Chooses a divisor of num1 for an exact division and returns the quotient. Example: num1 = 12
     * collects divisors 2, 3, 4 and 6; picking 3 returns 4. A prime such as 7 has no divisor in
     * that list, so num2 becomes 1 or 7 at random.
     */
    public int check() {
        ArrayList<Integer> del = new ArrayList<>();
        Random rand = new Random();
        // A dividend of 1 is redrawn from the level's range until it differs.
        while (num1 == 1) {
            num1 = min_range + rand.nextInt(max_range - min_range);
        }
        if (num1 != 0) {
            // Collects the divisors strictly between 1 and num1.
            for (int i = 2; i < num1; i++) {
                if (num1 % i == 0) {
                    del.add(i);
                }
            }
            if (del.size() > 0) {
                Collections.shuffle(del);
                int i = new Random().nextInt(del.size());
                num2 = del.get(i);
            } else {
                int l = new Random().nextInt(2);
                if (l == 0)
                    num2 = 1;
                else
                    num2 = num1;
            }
        } else {
            // the divisor must not be zero
            do {
                num2 = min_range + rand.nextInt(max_range - min_range);
            } while (num2 == 0);
        }
        // num2 divides num1 in both nonzero branches, so integer division here loses nothing.
        return num1 / num2;
    }

    /**
     * True when the square root has no fractional part: 49 gives 7.0 and passes, 50 gives about
     * 7.07 and fails; 0 also passes.
     */
    static boolean checkPerfectSquare(double x) {
        double sr = Math.sqrt(x);
        if (sr - Math.floor(sr) == 0) return true;
        else return false;
    }


    public void showResult() {
        // The pause overlay may still be up if the run ended while paused, so it is hidden before
        // the results appear.
        if (pause_layout.getVisibility() == View.VISIBLE)
            pause_layout.setVisibility(View.GONE);
        ll1.setVisibility(View.GONE);
        ll2.setVisibility(View.GONE);
        bar_rl.setVisibility(View.GONE);
        txtQuestion.setVisibility(View.GONE);
        result_rel.setVisibility(View.VISIBLE);
        // The success image needs at least 80 points, eight correct answers; anything less shows
        // the game-over image.
        if (score >= 80)
            result_msg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.mabrook, null));
        else
            result_msg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.gameover, null));
        // The row returned by getLevelMinScore is overwritten with this score only when this run
        // beats it.
        Rank myRank_1 = db.getLevelMinScore(level);
        if (score > myRank_1.getScore())
            db.updateRank(myRank_1.getID(), score);
        your_score_num.setText(score + "");
        // Read after the rank update above so that update is visible to it; its score is written
        // back as the level's score and shown as the high score.
        Rank to = db.getLevelMaxScore(level);
        db.updateLevelScore(level, to.getScore());
        high_score_num.setText(to.getScore() + "");
        // Star thresholds: 120 gives three stars, 71 to 119 two, 31 to 70 one, 30 or less none;
        // for example a score of 70 earns one star.
        if (score >= 120) {
            star1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.fullstar, null));
            star2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.fullstar, null));
            star3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.fullstar, null));
        } else if (score > 70 && score < 120) {
            star1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.fullstar, null));
            star2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.fullstar, null));
            star3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.emptystar, null));
        } else if (score > 30 && score <= 70) {
            star1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.fullstar, null));
            star2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.emptystar, null));
            star3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.emptystar, null));
        } else {
            star1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.emptystar, null));
            star2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.emptystar, null));
            star3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.emptystar, null));
        }
        animateResultScreen();
    }


    @Override
    public void onBackPressed() {
        // super finishes the activity, so the onPause that follows skips the pause overlay; the
        // timer and sounds are stopped before returning to the levels screen.
        super.onBackPressed();
        cdt.cancel();
        stopTick();
        stopTimeup();
        Intent lvls = new Intent(GameActivity.this, LevelsActivity.class);
        startActivity(lvls);
        finish();
    }


    /**
     * Registered in initialize for the four answer buttons only. The timer is cancelled first so
     * onFinish cannot also take a heart, and the buttons are locked so a second tap on this
     * question is ignored.
     */
    @Override
    public void onClick(View view) {
        cdt.cancel();
        setBtnEnable(false);
        stopTimeup();
        stopTick();
        Button active_btn = (Button) view;
        // The tapped label is compared as text with the answer's decimal string.
        if (active_btn.getText().equals(String.valueOf(last_result))) {
            score += 10;
            scoreTv.setText(" \u00D7 " + score);
            YoYo.with(Techniques.Landing).duration(800).repeat(0).playOn(scoreTv);
            if (checkSound())
                correctBell.start();
            view.setBackgroundResource(R.drawable.correctans1);
            active_btn.setTextColor(Color.WHITE);
        } else {
            hearts--;
            YoYo.with(Techniques.Landing).duration(800).repeat(0).playOn(heartsTv);
            if (hearts < -900) {
                heartsTv.setText(" \u221E");
            } else
                heartsTv.setText(" \u00D7 " + hearts);
            if (checkSound())
                wrongBell.start();
            view.setBackgroundResource(R.drawable.wrongans1);
            active_btn.setTextColor(Color.WHITE);
        }
        // Whatever was tapped, the button holding the correct answer is also highlighted; decoys
        // are all distinct, so only one button can match.
        if (btn_ans1.getText().equals(String.valueOf(last_result))) {
            btn_ans1.setBackgroundResource(R.drawable.correctans1);
            btn_ans1.setTextColor(Color.WHITE);
        } else if (btn_ans2.getText().equals(String.valueOf(last_result))) {
            btn_ans2.setBackgroundResource(R.drawable.correctans1);
            btn_ans2.setTextColor(Color.WHITE);
        } else if (btn_ans3.getText().equals(String.valueOf(last_result))) {
            btn_ans3.setBackgroundResource(R.drawable.correctans1);
            btn_ans3.setTextColor(Color.WHITE);
        } else if (btn_ans4.getText().equals(String.valueOf(last_result))) {
            btn_ans4.setBackgroundResource(R.drawable.correctans1);
            btn_ans4.setTextColor(Color.WHITE);
        }
        // After 700 ms of feedback every button gets its normal background and black text again
        // and the next question is drawn.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                for (int i = 0; i < btns_arr.size(); i++) {
                    btns_arr.get(i).setBackgroundResource(R.drawable.ans1);
                    btns_arr.get(i).setTextColor(Color.BLACK);
                }
                showQuestion();

            }
        }, 700);
    }


    public void animateResultScreen() {

        // Durations from 1300 to 2100 ms stagger the entries, so the score labels settle first and
        // the navigation buttons last.
        YoYo.with(Techniques.BounceInDown).duration(2000).repeat(0).playOn(findViewById(R.id.result_msg));

        YoYo.with(Techniques.BounceInRight).duration(2000).repeat(0).playOn(findViewById(R.id.star1));

        YoYo.with(Techniques.BounceInDown).duration(2000).repeat(0).playOn(findViewById(R.id.star2));

        YoYo.with(Techniques.BounceInLeft).duration(2000).repeat(0).playOn(findViewById(R.id.star3));

        YoYo.with(Techniques.BounceInLeft).duration(1300).repeat(0).playOn(findViewById(R.id.high_score));
        YoYo.with(Techniques.BounceInLeft).duration(1500).repeat(0).playOn(findViewById(R.id.high_score_num));

        YoYo.with(Techniques.BounceInRight).duration(1700).repeat(0).playOn(findViewById(R.id.your_score));
        YoYo.with(Techniques.BounceInRight).duration(1900).repeat(0).playOn(findViewById(R.id.your_score_num));

        YoYo.with(Techniques.BounceInRight).duration(2100).repeat(0).playOn(findViewById(R.id.go_to_menu));

        YoYo.with(Techniques.BounceInRight).duration(2100).repeat(0).playOn(findViewById(R.id.next_level));

        YoYo.with(Techniques.BounceInLeft).duration(2100).repeat(0).playOn(findViewById(R.id.replay));
    }


    public void animateAnswersBtns() {
        // Top buttons slide in over 400 ms and the bottom ones over 800 ms, from alternating
        // sides.
        YoYo.with(Techniques.SlideInLeft).duration(400).repeat(0).playOn(findViewById(R.id.btn1));

        YoYo.with(Techniques.SlideInRight).duration(400).repeat(0).playOn(findViewById(R.id.btn2));

        YoYo.with(Techniques.SlideInLeft).duration(800).repeat(0).playOn(findViewById(R.id.btn3));

        YoYo.with(Techniques.SlideInRight).duration(800).repeat(0).playOn(findViewById(R.id.btn4));
    }


    /**
     * Affects only the four choice buttons; keypad presses reach number_btn regardless of this
     * state.
     */
    public void setBtnEnable(boolean condition) {
        btn_ans1.setEnabled(condition);
        btn_ans2.setEnabled(condition);
        btn_ans3.setEnabled(condition);
        btn_ans4.setEnabled(condition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When leaving only temporarily, the timer and sounds are stopped and the pause overlay
        // blocks input. A finishing activity skips this, and so does a run that has ended (the
        // results or the gold cup show), which has nothing to resume.
        if (!isFinishing() && result_rel.getVisibility() != View.VISIBLE
                && gold_cup.getVisibility() != View.VISIBLE) {
            cdt.cancel();
            stopTick();
            stopTimeup();
            setBtnEnable(false);
            pause_layout.setVisibility(View.VISIBLE);
            // Stays true until complete_play or a closed rewarded video clears it.
            paused = true;
        }
    }


    /////////////////////Admob///////////////////////////////////


    private void loadRewardedVideoAd() {
        // Requests a rewarded video; the result arrives through onRewardedVideoAdLoaded or
        // onRewardedVideoAdFailedToLoad.
        mRewardedVideoAd.loadAd(getString(R.string.video_ad), new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Enables the watch button, even if the zero-hearts dialog grayed it out earlier.
        adLoaded = true;
        watch_video_btn.setEnabled(true);
        tv_no_video.setVisibility(View.GONE);
        watch_video_btn.setBackgroundResource(R.drawable.new_green_btn);
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // watched still 0 means the video closed without granting a reward, so the level ends with
        // the results; once a reward has been granted the quiz resumes with unlimited hearts.
        // watched is never reset, so any later video that closes also resumes.
        if (watched == 0) {
            video_layout.setVisibility(View.INVISIBLE);
            pause_layout.setVisibility(View.GONE);
            paused = false;
            showResult();
        } else {
            pause_layout.setVisibility(View.GONE);
            paused = false;
            showQuestion();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        watched = 1;
        // -999 is the unlimited sentinel: every check treats values below -900 as infinite, and
        // further misses only lower it.
        hearts = -999;
        heartsTv.setText(" \u221E");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Disables the watch button and shows the no-video text so the dialog cannot start a
        // missing video.
        adLoaded = false;
        watch_video_btn.setEnabled(false);
        tv_no_video.setVisibility(View.VISIBLE);
        watch_video_btn.setBackgroundResource(R.drawable.new_ignore_btn);
    }

    @Override
    public void onRewardedVideoCompleted() {
    }


    ////////////////////Question generator///////////////////////
    public String[] generateQuestion(int levelId) {
        String[] question = new String[2];// 0 for question, 1 for result
        String txt_question = "";
        int result = 0;
        Random rand = new Random();
        // Both operands are drawn from the level's range first; the branches below may replace
        // either one.
        num1 = min_range + rand.nextInt(max_range - min_range);
        num2 = min_range + rand.nextInt(max_range - min_range);
        // One operator character is picked from the level's set; in levels 22 to 24 it is 's' or
        // '2' instead.
        Character sign = signals.charAt(new Random().nextInt(signals.length()));
        if (level <= 19) {
            // For levels up to 19 with ranges above 10, one multiplication factor is kept
            // single-digit: num1 = 15 gives num2 from 1 to 9, while num1 = 4 gives num2 from 10 to
            // max_range - 1.
            if (sign == '\u00D7' && max_range > 10) {
                if (num1 >= 10)
                    num2 = 1 + new Random().nextInt(10 - 1);
                else
                    num2 = 10 + new Random().nextInt(max_range - 10);
            }
        }
        if (sign == '\u00F7') {
            int c = check();
            // Redraws while the quotient is 1 or equals num1, which rejects dividing a number by
            // itself or by 1; a zero dividend gives quotient 0 equal to num1, so it is redrawn
            // too.
            while (c == 1 || c == num1) {
                num1 = min_range + rand.nextInt(max_range - min_range);
                c = check();
            }
        } else if (sign == 's') {
            // Square-root questions redraw num1 from 0 to 499 until it is a perfect square, for
            // example 144, whose answer is 12.
            while (checkPerfectSquare(num1) != true) {
                num1 = new Random().nextInt(500);
                checkPerfectSquare(num1);
            }
        } else if (sign == '2') {
            // Square questions use a base from 0 to 13, so answers stay at 169 or below.
            num1 = new Random().nextInt(14);
        }
        if (level < 25) {
            if (sign == '+') {
                result = num1 + num2;
                txt_question = num1 + " + " + num2 + " = ";
            } else if (sign == '-') {
                result = num1 - num2;
                txt_question = num1 + " - " + num2 + " = ";
            } else if (sign == '\u00D7') {
                result = num1 * num2;
                txt_question = num1 + " \u00D7 " + num2 + " = ";
            } else if (sign == '2') {
                result = num1 * num1;
                txt_question = num1 + " \u00B2 = ";
            } else if (sign == 's') {
                result = (int) (Math.sqrt(num1));
                txt_question = " \u221A " + num1 + " = ";
            } else {
                // Only division reaches here; check() has already made num2 a divisor of num1, so
                // the quotient is exact.
                result = num1 / num2;
                txt_question = num1 + " \u00F7 " + num2 + " = ";
            }
        } else if (level >= 25 && level <= 27) {
            num3 = min_range + rand.nextInt(max_range - min_range);
            Character sign2;
            // After a ×, the second operator is drawn from all but the last character of "+-×", so
            // it is + or - and two multiplications never appear together.
            if (sign == '\u00D7')
                sign2 = signals.charAt(new Random().nextInt(signals.length() - 1));
            else
                sign2 = signals.charAt(new Random().nextInt(signals.length()));
            txt_question = num1 + " " + sign + " " + num2 + " " + sign2 + " " + num3 + " = ";
            // Precedence is applied by hand: for 3 + 4 × 5 the product 20 is formed first and the
            // result is 23.
            if (sign == '\u00D7' || sign2 == '\u00D7') {
                if (sign == '\u00D7') {
                    int res_ = num1 * num2;
                    if (sign2 == '+')
                        result = res_ + num3;
                    else
                        result = res_ - num3;
                } else if (sign2 == '\u00D7') {
                    int res_ = num2 * num3;
                    if (sign == '+')
                        result = num1 + res_;
                    else
                        result = num1 - res_;
                }
            } else {
                // Without multiplication the expression is evaluated left to right, for example 9
                // - 4 + 2 = 7.
                if (sign == '+')
                    result = num1 + num2;
                else
                    result = num1 - num2;
                if (sign2 == '+')
                    result += num3;
                else
                    result -= num3;
            }
        } else if (level >= 28 && level <= 30) {
            // A coin flip (i below 5) puts the root or square on the first operand, otherwise on
            // the second; extra decides which of the two it is.
            int i = new Random().nextInt(10);
            Character sign2;
            sign2 = extra.charAt(new Random().nextInt(extra.length()));
            if (i < 5) {
                if (sign2 == 's') {
                    while (checkPerfectSquare(num1) != true) {
                        // Redraws below max_range, 100 here, until a perfect square is found, so
                        // the root is at most 9.
                        num1 = new Random().nextInt(max_range);
                        checkPerfectSquare(num1);
                    }
                    if (sign == '+') {
                        result = (int) (Math.sqrt(num1)) + num2;
                        txt_question = " \u221A " + num1 + " + " + num2 + "  = ";
                    } else if (sign == '-') {
                        result = (int) (Math.sqrt(num1)) - num2;
                        txt_question = " \u221A " + num1 + " - " + num2 + "  = ";
                    } else {
                        result = (int) (Math.sqrt(num1)) * num2;
                        txt_question = " \u221A " + num1 + " \u00D7 " + num2 + "  = ";
                    }
                } else {
                    // The base to square is drawn from 0 to 13 and replaces the earlier operand.
                    num1 = new Random().nextInt(14);
                    if (sign == '+') {
                        result = (num1 * num1) + num2;
                        txt_question = num1 + " \u00B2 + " + num2 + "  = ";
                    } else if (sign == '-') {
                        result = (num1 * num1) - num2;
                        txt_question = num1 + " \u00B2 - " + num2 + "  = ";
                    } else {
                        result = (num1 * num1) * num2;
                        txt_question = num1 + " \u00B2 \u00D7 " + num2 + "  = ";
                    }
                }
            } else {
                if (sign2 == 's') {
                    while (checkPerfectSquare(num2) != true) {
                        num2 = new Random().nextInt(max_range);
                        checkPerfectSquare(num2);
                    }
                    if (sign == '+') {
                        result = num1 + (int) (Math.sqrt(num2));
                        txt_question = num1 + " +  \u221A " + num2 + "  = ";
                    } else if (sign == '-') {
                        result = num1 - (int) (Math.sqrt(num2));
                        txt_question = num1 + " -  \u221A " + num2 + "  = ";
                    } else {
                        result = num1 * (int) (Math.sqrt(num2));
                        txt_question = num1 + " \u00D7  \u221A " + num2 + "  = ";
                    }
                } else {
                    num2 = new Random().nextInt(14);
                    if (sign == '+') {
                        result = num1 + (num2 * num2);
                        txt_question = num1 + " + " + num2 + " \u00B2  = ";
                    } else if (sign == '-') {
                        result = num1 - num2 * num2;
                        txt_question = num1 + " - " + num2 + " \u00B2  = ";
                    } else {
                        result = num1 * num2 * num2;
                        txt_question = num1 + " \u00D7 " + num2 + " \u00B2  = ";
                    }
                }
            }
        } else if (level >= 31 && level <= 33) {
            // extra is "ss" on these levels, so both operands become perfect squares below 100,
            // for example √49 - √16 = 3.
            Character sign2;
            sign2 = extra.charAt(new Random().nextInt(extra.length()));
            if (sign2 == 's') {
                while (checkPerfectSquare(num1) != true) {
                    num1 = new Random().nextInt(max_range);
                    checkPerfectSquare(num1);
                }
                while (checkPerfectSquare(num2) != true) {
                    num2 = new Random().nextInt(max_range);
                    checkPerfectSquare(num2);
                }
                if (sign == '+') {
                    result = (int) (Math.sqrt(num1)) + (int) (Math.sqrt(num2));
                    txt_question = " \u221A " + num1 + " +  \u221A " + num2 + "  = ";
                } else if (sign == '-') {
                    result = (int) (Math.sqrt(num1)) - (int) (Math.sqrt(num2));
                    txt_question = " \u221A " + num1 + " -  \u221A " + num2 + "  = ";
                } else {
                    result = (int) (Math.sqrt(num1)) * (int) (Math.sqrt(num2));
                    txt_question = " \u221A " + num1 + " \u00D7  \u221A " + num2 + "  = ";
                }
            }
        } else if (level >= 34 && level <= 36) {
            // The coin flip alone decides whether the root comes first and the square second or
            // the reverse; squared bases run from 0 to 19.
            int i = new Random().nextInt(10);
            Character sign2;
            sign2 = extra.charAt(new Random().nextInt(extra.length()));
            if (i < 5) {
                while (checkPerfectSquare(num1) != true) {
                    num1 = new Random().nextInt(max_range);
                    checkPerfectSquare(num1);
                }
                num2 = new Random().nextInt(20);
                if (sign == '+') {
                    result = (int) (Math.sqrt(num1)) + num2 * num2;
                    txt_question = " \u221A " + num1 + " + " + num2 + " \u00B2  = ";
                } else if (sign == '-') {
                    result = (int) (Math.sqrt(num1)) - num2 * num2;
                    txt_question = " \u221A " + num1 + " - " + num2 + " \u00B2 = ";
                } else {
                    result = (int) (Math.sqrt(num1)) * num2 * num2;
                    txt_question = " \u221A " + num1 + " \u00D7 " + num2 + " \u00B2 = ";
                }
            } else {
                while (checkPerfectSquare(num2) != true) {
                    num2 = new Random().nextInt(max_range);
                    checkPerfectSquare(num2);
                }
                num1 = new Random().nextInt(20);
                if (sign == '+') {
                    result = (num1 * num1) + (int) (Math.sqrt(num2));
                    txt_question = num1 + " \u00B2 +  \u221A " + num2 + "  = ";
                } else if (sign == '-') {
                    result = (num1 * num1) - (int) (Math.sqrt(num2));
                    txt_question = num1 + " \u00B2 -  \u221A " + num2 + "  = ";
                } else {
                    result = (num1 * num1) * (int) (Math.sqrt(num2));
                    txt_question = num1 + " \u00B2 \u00D7  \u221A " + num2 + "  = ";
                }
            }
        } else if (level >= 37 && level <= 39) {
            // One coin flip decides whether the cube is the first or the second term, with a base
            // from 0 to 9; a second flip leaves the other term plain or squares a base from 0 to
            // 19.
            if ((new Random().nextInt(10)) < 5) {
                num1 = new Random().nextInt(10);
                if ((new Random().nextInt(10)) < 5) {
                    if (sign == '+') {
                        result = num1 * num1 * num1 + num2;
                        txt_question = num1 + " \u00B3 + " + num2 + "  = ";
                    } else if (sign == '-') {
                        result = num1 * num1 * num1 - num2;
                        txt_question = num1 + " \u00B3 - " + num2 + "  = ";
                    } else {
                        result = num1 * num1 * num1 * num2;
                        txt_question = num1 + " \u00B3 \u00D7 " + num2 + "  = ";
                    }
                } else {
                    num2 = new Random().nextInt(20);
                    if (sign == '+') {
                        result = num1 * num1 * num1 + num2 * num2;
                        txt_question = num1 + " \u00B3 + " + num2 + " \u00B2  = ";
                    } else if (sign == '-') {
                        result = num1 * num1 * num1 - num2 * num2;
                        txt_question = num1 + " \u00B3 - " + num2 + " \u00B2  = ";
                    } else {
                        result = num1 * num1 * num1 * (num2 * num2);
                        txt_question = num1 + " \u00B3 \u00D7 " + num2 + " \u00B2  = ";
                    }
                }
            } else {
                num2 = new Random().nextInt(10);
                if ((new Random().nextInt(10)) < 5) {
                    if (sign == '+') {
                        result = num1 + (num2 * num2 * num2);
                        txt_question = num1 + " + " + num2 + " \u00B3  = ";
                    } else if (sign == '-') {
                        result = num1 - (num2 * num2 * num2);
                        txt_question = num1 + " - " + num2 + " \u00B3  = ";
                    } else {
                        result = num1 * (num2 * num2 * num2);
                        txt_question = num1 + " \u00D7 " + num2 + " \u00B3  = ";
                    }
                } else {
                    num1 = new Random().nextInt(20);
                    if (sign == '+') {
                        result = (num1 * num1) + (num2 * num2 * num2);
                        txt_question = num1 + " \u00B2 + " + num2 + " \u00B3  = ";
                    } else if (sign == '-') {
                        result = (num1 * num1) - (num2 * num2 * num2);
                        txt_question = num1 + " \u00B2 - " + num2 + " \u00B3  = ";
                    } else {
                        result = (num1 * num1) * (num2 * num2 * num2);
                        txt_question = num1 + " \u00B2 \u00D7 " + num2 + " \u00B3  = ";
                    }
                }
            }
        } else if (level >= 40 && level <= 42) {
            // Levels 40 to 42 build a op √b op c², with b a perfect square below 100 and c from 0
            // to 13.
            while (checkPerfectSquare(num2) != true) {
                num2 = new Random().nextInt(max_range);
                checkPerfectSquare(num2);
            }
            num3 = new Random().nextInt(14);
            Character sign2;
            if (sign == '\u00D7')
                sign2 = signals.charAt(new Random().nextInt(signals.length() - 1));
            else
                sign2 = signals.charAt(new Random().nextInt(signals.length()));
            // The text shows the original radicand and base; only afterwards are num2 and num3
            // replaced by the root and the square used in the arithmetic.
            txt_question = num1 + " " + sign + "  \u221A " + num2 + " " + sign2 + " " + num3 + "\u00B2 = ";
            num2 = (int) (Math.sqrt(num2));
            num3 = num3 * num3;
            // Same precedence rule as levels 25 to 27: 5 + √36 × 3² computes 6 × 9 = 54, then 5 +
            // 54 = 59.
            if (sign == '\u00D7' || sign2 == '\u00D7') {
                if (sign == '\u00D7') {
                    int res_ = num1 * num2;
                    if (sign2 == '+')
                        result = res_ + num3;
                    else
                        result = res_ - num3;
                } else if (sign2 == '\u00D7') {
                    int res_ = num2 * num3;
                    if (sign == '+')
                        result = num1 + res_;
                    else
                        result = num1 - res_;
                }
            } else {
                if (sign == '+')
                    result = num1 + num2;
                else
                    result = num1 - num2;
                if (sign2 == '+')
                    result += num3;
                else
                    result -= num3;
            }
        }
        // Kept for number_btn, which compares keypad entries against it.
        global_result = result;
        question[0] = txt_question;
        // The answer travels as a decimal string; showQuestion parses it back and the buttons
        // compare labels against it.
        question[1] = String.valueOf(result);
        return question;
    }

    /**
     * Handles a keypad press; the label of the pressed button decides whether it is the delete
     * key, a minus sign or a digit.
     */
    public void number_btn(View view) {
        String char_ = ((Button) view).getText().toString();
        // "c" removes the last character and does nothing on an empty entry.
        if (char_.equals("c")) {
            int text_length = et_answer.getText().length();
            if (text_length > 0) {
                et_answer.getText().delete(text_length - 1, text_length);
            }
        } else {
            if (char_.equals("-")) {
                // a minus sign is only accepted as the first character
                if (et_answer.getText().length() == 0) {
                    et_answer.append("-");
                }
            } else {
                // The entry is checked after every digit and a match scores at once, with no
                // confirm key: for answer 23, "2" does not match and "23" does. A non-matching
                // entry costs nothing here; only the timer's onFinish takes a heart.
                et_answer.append(char_);
                BigInteger result;
                String et_result = et_answer.getText().toString();
                // BigInteger takes an entry of any length, and always sees at least one digit,
                // because a lone minus sign never reaches this point.
                result = new BigInteger(et_result);
                if (result.equals(BigInteger.valueOf(global_result))) {
                    score += 10;
                    scoreTv.setText(" \u00D7 " + score);
                    YoYo.with(Techniques.Landing).duration(800).repeat(0).playOn(scoreTv);
                    if (checkSound())
                        correctBell.start();
                    // The timer is stopped right away so the correct answer cannot also run out
                    // the clock during the 700 ms delay.
                    cdt.cancel();
                    stopTimeup();
                    stopTick();
                    // After 700 ms the entry is cleared and the next question is drawn.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            et_answer.setText("");
                            showQuestion();
                        }
                    }, 700);
                }
            }
        }


    }


}
