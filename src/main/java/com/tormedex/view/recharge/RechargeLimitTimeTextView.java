/*
 * Counts down to the end time in endMillis, rewriting the text as hours:minutes:seconds once a
 * second by posting itself again. When the time runs out it clears itself through init and then
 * tells the listener.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tormedex.view.store.CountDownTextView;

/**
 * The time left of a limited-time amount, counted down by the second; the listener hears when it
 * runs out.
 */
public class RechargeLimitTimeTextView extends TextView implements Runnable {

    private long endMillis;
    private CountDownTextView.CountDownListener listener;

    public RechargeLimitTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownListener(CountDownTextView.CountDownListener listener) {
        this.listener = listener;
    }

    public void startCountDown(long secondsLeft) {
        endMillis = System.currentTimeMillis() + secondsLeft * 1000;
        // Drops any pending tick, so a restart does not leave two loops running.
        removeCallbacks(this);
        run();
    }

    /**
     * Stops the count and clears the text.
     */
    public void init() {
        removeCallbacks(this);
        setText("");
    }

    @Override
    public void run() {
        // Rounds up to whole seconds: 1500 ms left gives (1500+999)/1000 = 2 and shows 00:00:02,
        // and 1 ms left still shows 00:00:01; only zero or less ends the count.
        long left = (endMillis - System.currentTimeMillis() + 999) / 1000;
        if (left > 0) {
            setText(String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
            postDelayed(this, 1000);
        } else {
            init();
            if (listener != null) {
                listener.onCountDownFinished();
            }
        }
    }
}
