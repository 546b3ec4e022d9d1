/*
 * Counts down in one-second steps on the button's own message queue, keeping the button
 * unclickable while it runs.
 */
package com.easemob.redpacketui.utils;

import android.content.Context;
import android.widget.Button;

/**
 * The countdown on the "resend code" button: posted once, it ticks every second, shows the
 * seconds left and gives the button back its text when the time is up.
 */
public class ResendCountDown implements Runnable {
    private static final long DEFAULT_TIME = 60000L;

    private final Button button;
    private final String resendText;
    private long remainingTime = DEFAULT_TIME;

    public ResendCountDown(Context context, Button button, String resendText) {
        this.button = button;
        this.resendText = resendText;
    }

    @Override
    public void run() {
        // Each tick subtracts before drawing, so a full run shows 59s first; after
        // setCountDownTime(1500) it shows 0s once and then stops.
        remainingTime -= 1000;
        if (remainingTime <= 0) {
            stop();
            return;
        }
        button.setClickable(false);
        button.setText(remainingTime / 1000 + "s");
        // Reposts itself. stop removes the pending post, so calling it mid-count ends the run.
        button.postDelayed(this, 1000);
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setCountDownTime(long time) {
        remainingTime = time;
    }

    public void stop() {
        button.removeCallbacks(this);
        // Resets to 60 seconds, so the next post starts a full count.
        remainingTime = DEFAULT_TIME;
        button.setText(resendText);
        button.setClickable(true);
    }
}
