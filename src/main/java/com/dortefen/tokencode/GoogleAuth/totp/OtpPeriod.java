package com.dortefen.tokencode.GoogleAuth.totp;

/**
 * Fixed-length period of time during which one code stays valid.
 */
public class OtpPeriod {

    // Length of the period in seconds.
    private final long timeStep;

    public OtpPeriod(long timeStep) {
        this.timeStep = timeStep;
    }

    public long getTimeStep() {
        return timeStep;
    }

    /**
     * Returns the number of whole periods since the epoch at the given time.
     */
    public long getCounter(long timeMillis) {
        // Integer division floors: with a 180 s step, 359999 ms gives 1 and 360000 ms gives 2.
        // timeStep must not be 0.
        return timeMillis / 1000 / timeStep;
    }
}
