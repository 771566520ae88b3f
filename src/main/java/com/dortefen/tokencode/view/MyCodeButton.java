package com.dortefen.tokencode.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮: after a tap it is disabled and counts down the seconds left, e.g.
 * "重新发送(59)", then shows its normal text again.
 */
public class MyCodeButton extends Button {

    /**
     * Main looper, so every countdown step updates the button on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String countingPrefix = "";
    private String countingSuffix = "";
    private String normalText = "";
    private int countingBackground;
    private int normalBackground;
    private int countingTextColor;
    private int normalTextColor;
    /**
     * 60 seconds unless setCountdownDuration is called.
     */
    private long countdownDuration = 60 * 1000L;
    private long secondsLeft;

    /** Shows the next second, or the normal look once the countdown is over. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Decremented before showing, so 60 s shows 60 down to 1, one second each, then the
            // normal look.
            secondsLeft--;
            if (secondsLeft > 0) {
                showSecondsLeft();
                handler.postDelayed(this, 1000);
            } else {
                // Restores the values last given to the normal setters.
                setText(normalText);
                setBackgroundResource(normalBackground);
                setTextColor(normalTextColor);
                setEnabled(true);
            }
        }
    };

    public MyCodeButton(Context context) {
        super(context);
    }

    public MyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCodeButton setCountingPrefix(String prefix) {
        countingPrefix = prefix;
        return this;
    }

    public MyCodeButton setCountingSuffix(String suffix) {
        countingSuffix = suffix;
        return this;
    }

    public MyCodeButton setNormalText(String text) {
        normalText = text;
        setText(text);
        return this;
    }

    public MyCodeButton setCountingBackground(int drawableResId) {
        countingBackground = drawableResId;
        return this;
    }

    public MyCodeButton setNormalBackground(int drawableResId) {
        normalBackground = drawableResId;
        setBackgroundResource(drawableResId);
        return this;
    }

    /** Takes a colour resource id, such as R.color.white. */
    public MyCodeButton setCountingTextColor(int colorResId) {
        // Stores the resolved colour value, not the resource id.
        countingTextColor = getResources().getColor(colorResId);
        return this;
    }

    /** Takes a colour resource id, such as R.color.white. */
    public MyCodeButton setNormalTextColor(int colorResId) {
        normalTextColor = getResources().getColor(colorResId);
        setTextColor(normalTextColor);
        return this;
    }

    public MyCodeButton setCountdownDuration(long millis) {
        countdownDuration = millis;
        return this;
    }

    /** Disables the button and counts down, updating the text once a second. */
    public void startCountdown() {
        // Drops a countdown still running, so a restart does not tick twice a second.
        handler.removeCallbacks(tick);
        // Whole seconds only: 1500 ms counts from 1, and under 1000 ms shows 0 for one second
        // before the normal look.
        secondsLeft = countdownDuration / 1000;
        setEnabled(false);
        setBackgroundResource(countingBackground);
        setTextColor(countingTextColor);
        showSecondsLeft();
        handler.postDelayed(tick, 1000);
    }

    private void showSecondsLeft() {
        setText(countingPrefix + secondsLeft + countingSuffix);
    }
}
