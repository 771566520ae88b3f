/*
 * Derives an account's current one-time code from the secret that AccountDb stores and from the
 * number of whole periods elapsed on the shared ClockCorrector. Both values are passed to
 * OtpGenerator. A missing account and a generator failure both surface as OtpSourceException, so
 * callers handle one checked type.
 */
package com.dortefen.tokencode.GoogleAuth.totp;

import com.dortefen.tokencode.GoogleAuth.db.AccountDb;
import com.dortefen.tokencode.GoogleAuth.otp.OtpGenerator;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

/**
 * Time-based code source: the code of an account changes every 180 seconds of corrected time.
 */
public class TotpOtpSource implements OtpSource {

    // Must match the period the code screen counts down.
    private final OtpPeriod period = new OtpPeriod(180);
    private final AccountDb accountDb;
    private final ClockCorrector clock;

    public TotpOtpSource(AccountDb accountDb, ClockCorrector clock) {
        this.accountDb = accountDb;
        this.clock = clock;
    }

    @Override
    public String getCurrentCode(String account) throws OtpSourceException {
        String secret = accountDb.getSecret(account);
        // A null secret means no row exists for that name, so no counter is computed.
        if (secret == null) {
            throw new OtpSourceException("No account: " + account);
        }
        // For example, at 540000 ms of corrected time the counter is 540000 / 1000 / 180 = 3.
        long counter = period.getCounter(clock.currentTimeMillis());
        try {
            return OtpGenerator.generateCode(secret, counter);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new OtpSourceException("Cannot generate code", e);
        }
    }
}
