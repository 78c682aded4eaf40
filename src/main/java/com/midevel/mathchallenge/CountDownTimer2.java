package com.midevel.mathchallenge;

import android.os.CountDownTimer;

/**
 * The question timer of the game screens: Android's CountDownTimer, whose onTick comes at the
 * start and then once an interval, and onFinish when the time is up.
 */
public abstract class CountDownTimer2 extends CountDownTimer {

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
