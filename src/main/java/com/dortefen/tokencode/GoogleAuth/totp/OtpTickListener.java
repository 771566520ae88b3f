package com.dortefen.tokencode.GoogleAuth.totp;

/**
 * Receives the ticks of a {@link CodeRefreshTimer}.
 */
public interface OtpTickListener {

    /** Called on each tick with the milliseconds left in the current period. */
    void onTick(long millisRemaining);

    /** Called when a new period has begun, so the code has changed. */
    void onExpired();
}
