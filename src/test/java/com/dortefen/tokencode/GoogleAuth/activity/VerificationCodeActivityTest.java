package com.dortefen.tokencode.GoogleAuth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.dortefen.tokencode.GoogleAuth.otp.OtpGenerator;
import com.dortefen.tokencode.GoogleAuth.util.DependencyInjector;
import com.dortefen.tokencode.R;
import com.dortefen.tokencode.TestApp;
import com.dortefen.tokencode.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VerificationCodeActivityTest {
    private VerificationCodeActivity activity;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("IMEI-1");
        TestApp.bind("IMEI-1");
        activity = Robolectric.buildActivity(VerificationCodeActivity.class).setup().get();
    }

    private String expectedCode() throws Exception {
        PreferenceStore store = PreferenceStore.getInstance(activity);
        String secret = store.getPhoneNumber() + "," + store.getVrfCode() + ",IMEI-1";
        long now = DependencyInjector.getClockCorrector().currentTimeMillis();
        return OtpGenerator.generateCode(secret, now / 1000 / 180);
    }

    private String shownCode() {
        return ((TextView) activity.findViewById(R.id.tv_dynamic_pass)).getText().toString();
    }

    private static long correction() {
        return DependencyInjector.getClockCorrector().currentTimeMillis() - System.currentTimeMillis();
    }

    @Test
    public void showsThePhoneAndTheCodeOfTheCorrectedClockAndRollsEvery180Seconds() throws Exception {
        View bangJob = activity.findViewById(R.id.lay_bangjob);
        TestApp.waitFor(() -> bangJob.getVisibility() == View.VISIBLE);

        assertEquals("电话号码：" + TestApp.PHONE, ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(expectedCode(), shownCode());
        assertEquals(6, shownCode().length());

        // The corrected clock moves to 1 s into the next period; ticking on, the indicator refuses a
        // phase outside 0..1, so a wrong one fails here.
        String first = shownCode();
        long now = DependencyInjector.getClockCorrector().currentTimeMillis();
        DependencyInjector.getClockCorrector().setTimeCorrection(correction() + 181000 - now % 180000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(first, shownCode());
        assertEquals(expectedCode(), shownCode());
    }
}
