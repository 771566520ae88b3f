/*
 * Checks that application start-up, which Robolectric runs before each test, leaves the request
 * queue and the injected code source ready. The current code of a stored TOTP account matches
 * OtpGenerator at the clock-corrected time in 180-second periods. An unknown account throws
 * OtpSourceException. OtpGenerator matches fixed reference values.
 */
package com.dortefen.tokencode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dortefen.tokencode.GoogleAuth.db.AccountDb;
import com.dortefen.tokencode.GoogleAuth.otp.OtpGenerator;
import com.dortefen.tokencode.GoogleAuth.totp.OtpSourceException;
import com.dortefen.tokencode.GoogleAuth.util.DependencyInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    @Test
    public void startUpLeavesTheQueueAndTheCodeSourceReady() throws Exception {
        assertNotNull(AppApplication.getRequestQueue());
        // Stores account "a" as TOTP with the secret "secret" and the default counter.
        DependencyInjector.getAccountDb().update("a", "secret", "", AccountDb.OtpType.TOTP, AccountDb.DEFAULT_COUNTER, false);

        // The counter is whole seconds divided by 180. For example, 1,000,000,000 ms is 1,000,000
        // s, giving counter 5555.
        long counter = DependencyInjector.getClockCorrector().currentTimeMillis() / 1000 / 180;
        assertEquals(OtpGenerator.generateCode("secret", counter), DependencyInjector.getOtpSource().getCurrentCode("a"));
    }

    @Test(expected = OtpSourceException.class)
    public void anUnknownAccountHasNoCode() throws Exception {
        DependencyInjector.getOtpSource().getCurrentCode("nobody");
    }

    @Test
    public void otpGeneratorMatchesAnIndependentHotpAndPadsToSixDigits() throws Exception {
        // Worked out apart from this code: HMAC-SHA1 keyed with the Base64 text of the token.
        assertEquals("466574", OtpGenerator.generateCode("13800138000,123456,IMEI-1", 9984000));
        // The leading zero is kept, so every code is six characters long.
        assertEquals("027835", OtpGenerator.generateCode("secret", 6));
    }
}
