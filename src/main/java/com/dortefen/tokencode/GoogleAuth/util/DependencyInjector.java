package com.dortefen.tokencode.GoogleAuth.util;

import android.content.Context;

import com.dortefen.tokencode.GoogleAuth.db.AccountDb;
import com.dortefen.tokencode.GoogleAuth.totp.ClockCorrector;
import com.dortefen.tokencode.GoogleAuth.totp.OtpSource;
import com.dortefen.tokencode.GoogleAuth.totp.TotpOtpSource;

/**
 * Holds the single account store, clock and code source shared by the whole app.
 */
public final class DependencyInjector {

    /**
     * All three stay null until init runs, and the getters return null before then.
     */
    private static AccountDb accountDb;
    private static ClockCorrector clockCorrector;
    private static OtpSource otpSource;

    private DependencyInjector() {
    }

    /**
     * Builds the shared objects; AppApplication calls it once, at the start of the process.
     */
    public static synchronized void init(Context context) {
        // Calling init again replaces all three, dropping any correction set on the old clock.
        accountDb = new AccountDb(context);
        clockCorrector = new ClockCorrector();
        // Built on the same store and clock the getters hand out.
        otpSource = new TotpOtpSource(accountDb, clockCorrector);
    }

    public static synchronized AccountDb getAccountDb() {
        return accountDb;
    }

    public static synchronized ClockCorrector getClockCorrector() {
        return clockCorrector;
    }

    public static synchronized OtpSource getOtpSource() {
        return otpSource;
    }
}
