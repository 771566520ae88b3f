package com.dortefen.tokencode.GoogleAuth.totp;

/**
 * Local clock shifted by the offset to the server clock, so codes follow the server time.
 */
public class ClockCorrector {

    // Server time minus local time, in milliseconds.
    private volatile long correctionMillis;

    public void setTimeCorrection(long millis) {
        // volatile, so a correction set on one thread is seen by reads on another.
        correctionMillis = millis;
    }

    public long currentTimeMillis() {
        // A correction of +2000 reads 2 seconds ahead of the local clock.
        return System.currentTimeMillis() + correctionMillis;
    }
}
