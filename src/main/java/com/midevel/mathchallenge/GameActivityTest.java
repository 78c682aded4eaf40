/*
 * Runs one level of a timed arithmetic quiz. It reads the level from the launching intent and
 * picks an operand range, an operator pool and one of three answer modes, then shows up to twelve
 * generated questions with an 11-second countdown each. showQuestion draws each question from
 * generateQuestion and fills the answer controls. The answer handlers and the timer's finish
 * cancel the countdown, change score or hearts, and call showQuestion again after 700 ms, so these
 * callbacks pass state to each other only through shared fields. When hearts reach zero a rewarded
 * video can grant unlimited hearts; when the questions run out, showResult stores the score and
 * shows stars, possibly behind an interstitial ad.
 */
package com.midevel.mathchallenge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageButton;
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
 * Lint's SetTextI18n warning is silenced because scores, hearts, the timer and the questions are
 * all set as concatenated or converted strings.
 */
@SuppressLint("SetTextI18n")
public class GameActivityTest extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {
    private TextView scoreTv, timer, heartsTv, write_answer_tv, your_score, your_score_num, high_score, high_score_num;
    /**
     * score rises by 10 per right answer, so twelve questions give at most 120. hearts counts
     * lives; after a rewarded video it is set to -999, and every check treats any value below -900
     * as unlimited. counter is the second shown on the timer and is reset to 11 for each question.
     */
    private int score = 0, hearts = 3, counter = 11;
    /**
     * min_range is inclusive and max_range exclusive for random operands. last_result is the
     * current answer checked by the four-choice handler, and level_type picks the answer mode,
     * with four choices as the default.
     */
    private int min_range, max_range, num1, num2, num3,last_result, level, level_type = 1;
    private Button btn_ans1, btn_ans2, btn_ans3, btn_ans4, next_level, complete_play, replay, go_to_menu, watch_video_btn, restart_btn;
    /**
     * Holds the four choice buttons in a fixed order, so showQuestion can fill them by index and
     * the reset after an answer can restyle them all.
     */
    private ArrayList<Button> btns_arr = new ArrayList<>();
    private ImageButton correct_btn, wrong_btn;
    /**
     * signals is the pool of operator characters; one is drawn per question, and sometimes a
     * second. extra is set only for levels 37 to 56 and is the pool from which some level ranges
     * draw a second symbol.
     */
    private String signals, extra;
    private TextView txtQuestion, tv_no_video;
    /**
     * tick and time_up are released and recreated whenever they are stopped mid-play. The other
     * players are only started.
     */
    private MediaPlayer correctBell, wrongBell, time_up, win, tick, clickSound;
    private CountDownTimer cdt;
    private MyDatabase db;
    private LinearLayout true_false_ll, write_answer_ll, multi_choose_ll, ll1, ll2, cup_rel;
    private RelativeLayout mrl, video_layout, pause_layout, result_rel, bar_rl;
    private ImageView star1, star2, star3, gold_cup, result_msg;
    private SharedPreferences sharedPreferences;
    /**
     * True when the true/false question shows the real answer, false when it shows a shifted one;
     * tf_btn scores against it.
     */
    boolean last_tf; private RewardedVideoAd mRewardedVideoAd;
    /**
     * index counts the questions shown in this run and is compared with questions_count. watched
     * becomes 1 once a rewarded video grants its reward, which decides what happens when the video
     * closes.
     */
    private int questions_count = 12,index = 0, watched = 0;
    /**
     * Reflects the last rewarded-video load callback; the zero-hearts dialog reads it to decide
     * whether the watch button can be used.
     */
    private boolean adLoaded = false;
    /**
     * Set by onPause and cleared by complete_play and by the video closing. While it is true,
     * showQuestion neither starts the countdown nor enables the answer buttons.
     */
    boolean paused = false;
    /**
     * When true, the next showQuestion draws a fresh question without counting it, so resuming
     * replaces the interrupted question instead of using up one of the twelve.
     */
    private boolean come_from_pause = false;
    /**
     * Remembers which result-screen button was tapped: 1 for menu, 2 for next level, 3 for replay.
     * onAdClosed reads it to route after an interstitial.
     */
    int go_to = 0;
    /**
     * With 1-second ticks this gives roughly eleven ticks per question before onFinish.
     */
    static final long TIMEOUT = 11000;
    static final long INTERVAL = 1000;
    /**
     * Answer of the current question as an int. The typed-answer keypad compares its entry against
     * it, while the other modes use last_result or last_tf.
     */
    public int global_result=0;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_test);
        // Must run before the timer and the first showQuestion, because both rely on the views,
        // level, ranges and operator pool that it sets.
        initialize();
        // One timer object serves every question. showQuestion starts it and each answer path
        // cancels it, so only an unanswered question's countdown reaches onFinish.
        cdt = new CountDownTimer(TIMEOUT, INTERVAL) {

            @Override
            public void onTick(long l) {
                // showQuestion resets counter to 11, and CountDownTimer delivers its first tick
                // right at start, so the display starts at 10 and counts down from there.
                counter--;
                timer.setText(String.valueOf(counter));
                YoYo.with(Techniques.Landing)
                        .duration(800)
                        .repeat(0)
                        .playOn(timer);
                if (checkSound()){
                    // The tick sound plays 50 ms after the digit changes, and only when sound is
                    // on.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tick.start();
                        }
                    }, 50);

                }

            }

            @Override
            public void onFinish() {
                // A timeout costs one heart, just like a wrong answer. With unlimited hearts the
                // decrement still runs, -999 to -1000 for example, which stays below -900, so the
                // label keeps showing ∞.
                cdt.cancel();
                setBtnEnable(false);
                stopTick();
                if (checkSound()){ time_up.start();}
                hearts--;
                if (hearts<-900){
                    heartsTv.setText(" ∞");
                }else{
                    heartsTv.setText(hearts+"");
                }
                YoYo.with(Techniques.Landing)
                        .duration(800)
                        .repeat(0)
                        .playOn(heartsTv);
                // After 700 ms the time-up sound is cut and any typed entry is cleared.
                // showQuestion then decides between the next question, the zero-hearts video
                // dialog, or the end of the run.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopTimeup();
                        write_answer_tv.setText("");
                        showQuestion();
                        setBtnEnable(!paused);
                    }
                }, 700);

            }
        };
        // The first question and its countdown start here, before the ad objects below are
        // created.
        showQuestion();

        // Resume button of the pause overlay. It clears paused and sets come_from_pause, so
        // showQuestion draws a replacement question, restarts the countdown and re-enables answers
        // without advancing index.
        complete_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paused = false;
                come_from_pause = true;
                pause_layout.setVisibility(View.GONE);
                showQuestion();
            }
        });
        // Interstitial ads are shown only on even-numbered levels and only once loaded. Otherwise
        // the activity finishes at once and opens the levels screen; go_to lets onAdClosed do the
        // same after an ad.
        go_to_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkSound()){ clickSound.start(); }
                go_to = 1;
                // These handlers read mInterstitialAd only when tapped, which is after onCreate
                // has created it further down.
                if (mInterstitialAd.isLoaded() && level%2==0) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    GameActivityTest.this.finish();
                    Intent i = new Intent(GameActivityTest.this, LevelsActivity.class);
                    startActivity(i);
                }

            }
        });
        // Leads to the same levels screen as the menu button; only the go_to code differs.
        next_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkSound()){ clickSound.start(); }
                go_to = 2;
                if (mInterstitialAd.isLoaded() && level%2==0) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    GameActivityTest.this.finish();
                    Intent i = new Intent(GameActivityTest.this, LevelsActivity.class);
                    startActivity(i);
                }

            }
        });
        // Restarts this activity with its own intent, so the level_id extra carries over and the
        // same level is played again from scratch.
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkSound()){ clickSound.start(); }
                go_to = 3;
                if (mInterstitialAd.isLoaded() && level%2==0) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    GameActivityTest.this.finish();
                    startActivity(getIntent());
                }
            }
        });
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_ad));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Each closed interstitial starts loading the next one, then finishes and navigates by
        // go_to. With go_to at 0 nothing happens.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                switch (go_to){
                    case 1:
                    case 2:
                        GameActivityTest.this.finish();
                        Intent i = new Intent(GameActivityTest.this, LevelsActivity.class);
                        startActivity(i);
                        break;
                    case 3:
                        GameActivityTest.this.finish();
                        startActivity(getIntent());
                        break;
                }
            }
        });
        // This activity is its own listener, so the load, reward and close callbacks below drive
        // the zero-hearts dialog.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        // Slides the video dialog out over 700 ms and then hides it, and shows the video if one
        // has loaded. What follows depends on onRewarded and onRewardedVideoAdClosed.
        watch_video_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(video_layout.getVisibility()==View.VISIBLE){
                    YoYo.with(Techniques.SlideOutDown)
                            .duration(700)
                            .repeat(0)
                            .playOn(findViewById(R.id.video_dialog));
                    new Handler().postDelayed(new Runnable() {
                        @Override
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
        // Declining the video ends the run: the dialog is hidden and the results are shown at the
        // current score.
        restart_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               video_layout.setVisibility(View.INVISIBLE);
               showResult();
            }
        });
    }

    /**
     * Sets up all state the run needs: the database and preferences, the level from the intent,
     * sounds, views and fonts, range and operator pool, answer mode and background. showQuestion
     * and the timer depend on everything set here.
     */
    public void initialize() {
        db = new MyDatabase(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Only when extras exist is level read; if the extras lack level_id, level 1 is used.
        if (getIntent().getExtras() != null) {
            level = getIntent().getExtras().getInt("level_id", 1);
        }
        Log.v("lvl",level+"");

        // One typeface from the app's assets is applied to every text element of the quiz, keypad
        // and result screen.
        Typeface tf = Typeface.createFromAsset(getAssets(), "changa.ttf");

        correctBell = MediaPlayer.create(this, R.raw.correct);
        wrongBell = MediaPlayer.create(this, R.raw.wrong);
        time_up = MediaPlayer.create(this, R.raw.timeup);
        win = MediaPlayer.create(this, R.raw.win);
        tick = MediaPlayer.create(this, R.raw.tick);
        clickSound = MediaPlayer.create(this, R.raw.clickbtn);
        tick.setVolume(100, 100);

        bar_rl = findViewById(R.id.bar_rl);
        mrl = findViewById(R.id.mrl);
        heartsTv = findViewById(R.id.heartsTv);
        timer = findViewById(R.id.timer);
        scoreTv = findViewById(R.id.scoreTv);

        heartsTv.setTypeface(tf);
        timer.setTypeface(tf);

        scoreTv.setText(score+"");
        heartsTv.setText(hearts+"");


        txtQuestion = findViewById(R.id.qst_tv);
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);

        write_answer_ll = findViewById(R.id.write_answer_ll);
        true_false_ll = findViewById(R.id.true_false_ll);
        multi_choose_ll = findViewById(R.id.multi_choose_ll);

        write_answer_tv = findViewById(R.id.write_answer_tv);

        btn_ans1 = findViewById(R.id.btn1);
        btn_ans2 = findViewById(R.id.btn2);
        btn_ans3 = findViewById(R.id.btn3);
        btn_ans4 = findViewById(R.id.btn4);
        correct_btn = findViewById(R.id.correct_btn);
        wrong_btn = findViewById(R.id.wrong_btn);

        txtQuestion.setTypeface(tf);
        btn_ans1.setTypeface(tf);
        btn_ans2.setTypeface(tf);
        btn_ans3.setTypeface(tf);
        btn_ans4.setTypeface(tf);

        btn_ans1.setOnClickListener(this);
        btn_ans2.setOnClickListener(this);
        btn_ans3.setOnClickListener(this);
        btn_ans4.setOnClickListener(this);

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
        your_score.setTypeface(tf);
        high_score.setTypeface(tf);
        your_score_num.setTypeface(tf);
        high_score_num.setTypeface(tf);
        star1 = findViewById(R.id.star1);
        star2 = findViewById(R.id.star2);
        star3 = findViewById(R.id.star3);
        go_to_menu = findViewById(R.id.go_to_menu);
        next_level = findViewById(R.id.next_level);
        replay = findViewById(R.id.replay);


        // The keypad buttons are only styled here. Their taps reach number_btn, which reads each
        // key from the button's label, so their labels must be the digits, "c" and "-".
        Button btn_1 = findViewById(R.id.btn_1);
        Button btn_2 = findViewById(R.id.btn_2);
        Button btn_3 = findViewById(R.id.btn_3);
        Button btn_4 = findViewById(R.id.btn_4);
        Button btn_5 = findViewById(R.id.btn_5);
        Button btn_6 = findViewById(R.id.btn_6);
        Button btn_7 = findViewById(R.id.btn_7);
        Button btn_8 = findViewById(R.id.btn_8);
        Button btn_9 = findViewById(R.id.btn_9);
        Button btn_0 = findViewById(R.id.btn_0);
        Button btn_m = findViewById(R.id.btn_m);
        Button btn_c = findViewById(R.id.btn_c);

        btn_1.setTypeface(tf);
        btn_2.setTypeface(tf);
        btn_3.setTypeface(tf);
        btn_4.setTypeface(tf);
        btn_5.setTypeface(tf);
        btn_6.setTypeface(tf);
        btn_7.setTypeface(tf);
        btn_8.setTypeface(tf);
        btn_9.setTypeface(tf);
        btn_0.setTypeface(tf);
        btn_m.setTypeface(tf);
        btn_c.setTypeface(tf);
        write_answer_tv.setTypeface(tf);


        // Each level fixes the operand range [min_range, max_range) and the operator characters
        // that generateQuestion compares against. In most groups of four levels the third and
        // fourth share settings.
        switch (level) {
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
            case 4:
                min_range = 0;
                max_range = 20;
                signals = "+-";
                break;
            case 5:
                min_range = 0;
                max_range = 50;
                signals = "+-";
                break;
            case 6:
                min_range = 10;
                max_range = 100;
                signals = "+-";
                break;
            case 7:
            case 8:
                min_range = 0;
                max_range = 100;
                signals = "+-";
                break;
            case 9:
                min_range = 0;
                max_range = 10;
                // From level 9 onward the pools include × and ÷. generateQuestion caps one factor
                // of × and builds ÷ only from exact divisions.
                signals = "×+";
                break;
            case 10:
                min_range = 0;
                max_range = 10;
                signals = "×-";
                break;
            case 11:
            case 12:
                min_range = 0;
                max_range = 10;
                signals = "×+-";
                break;
            case 13:
                min_range = 0;
                max_range = 20;
                signals = "÷+";
                break;
            case 14:
                min_range = 0;
                max_range = 20;
                signals = "÷-";
                break;
            case 15:
            case 16:
                min_range = 0;
                max_range = 20;
                signals = "÷+-";
                break;
            case 17:
                min_range = 20;
                max_range = 100;
                signals = "÷-";
                break;
            case 18:
                min_range = 20;
                max_range = 100;
                signals = "÷+";
                break;
            case 19:
            case 20:
                min_range = 20;
                max_range = 100;
                signals = "÷+-";
                break;

            case 21:
                min_range = 0;
                max_range = 20;
                signals = "+-×÷";
                break;
            case 22:
                min_range = 0;
                max_range = 30;
                signals = "+-×÷";
                break;
            case 23:
            case 24:
                min_range = 0;
                max_range = 30;
                signals = "+-×÷";
                break;
            case 25:
                min_range = 100;
                max_range = 500;
                signals = "+-";
                break;
            case 26:
                min_range = 100;
                max_range = 999;
                signals = "+-";
                break;
            case 27:
            case 28:
                min_range = 100;
                max_range = 999;
                signals = "+-";
                break;
            case 29:
                min_range = 0;
                max_range = 30;
                // With a level below 33 and this pool, every question is a single square root
                // ('s') or a single square ('2').
                signals = "s2";
                break;
            case 30:
                min_range = 0;
                max_range = 50;
                signals = "s2";
                break;
            case 31:
            case 32:
                min_range = 0;
                max_range = 50;
                signals = "s2";
                break;

            case 33:
                min_range = 0;
                max_range = 10;
                signals = "+-×";
                break;
            case 34:
                min_range = 0;
                max_range = 20;
                signals = "+-×";
                break;
            case 35:
            case 36:
                min_range = 0;
                max_range = 30;
                signals = "+-×";
                break;
            case 37:
                min_range = 0;
                max_range = 100;
                signals = "+-";
                // For levels 37 to 56, extra feeds the second-symbol draw in some level ranges;
                // levels 41 to 44 use "ss", so that draw there is always 's'.
                extra = "s2";
                break;
            case 38:
            case 39:
            case 40:
                min_range = 0;
                max_range = 100;
                signals = "+-×";
                extra = "s2";
                break;
            case 41:
                min_range = 0;
                max_range = 100;
                signals = "+-";
                extra = "ss";
                break;
            case 42:
            case 43:
            case 44:
                min_range = 0;
                max_range = 100;
                signals = "+-×";
                extra = "ss";
                break;
            case 45:
                min_range = 0;
                max_range = 100;
                signals = "+-";
                extra = "s2";
                break;
            case 46:
            case 47:
            case 48:
                min_range = 0;
                max_range = 100;
                signals = "+-×";
                extra = "s2";
                break;


            case 49:
                min_range = 0;
                max_range = 100;
                signals = "+-";
                extra = "32";
                break;
            case 50:
            case 51:
            case 52:
                min_range = 0;
                max_range = 100;
                signals = "+-×";
                extra = "32";
                break;
            case 53:
                min_range = 0;
                max_range = 100;
                signals = "+-";
                extra = "s2";
                break;
            case 54:
            case 55:
            case 56:
                min_range = 0;
                max_range = 100;
                signals = "+-×";
                extra = "s2";
                break;
        }

        // level_type: 1 = multiple choice, 2 = true/false, 3 = typed answer
        int[] nums = {3, 7, 11, 15, 19, 23, 27, 31, 35, 39, 43, 47, 51, 55};
        // Levels 3, 7, 11 and so on, the levels of form 4k+3, get true/false answers. Multiples of
        // four get typed answers below, and every other level keeps four choices; the two sets
        // never overlap, so the order of the checks does not matter.
        for (int i = 0; i < nums.length; i++) {
            if (level == nums[i]) {
                level_type = 2;
                break;
            }
        }
        // For example, level 12 gives typed answers, level 11 true/false, and level 10 four
        // choices.
        if (level % 4 == 0) {
            level_type = 3;
        }



        // Shows only the answer panel for the chosen mode and gives each mode its own background.
        if (level_type==3){
            write_answer_ll.setVisibility(View.VISIBLE);
            multi_choose_ll.setVisibility(View.GONE);
            true_false_ll.setVisibility(View.GONE);
            Drawable d=getResources().getDrawable(R.drawable.mbg3);
            mrl.setBackground(d);
        }else if (level_type==2){
            true_false_ll.setVisibility(View.VISIBLE);
            write_answer_ll.setVisibility(View.GONE);
            multi_choose_ll.setVisibility(View.GONE);
            Drawable d=getResources().getDrawable(R.drawable.mbg2);
            mrl.setBackground(d);


        }else{
            multi_choose_ll.setVisibility(View.VISIBLE);
            write_answer_ll.setVisibility(View.GONE);
            true_false_ll.setVisibility(View.GONE);
                    Resources res=getResources();
                    Drawable d=null;
                    // nextInt(10) gives 0 to 9, so values 5 to 9 pick one background and 0 to 4
                    // the other, each with equal chance.
                    int rand = new Random().nextInt(10);

                    if (rand > 4) {
                        d=res.getDrawable(R.drawable.mbg1);
                    } else {
                        d=res.getDrawable(R.drawable.mbg4);
                    }
                    mrl.setBackground(d);

        }
    }

    /**
     * Sound is on when the "sound" preference is the string "1" or has never been set. Any other
     * stored value mutes every effect.
     */
    private boolean checkSound(){
        if(sharedPreferences.getString("sound", "1").equals("1")){
            return true;
        }
        return false;
    }
    /**
     * After stop() a MediaPlayer cannot start again without being prepared. Releasing it and
     * creating a fresh one keeps the next tick.start() ready, and it only happens when the tick is
     * actually playing.
     */
    private void stopTick() {
        if (tick.isPlaying()) {
            tick.stop();
            tick.reset();
            tick.release();
            tick = MediaPlayer.create(GameActivityTest.this, R.raw.tick);
            tick.setVolume(100, 100);
        }
    }

    /**
     * Same recreate-after-stop handling as stopTick, for the time-up sound.
     */
    private void stopTimeup() {
        if (time_up.isPlaying()) {
            time_up.stop();
            time_up.reset();
            time_up.release();
            time_up = MediaPlayer.create(GameActivityTest.this, R.raw.timeup);
        }
    }

    /**
     * Chooses one of three outcomes: the next question while questions remain and hearts are
     * positive or unlimited, the video dialog at exactly zero hearts, or the end of the run.
     */
    private void showQuestion() {
        if(index<questions_count&&(hearts>0||hearts<-900)) {
            stopTimeup();
            stopTick();
            // Resets the visible second count for the new countdown before the timer starts
            // ticking.
            counter = 11;
            String[] exp = generateQuestion(level);
            Log.v("txt_question",exp[0]);
            Log.v("txt_result",exp[1]);
            // The answer comes back from generateQuestion as text and is parsed to an int for the
            // answer modes.
            int rit_ans = Integer.parseInt(exp[1]);
            if (level_type == 2) {
                Random rand = new Random();
                // About half the questions show the true result. Otherwise the result is moved 1
                // to 5 up or down, so a false statement never matches: for 6 + 3 = the text shows
                // 9 as true, or for example 12 or 7 as false.
                if (rand.nextInt(10) < 5) {
                    txtQuestion.setText(exp[0] + " " + rit_ans);
                    last_tf=true;
                    Log.v("qqq",exp[0] + " " + rit_ans);
                    Log.v("qqqr",rit_ans + " ");
                } else {
                    int x = rand.nextInt(5) + 1;
                    int rnd = 0;
                    if (rand.nextInt(10) < 5) {
                        rnd = rit_ans + x;
                    } else {
                        rnd = rit_ans - x;
                    }
                    txtQuestion.setText(exp[0] + " " + rnd);
                    Log.v("qqq",exp[0] + " " + rnd);
                    Log.v("qqqf",rnd + " ");
                    Log.v("qqqr",rit_ans + " ");
                    last_tf=false;

                }
            } else {

                txtQuestion.setText(exp[0]);


            }
            // onClick compares each button's label with this value.
            last_result = rit_ans;
            if (level_type == 1) {
                // The right answer goes on a random one of the four buttons. Each other button
                // gets a value within 2 of it that no earlier button holds; for 7 the wrong
                // choices come from 5, 6, 8 and 9.
                ArrayList<Integer> ran_arr = new ArrayList<Integer>();
                ran_arr.add(rit_ans);
                Random rand = new Random();
                int btn_ran = rand.nextInt(4);
                for (int i = 0; i < btns_arr.size(); i++) {
                    if (i == btn_ran) {
                        btns_arr.get(i).setText(rit_ans + "");
                    } else {

                        int f = rit_ans;
                        // f starts equal to the answer, which is already in ran_arr, so the loop
                        // always draws at least once. Four free values exist around the answer for
                        // only three wrong buttons, so a free value can always be found.
                        while (ran_arr.contains(f)) {
                            if (rand.nextInt(2) == 0) {
                                f = rit_ans + rand.nextInt(3);
                            } else {
                                f = rit_ans - rand.nextInt(3);
                            }
                        }

                        btns_arr.get(i).setText(f + "");
                        ran_arr.add(f);
                    }
                }
            }
            // The countdown restarts for every question; the answer handlers cancel it before
            // scoring. A question drawn by a delayed call after leaving the screen gets none;
            // complete_play replaces it.
            if (!paused) {
                cdt.start();
            }


            // Runs on every question for whichever mode is visible; animateAnswersBtns also moves
            // the buttons of the hidden modes.
            YoYo.with(Techniques.BounceInDown)
                    .duration(600)
                    .repeat(0)
                    .playOn(findViewById(R.id.qst_tv));
            animateAnswersBtns();



            // A normal question uses up one of the twelve. A resumed one only clears
            // come_from_pause, so a question interrupted by a pause is not counted twice.
            if (!come_from_pause){
                index++;
            }else{
                come_from_pause =false;
            }
            setBtnEnable(!paused);

        }else if (index < questions_count && hearts == 0){
            setBtnEnable(false);
            YoYo.with(Techniques.SlideInUp)
                    .duration(700)
                    .repeat(0)
                    .playOn(findViewById(R.id.video_dialog));
            video_layout.setVisibility(View.VISIBLE);
            if (!adLoaded){
                watch_video_btn.setEnabled(false);
                tv_no_video.setVisibility(View.VISIBLE);
                watch_video_btn.setBackgroundResource(R.drawable.new_ignore_btn);
            }

        } else {
            // 120 means all twelve questions were answered right. The gold cup shows, spins and
            // then leads into the results; any lower score goes straight to showResult.
            if (score == 120){

                write_answer_ll.setVisibility(View.GONE);
                true_false_ll.setVisibility(View.GONE);
                multi_choose_ll.setVisibility(View.GONE);
                bar_rl.setVisibility(View.GONE);
                txtQuestion.setVisibility(View.GONE);
                cup_rel.setVisibility(View.VISIBLE);
                gold_cup.setVisibility(View.VISIBLE);
                if (checkSound()){ win.start(); }
                YoYo.with(Techniques.SlideInLeft)
                        .duration(400)
                        .repeat(0)
                        .playOn(findViewById(R.id.gold_cup));

                // Turns the cup 360 degrees about its centre in one second, then once more in
                // reverse. The results appear one second after both passes end.
                RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setStartOffset(0);
                anim.setDuration(1000);
                anim.setRepeatCount(1);
                anim.setRepeatMode(RotateAnimation.REVERSE);
                anim.setFillAfter(true);
                anim.setInterpolator(GameActivityTest.this, android.R.anim.decelerate_interpolator);
                gold_cup.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showResult();
                                cup_rel.setVisibility(View.INVISIBLE);
                            }
                        }, 1000);


                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            } else {
                showResult();
            }
        }
    }
    /**
     * Picks a divisor for num1 so the division is exact, and returns the quotient. For num1 = 12
     * the divisors 2, 3, 4 and 6 are candidates; picking 4 gives 3.
     */
    public int check() {
        ArrayList<Integer> arr = new ArrayList<>();
        Random rand = new Random();
        // 1 has no divisor between 2 and itself, so num1 is redrawn until it differs from 1.
        while (num1 == 1) {
            num1 = rand.nextInt((max_range - min_range)) + min_range;
        }
        if (num1!=0){
            // Collects every divisor strictly between 1 and num1, so neither trivial divisor is
            // included.
            for (int i = 2; i<num1; i++){
                if (num1 % i ==0){
                    arr.add(i);
                }
            }
            if (arr.size()>0){
                Collections.shuffle(arr);
                num2 = arr.get(new Random().nextInt(arr.size()));
            }else{
                int rnd=new Random().nextInt(2);
                if (rnd==0){
                    num2=1;
                }else{
                    num2 = num1;
                }
            }

        }else{
            // a zero divisor would crash the division below
            do {
                num2 = rand.nextInt((max_range - min_range)) + min_range;
            } while (num2 == 0);
        }
        // Integer division here is exact, because num2 always divides num1 on this path.
        return (num1 / num2);
    }
    /**
     * True when the square root has no fractional part: 49 gives 7.0, which passes, while 50 gives
     * about 7.07, which fails.
     */
    static boolean checkPerfectSquare(double num) {
        double sqrt = Math.sqrt(num);
        return (sqrt - Math.floor(sqrt)) == 0;
    }
    /**
     * Ends the run on screen: hides the pause overlay and all quiz views, shows the result panel,
     * stores the score and sets the stars. Every run-ending path calls it, from several callbacks.
     */
    public void showResult() {
        if (pause_layout.getVisibility()==View.VISIBLE){
            pause_layout.setVisibility(View.GONE);
        }
        multi_choose_ll.setVisibility(View.GONE);
        write_answer_ll.setVisibility(View.GONE);
        true_false_ll.setVisibility(View.GONE);
        bar_rl.setVisibility(View.GONE);
        txtQuestion.setVisibility(View.GONE);
        result_rel.setVisibility(View.VISIBLE);
        // Below 80, fewer than eight right answers, the first image is shown; 80 or more shows the
        // other.
        if (score<80){

            result_msg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.gameover, null));
        }else{

            result_msg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.mabrook, null));
        }
        // The Rank returned for the level's lowest stored score is overwritten with this score
        // when this score is higher. The highest Rank is then read, which may now be this run, and
        // saved as the level's score and shown as the high score.
        Rank rank = db.getLevelMinScore(level);
        if (score>rank.getScore()){
            db.updateRank(rank.getID(),score);
        }

        your_score_num.setText(score+"");

        Rank highest_rank = db.getLevelMaxScore(level);
        db.updateLevelScore(level,highest_rank.getScore());

        high_score_num.setText(highest_rank.getScore()+"");
        // Stars follow score bands: 120 gives three, 80 to 110 two, 40 to 70 one, and 30 or less
        // none. Since score moves in tens, 71 to 79 and 31 to 39 never occur.
        if (score>=120){
            star1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.fullstar, null));
            star2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.fullstar, null));
            star3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.fullstar, null));
        }else if (score>70&&score<120){
            star1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.fullstar, null));
            star2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.fullstar, null));
            star3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.emptystar, null));
        }else if (score>30&&score<=70){
            star1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.fullstar, null));
            star2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.emptystar, null));
            star3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.emptystar, null));
        }else{
            star1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.emptystar, null));
            star2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.emptystar, null));
            star3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.emptystar, null));
        }
        animateResultScreen();

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the countdown and its sounds are stopped, so no tick or
        // onFinish runs after leaving, and the levels screen is opened explicitly.
        super.onBackPressed();

        cdt.cancel();
        stopTick();
        stopTimeup();
        Intent intent = new Intent(GameActivityTest.this, LevelsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Handles the four choice buttons. The countdown is cancelled and answers are locked first, so
     * a timeout and a tap cannot both score the same question.
     */
    @Override
    public void onClick(View v) {

        cdt.cancel();
        setBtnEnable(false);
        stopTimeup();
        stopTick();
        Button b = (Button) v;
        // Labels are compared as text with the answer's decimal string, so "-3" matches -3.
        if (b.getText().equals(String.valueOf(last_result))) {
            score = score + 10;
            scoreTv.setText(score+"");
            YoYo.with(Techniques.Landing)
                    .duration(800)
                    .repeat(0)
                    .playOn(scoreTv);
            if (checkSound()){ correctBell.start(); }
            b.setBackgroundResource(R.drawable.correctans1);
            b.setTextColor(Color.WHITE);
        } else {
            // A wrong choice costs one heart; as with a timeout, unlimited hearts fall from -999
            // to -1000 and still show ∞.
            hearts = hearts - 1;
            YoYo.with(Techniques.Landing)
                    .duration(800)
                    .repeat(0)
                    .playOn(heartsTv);

            if (hearts<-900){
                heartsTv.setText(" ∞");
            }else{
                heartsTv.setText(hearts+"");
            }

            if (checkSound()){ wrongBell.start();}
            b.setBackgroundResource(R.drawable.wrongans1);
            b.setTextColor(Color.WHITE);
        }
        // Marks the right answer whichever button was tapped. The first label matching the answer
        // is highlighted, and showQuestion makes the labels distinct, so only one can match.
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

        // After 700 ms all four buttons return to their normal look, since any of them may have
        // been marked right or wrong. showQuestion then moves on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                for (int i = 0; i < btns_arr.size(); i++) {
                    btns_arr.get(i).setBackgroundResource(R.drawable.ans1);
                    btns_arr.get(i).setTextColor(Color.BLACK);
                }
                showQuestion();
            }
        }, 700);


    }

    /**
     * The result image and the stars take 2 seconds, while the score labels come in over 1.3 to
     * 1.9 seconds, so the entrances are staggered.
     */
    public void animateResultScreen() {
        YoYo.with(Techniques.BounceInDown)
                .duration(2000)
                .repeat(0)
                .playOn(findViewById(R.id.result_msg));

        YoYo.with(Techniques.BounceInRight)
                .duration(2000)
                .repeat(0)
                .playOn(findViewById(R.id.star1));

        YoYo.with(Techniques.BounceInDown)
                .duration(2000)
                .repeat(0)
                .playOn(findViewById(R.id.star2));

        YoYo.with(Techniques.BounceInLeft)
                .duration(2000)
                .repeat(0)
                .playOn(findViewById(R.id.star3));

        YoYo.with(Techniques.BounceInLeft)
                .duration(1300)
                .repeat(0)
                .playOn(findViewById(R.id.high_score));
        YoYo.with(Techniques.BounceInLeft)
                .duration(1500)
                .repeat(0)
                .playOn(findViewById(R.id.high_score_num));

        YoYo.with(Techniques.BounceInRight)
                .duration(1700)
                .repeat(0)
                .playOn(findViewById(R.id.your_score));
        YoYo.with(Techniques.BounceInRight)
                .duration(1900)
                .repeat(0)
                .playOn(findViewById(R.id.your_score_num));

        YoYo.with(Techniques.BounceInRight)
                .duration(2100)
                .repeat(0)
                .playOn(findViewById(R.id.go_to_menu));

        YoYo.with(Techniques.BounceInRight)
                .duration(2100)
                .repeat(0)
                .playOn(findViewById(R.id.next_level));

        YoYo.with(Techniques.BounceInLeft)
                .duration(2100)
                .repeat(0)
                .playOn(findViewById(R.id.replay));

    }

    /**
     * Animates both the four choice buttons and the true/false buttons on every question, whatever
     * mode is active.
     */
    public void animateAnswersBtns() {
        YoYo.with(Techniques.SlideInLeft)
                .duration(400)
                .repeat(0)
                .playOn(findViewById(R.id.btn1));

        YoYo.with(Techniques.SlideInRight)
                .duration(400)
                .repeat(0)
                .playOn(findViewById(R.id.btn2));

        YoYo.with(Techniques.SlideInLeft)
                .duration(800)
                .repeat(0)
                .playOn(findViewById(R.id.btn3));

        YoYo.with(Techniques.SlideInRight)
                .duration(800)
                .repeat(0)
                .playOn(findViewById(R.id.btn4));

        YoYo.with(Techniques.SlideInLeft)
                .duration(800)
                .repeat(0)
                .playOn(findViewById(R.id.correct_btn));

        YoYo.with(Techniques.SlideInRight)
                .duration(800)
                .repeat(0)
                .playOn(findViewById(R.id.wrong_btn));

    }

    /**
     * Covers the four choice buttons and the two true/false buttons; the typed-answer keypad
     * buttons are not affected.
     */
    public void setBtnEnable(boolean isEnable) {
        btn_ans1.setEnabled(isEnable);
        btn_ans2.setEnabled(isEnable);
        btn_ans3.setEnabled(isEnable);
        btn_ans4.setEnabled(isEnable);
        correct_btn.setEnabled(isEnable);
        wrong_btn.setEnabled(isEnable);
    }

    @Override
    protected void onPause() {
        // The first check keeps a finishing activity from showing the overlay, and the visibility
        // checks keep it off the results and cup screens.
        super.onPause();
        // When the activity is finishing, or the run has ended (the results or the gold cup
        // show), no pause overlay is shown. Otherwise the timer and sounds stop and the answers
        // stay locked until complete_play is tapped.
        if(!isFinishing() && result_rel.getVisibility()!=View.VISIBLE && gold_cup.getVisibility()!=View.VISIBLE){
            cdt.cancel();
            stopTick();
            stopTimeup();
            setBtnEnable(false);
            pause_layout.setVisibility(View.VISIBLE);
            paused = true;
        }
    }

    private void loadRewardedVideoAd() {
        // Called from onCreate; its outcome arrives through onRewardedVideoAdLoaded or
        // onRewardedVideoAdFailedToLoad.
        mRewardedVideoAd.loadAd(getString(R.string.video_ad),
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Records that a video is ready and makes the watch button usable if the zero-hearts
        // dialog is already showing.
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

    /**
     * With no reward granted (watched still 0) the run ends with the results. After a reward,
     * hearts are unlimited and showQuestion continues the run where it stopped.
     */
    @Override
    public void onRewardedVideoAdClosed() {

        if (watched == 0){
            video_layout.setVisibility(View.INVISIBLE);
            pause_layout.setVisibility(View.GONE);
            paused = false;
            showResult();
        }else{
            pause_layout.setVisibility(View.GONE);
            paused = false;
            showQuestion();
        }

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // -999 is the value every hearts check treats as unlimited, so no further wrong answer or
        // timeout can end the run.
        watched = 1;
        hearts = -999;
        heartsTv.setText(" ∞");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Disables the watch button and shows the no-video notice, matching what showQuestion does
        // at zero hearts while adLoaded is false.
        adLoaded = false;
        watch_video_btn.setEnabled(false);
        tv_no_video.setVisibility(View.VISIBLE);
        watch_video_btn.setBackgroundResource(R.drawable.new_ignore_btn);
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Builds one question and its answer for the current level; it reads level, the range and the
     * operator pools from fields. It returns {question text ending in "= ", answer as a string}
     * and also stores the answer in global_result; num1, num2 and num3 are overwritten on every
     * call.
     */
    public String[] generateQuestion(int currentlevel){
        String[] q_a_pair = new String[2];
        Random r = new Random();
        // Both operands are drawn from [min_range, max_range); later branches may redraw either
        // one with narrower bounds.
        num1 = r.nextInt((max_range - min_range)) + min_range;
        num2 = r.nextInt((max_range - min_range)) + min_range;
        Character op = signals.charAt(r.nextInt(signals.length()));
        // Keeps × products small on levels up to 25 with a range over 10: one factor is 1 to 9,
        // the other 10 or more. At level 21 (range 0 to 19), num1 = 4 gives num2 between 10 and
        // 19.
        if (this.level <= 25 && op == '×' && max_range > 10) {
            if (num1 >= 10) {
                num2 = r.nextInt(9) + 1;
            } else {
                num2 = r.nextInt(max_range - 10) + 10;
            }
        }
        // The question is built from the num1 and num2 left by the last check() call. The loop
        // rejects quotients of 1 and quotients equal to num1, so num1 must have a divisor between
        // 2 and itself; 12 ÷ 4 = 3 is typical.
        if (op == '÷') {
            int division = check();
            while (division == 1 || division == num1) {
                num1 = r.nextInt((max_range - min_range)) + min_range;
                division = check();
            }
        }
        else if (op == 's') {
            // Redraws num1 until it is a perfect square, so its root is a whole number; at level
            // 30, 36 gives 6.
            while (!checkPerfectSquare(num1)) {
                num1 = r.nextInt((max_range - min_range)) + min_range;
                checkPerfectSquare(num1);
            }
        }
        else if (op == '2') {
            // The square's base is 0 to 10 up to level 40 and 0 to 15 beyond, whatever the range;
            // for levels 41 and up this base is replaced again before use.
            if (level <= 40){
                num1 = r.nextInt(11) ;
            }else{
                num1 = r.nextInt(16) ;
            }

        }
        String txt = "";
        int answer = 0;
        // Levels below 33 ask a single operation. ÷ falls to the final else, and the answer is
        // exact because num2 divides num1.
        if (level < 33) {
            if (op == '+') {
                answer = num1 + num2;
                txt = num1 + " + " + num2 + " = ";
            }
            else if (op == '-') {
                answer = num1 - num2;
                txt = num1 + " - " + num2 + " = ";
            }
            else if (op == '×') {
                answer = num1 * num2;
                txt = num1 + " × " + num2 + " = ";
            }
            else if (op == '2') {
                answer = num1 * num1;
                txt = num1 + " ² = ";
            }
            else if (op == 's') {
                answer = (int) Math.sqrt(num1);
                txt = " √ " + num1 + " = ";
            }
            else {
                answer = num1 / num2;
                txt = num1 + " ÷ " + num2 + " = ";
            }
        }else {

            // Three operands with two operators. When op is ×, op2 is drawn from the pool without
            // its last character ×, so the two operators are never both ×. Multiplied operands are
            // capped at 1 to 9.
            if (level >=33 && level <=36) {
                num3 = r.nextInt((max_range - min_range)) + min_range;
                Character op2;
                if (op == '×') {
                    op2 = signals.charAt(r.nextInt(signals.length()-1)) ;
                }else{
                    op2 = signals.charAt(r.nextInt(signals.length()));
                }
                if (op =='×'){
                    num1 = r.nextInt(9)+1;
                    num2 = r.nextInt(9)+1;
                }else if (op2 =='×'){
                    num2 = r.nextInt(9)+1;
                    num3 = r.nextInt(9)+1;
                }

                txt = num1 + " " + op + " " + num2+" " + op2 + " " + num3 + " = ";
                // × binds tighter than + and -: 10 + 2 × 3 = 16 and 3 × 4 - 5 = 7. Two additive
                // operators are applied left to right.
                if (op == '×' || op2 == '×') {
                    if (op == '×') {
                        int final_ans = num1 * num2;
                        if (op2 == '+') {
                            answer = final_ans + num3;
                        } else {
                            answer = final_ans - num3;
                        }
                    } else {
                        if (op2 == '×') {
                            int final_ans = num2 * num3;
                            if (op == '+') {
                                answer = num1 + final_ans;
                            } else {
                                answer = num1 - final_ans;
                            }
                        }
                    }
                } else {
                    if (op == '+') {
                        answer = num1 + num2;
                    } else {
                        answer = num1 - num2;
                    }

                    if (op2 == '+') {
                        answer = answer + num3;
                    } else {
                        answer = answer - num3;
                    }

                }

            }


            else if (level >=37 && level <=40) {
                // Half the time the root or square is on the first operand, otherwise on the
                // second. A root operand is a perfect square below max_range, and a squared one is
                // 0 to 9; under × the other factor becomes 1 to 9.
                int rand = r.nextInt(10);
                Character op2 = extra.charAt(r.nextInt(extra.length()));
                if (rand < 5) {
                    if (op2 == 's') {
                        while (!checkPerfectSquare(num1)) {
                            num1 = r.nextInt(max_range);
                            checkPerfectSquare(num1);
                        }
                        if (op == '+') {
                            txt = " √ " + num1 + " + " + num2 + "  = ";
                            answer = (int) Math.sqrt(num1) + num2;
                        } else if (op == '-') {
                            txt = " √ " + num1 + " - " + num2 + "  = ";
                            answer = (int) Math.sqrt(num1) - num2;
                        } else {
                            num2 = r.nextInt(9)+1;
                            txt = " √ " + num1 + " × " + num2 + "  = ";
                            answer = (int) Math.sqrt(num1) * num2;
                        }
                    } else {
                        num1 = r.nextInt(10);
                        if (op == '+') {
                            txt = num1 + " ² + " + num2 + "  = ";
                            answer = (num1 * num1) + num2;
                        } else if (op == '-') {
                            txt = num1 + " ² - " + num2 + "  = ";
                            answer = (num1 * num1) - num2;
                        } else {
                            num2 = r.nextInt(9)+1;
                            txt = num1 + " ² × " + num2 + "  = ";
                            answer = (num1 * num1) * num2;
                        }
                    }
                } else {
                    if (op2 == 's') {
                        while (!checkPerfectSquare(num2)) {
                            num2 = r.nextInt(max_range);
                            checkPerfectSquare(num2);
                        }
                        if (op == '+') {
                            txt = num1 + " + " + " √ " + num2 + "  = ";
                            answer = num1 + (int) Math.sqrt(num2);
                        } else if (op == '-') {
                            txt = num1 + " - " + " √ " + num2 + "  = ";
                            answer = num1 - (int) Math.sqrt(num2);
                        } else {
                            num1 = r.nextInt(9)+1;
                            txt = num1 + " × " + " √ " + num2 + "  = ";
                            answer = num1 * (int) Math.sqrt(num2);
                        }
                    } else {
                        num2 = r.nextInt(10);
                        if (op == '+') {
                            txt = num1 + " + " + num2 + " ²  = ";
                            answer = num1 + (num2 * num2);
                        } else if (op == '-') {
                            txt = num1 + " - " + num2 + " ²  = ";
                            answer = num1 - (num2 * num2);
                        } else {
                            num1 = r.nextInt(9)+1;
                            txt = num1 + " × " + num2 + " ²  = ";
                            answer = num1 * (num2 * num2);
                        }
                    }
                }
            }



            else if (level >=41 && level <=44) {
                // Both operands are redrawn as perfect squares below max_range, and their roots
                // are combined: √49 - √16 = 3.
                Character op2 = extra.charAt(r.nextInt(extra.length()));
                if (op2 == 's') {
                    while (!checkPerfectSquare(num1)) {
                        num1 = r.nextInt(max_range);
                        checkPerfectSquare(num1);
                    }
                    while (!checkPerfectSquare(num2)) {
                        num2 = r.nextInt(max_range);
                        checkPerfectSquare(num2);
                    }
                    if (op == '+') {
                        txt = " √ " + num1 + " + " + " √ " + num2 + "  = ";
                        answer = (int) Math.sqrt(num1) + (int) Math.sqrt(num2);
                    } else if (op == '-') {
                        txt = " √ " + num1 + " - " + " √ " + num2 + "  = ";
                        answer = (int) Math.sqrt(num1) - (int) Math.sqrt(num2);
                    } else {
                        txt = " √ " + num1 + " × " + " √ " + num2 + "  = ";
                        answer = (int) Math.sqrt(num1) * (int) Math.sqrt(num2);
                    }

                }
            }




            else if (level >=45 && level <=48) {
                // Pairs a root with a square of 0 to 11, the root first or the square first at
                // even odds: for example √25 + 3² = 14, or 4² - √9 = 13.
                int rand = r.nextInt(10);
                Character op2 = extra.charAt(r.nextInt(extra.length()));
                if (rand < 5) {
                    while (!checkPerfectSquare(num1)) {
                        num1 = r.nextInt(max_range);
                        checkPerfectSquare(num1);
                    }
                    num2 = r.nextInt(12);
                    if (op == '+') {
                        txt = " √ " + num1 + " + " + num2 + " ²  = ";
                        answer = (int) Math.sqrt(num1) + (num2 * num2);
                    }
                    else if (op == '-') {
                        txt = " √ " + num1 + " - " + num2 + " ² = ";
                        answer = (int) Math.sqrt(num1) - (num2 * num2);
                    }
                    else {
                        num2 = r.nextInt(12);
                        txt = " √ " + num1 + " × " + num2 + " ² = ";
                        answer = (int) Math.sqrt(num1) * (num2 * num2);
                    }
                } else {
                    while (!checkPerfectSquare(num2)) {
                        num2 = r.nextInt(max_range);
                        checkPerfectSquare(num2);
                    }
                    num1 = r.nextInt(12);

                    if (op == '+') {
                        txt = num1 + " ² +  √ " + num2 + "  = ";
                        answer = (num1 * num1) + (int) Math.sqrt(num2);
                    } else if (op == '-') {
                        txt = num1 + " ² -  √ " + num2 + "  = ";
                        answer = (num1 * num1) - (int) Math.sqrt(num2);
                    } else {
                        txt = num1 + " ² ×  √ " + num2 + "  = ";
                        answer = (num1 * num1) * (int) Math.sqrt(num2);
                    }
                }

            }




            else if (level >=49 && level <=52) {
                // Half the questions cube the first operand and half the second, with bases 0 to
                // 4. The other operand is plain or squared. When squared inside a product it is 0
                // to 2, so 4³ × 2² = 256 is the largest such product.
                int rand = r.nextInt(10);
                if (rand < 5) {
                    num1 = r.nextInt(5);
                    if (r.nextInt(10) < 5) {
                        if (op == '+') {
                            txt = num1 + " ³ + " + num2 + "  = ";
                            answer = (num1 * num1*num1) + num2;
                        }
                        else if (op == '-') {
                            txt = num1 + " ³ - " + num2 + "  = ";
                            answer = (num1 * num1*num1) - num2;
                        }
                        else {
                            num2 = r.nextInt(9)+1;
                            txt = num1 + " ³ × " + num2 + "  = ";
                            answer = (num1 * num1*num1) * num2;
                        }
                    } else {
                        num2 = r.nextInt(10);
                        if (op == '+') {
                            txt = num1 + " ³ + " + num2 + " ²  = ";
                            answer = (num1 * num1*num1) + (num2 * num2);
                        }
                        else if (op == '-') {
                            txt = num1 + " ³ - " + num2 + " ²  = ";
                            answer = (num1 * num1*num1) - (num2 * num2);
                        }
                        else {
                            num2 = r.nextInt(3);
                            txt = num1 + " ³ × " + num2 + " ²  = ";
                            answer = (num1 * num1*num1) * (num2 * num2);
                        }
                    }
                } else {
                    num2 = r.nextInt(5);
                    if (r.nextInt(10) < 5) {
                        if (op == '+') {
                            txt = num1 + " + " + num2+ " ³  = ";
                            answer = (num1) + (num2 * num2*num2);
                        }
                        else if (op == '-') {
                            txt = num1 + " - " + num2+ " ³  = ";
                            answer = (num1) - (num2 * num2*num2);
                        }
                        else {
                            num1 = r.nextInt(9)+1;
                            txt = num1 + " × " + num2+ " ³  = ";
                            answer = (num1) * (num2 * num2*num2);
                        }
                    } else {
                        num1 = r.nextInt(10);
                        if (op == '+') {
                            txt = num1 + " ² + " + num2 + " ³  = ";
                            answer = (num1 * num1) + (num2 * num2*num2);
                        }
                        else if (op == '-') {
                            txt = num1 + " ² - " + num2 + " ³  = ";
                            answer = (num1 * num1) - (num2 * num2*num2);
                        }
                        else {
                            num1 = r.nextInt(3);
                            txt = num1 + " ² × " + num2 + " ³  = ";
                            answer = (num1 * num1) * (num2 * num2*num2);
                        }
                    }
                }
            }
            else if (level >=53 && level <=56) {
                // Builds num1 op √num2 op2 num3², where num2 is a perfect square and num3 is 0 to
                // 8. As in levels 33 to 36, op2 cannot also be × when op is, and × binds first.
                while (!checkPerfectSquare(num2)) {
                    num2 = r.nextInt(max_range);
                    checkPerfectSquare(num2);
                }
                num3 = r.nextInt(9);

                Character op2;
                if (op == '×') {
                    op2 = signals.charAt(r.nextInt(signals.length() - 1));
                } else {
                    op2 = signals.charAt(r.nextInt(signals.length()));
                }
                if (op == '×' || op2 == '×') {
                    if (op == '×') {
                        num1 = r.nextInt(9)+1;
                        int final_ans = num1 * (int) Math.sqrt(num2);
                        if (op2 == '+') {
                            answer = final_ans + (num3 * num3);
                        } else {
                            answer = final_ans - (num3 * num3);
                        }
                    } else {
                        if (op2 == '×') {
                            // When op2 is ×, num3 is redrawn as 1 or 2, so √num2 × num3² is the
                            // root times 1 or 4.
                            num3 = r.nextInt(2)+1;
                            int final_ans = ((int) Math.sqrt(num2)) * (num3 * num3);
                            if (op == '+') {
                                answer = num1 + final_ans;
                            } else {
                                answer = num1 - final_ans;
                            }
                        }
                    }
                } else {
                    if (op == '+') {
                        answer = num1 + (int) Math.sqrt(num2);
                    } else {
                        answer = num1 - (int) Math.sqrt(num2);
                    }
                    if (op2 == '+') {
                        answer = answer + (num3 * num3);
                    } else {
                        answer = answer - (num3 * num3);
                    }
                }

                // The text is built after the branches above, so it shows the final num1, num2 and
                // num3 that the answer used.
                txt = num1+ " "+op+"  √ "+num2+ " "+op2+ " "+num3+"² = ";
            }

        }
        Log.v("llllevel",""+this.level);
        Log.v("lllqst",""+txt);
        Log.v("lllres",""+answer);
        // The typed-answer keypad checks against this copy, while showQuestion uses the returned
        // string.
        global_result = answer;
        q_a_pair[0] = txt;
        q_a_pair[1] = answer + "";
        return q_a_pair;
    }

    /**
     * Handles keypad taps, reading the key from the tapped button's label. "c" deletes the last
     * character, "-" is accepted only as the first character, and any other label is appended and
     * checked right away.
     */
    public void number_btn(View v) {
        String key = ((Button)v).getText().toString();
        if (key.equals("c")){
            if (write_answer_tv.getText().length()>0) {
                write_answer_tv.setText(write_answer_tv.getText().toString().substring(0, write_answer_tv.getText().toString().length() - 1));
            }
        }else if (key.equals("-")){
            if(write_answer_tv.getText().length()==0){
                write_answer_tv.append("-");
            }
        }else{
            write_answer_tv.append(key);
            // There is no submit step: each digit is checked at once, and a matching entry scores
            // and moves on. A wrong entry costs nothing by itself; only the timer running out
            // costs a heart. The text here is digits with at most a leading minus, since "-" is
            // only accepted on an empty field, and BigInteger takes it at any length.
            if (new BigInteger(write_answer_tv.getText().toString()).equals(BigInteger.valueOf(global_result))){
                score = score + 10;
                scoreTv.setText(score+"");
                YoYo.with(Techniques.Landing)
                        .duration(800)
                        .repeat(0)
                        .playOn(scoreTv);
                if (checkSound()){ correctBell.start(); }
                cdt.cancel();
                stopTimeup();
                stopTick();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        write_answer_tv.setText("");
                        showQuestion();
                    }
                }, 700);
            }
        }
    }
    /**
     * Handles the true and false buttons: the true button scores when last_tf is true, and the
     * other button when it is false. Answers lock at once, the tapped button shows right or wrong,
     * and a wrong pick costs one heart.
     */
    public void tf_btn(View v) {
        ImageButton b = (ImageButton) v;
        setBtnEnable(false);
        if (v.getId()==R.id.correct_btn) {
            if (last_tf==true) {
                score = score + 10;
                scoreTv.setText(score+"");
                YoYo.with(Techniques.Landing)
                        .duration(800)
                        .repeat(0)
                        .playOn(scoreTv);
                if (checkSound()){ correctBell.start(); }
                b.setBackgroundResource(R.drawable.correctans1);
                b.setImageResource(R.drawable.truepressed);
            } else {
                hearts = hearts - 1;
                YoYo.with(Techniques.Landing)
                        .duration(800)
                        .repeat(0)
                        .playOn(heartsTv);
                if (hearts<-900){
                    heartsTv.setText(" ∞");
                }else{
                    heartsTv.setText(hearts+"");
                }

                if (checkSound()){ wrongBell.start(); }
                b.setBackgroundResource(R.drawable.wrongans1);
                b.setImageResource(R.drawable.truepressed);
            }
        } else {
            if (last_tf==false) {
                score = score + 10;
                scoreTv.setText(score+"");
                YoYo.with(Techniques.Landing)
                        .duration(800)
                        .repeat(0)
                        .playOn(scoreTv);
                if (checkSound()){ correctBell.start(); }
                b.setBackgroundResource(R.drawable.correctans1);
                b.setImageResource(R.drawable.wrongpressed);
            } else {
                hearts = hearts - 1;
                YoYo.with(Techniques.Landing)
                        .duration(800)
                        .repeat(0)
                        .playOn(heartsTv);
                if (hearts<-900){
                    heartsTv.setText(" ∞");
                }else{
                    heartsTv.setText(hearts+"");
                }

                if (checkSound()){ wrongBell.start(); }
                b.setBackgroundResource(R.drawable.wrongans1);
                b.setImageResource(R.drawable.wrongpressed);
            }
        }

        // The countdown is cancelled only after scoring, but the answers were already locked at
        // the top, so nothing else can score this question. After 700 ms both buttons get back
        // their normal images and the next question is drawn.
        cdt.cancel();
        stopTimeup();
        stopTick();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                correct_btn.setBackgroundResource(R.drawable.ans1);
                correct_btn.setImageResource(R.drawable.trueb);
                wrong_btn.setBackgroundResource(R.drawable.ans1);
                wrong_btn.setImageResource(R.drawable.wrong);
                showQuestion();
            }
        }, 700);
    }
}
