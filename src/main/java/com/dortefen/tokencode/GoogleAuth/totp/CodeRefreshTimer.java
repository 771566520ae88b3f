package com.dortefen.tokencode.GoogleAuth.totp;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks on the main thread while started, reporting the time left in the current period and
 * when a new period begins.
 */
public class CodeRefreshTimer {

    private final OtpPeriod period;
    private final ClockCorrector clock;
    private final long tickMillis;
    /**
     * Bound to the main looper, so ticks and listener calls run on the main thread whichever
     * thread calls start().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    private OtpTickListener listener;
    /**
     * Period counter seen at the last tick; a change means the code has changed.
     */
    private long lastCounter;

    public CodeRefreshTimer(OtpPeriod period, ClockCorrector clock, long tickMillis) {
        this.period = period;
        this.clock = clock;
        this.tickMillis = tickMillis;
    }

    public void setListener(OtpTickListener listener) {
        this.listener = listener;
    }

    /** Records the current period and ticks at once. */
    public void start() {
        // Seeded before the first tick, so that tick reports no expiry.
        lastCounter = period.getCounter(clock.currentTimeMillis());
        tick();
    }

    /** Removes the pending tick, so no further tick follows. */
    public void stop() {
        handler.removeCallbacks(tickTask);
    }

    private void tick() {
        // Posted first, so a listener that calls stop() also cancels this next tick.
        handler.postDelayed(tickTask, tickMillis);

        long now = clock.currentTimeMillis();
        long counter = period.getCounter(now);
        if (counter != lastCounter) {
            lastCounter = counter;
            // The listener must be set before start(); onExpired comes before onTick of the same
            // tick.
            listener.onExpired();
        }
        // In (0, periodMillis]: a full period is left right at its start.
        long periodMillis = TimeUtil.toMillis(period.getTimeStep());
        // With a 180 s period and now % 180000 = 30000, 150000 ms are left.
        listener.onTick(periodMillis - now % periodMillis);
    }
}
