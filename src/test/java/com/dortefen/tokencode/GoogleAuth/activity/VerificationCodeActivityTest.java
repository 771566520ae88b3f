/*
 * Tests the code screen for an install bound with device id "IMEI-1". Setup fakes the telephony
 * device id, binds with it, and stores a stale offset before building the activity. expectedCode
 * rebuilds the secret as phone, code and device id joined by commas, then generates the code for
 * the corrected clock in 180-second periods. The shown code must match it, including after the
 * clock is moved into the next period. Other tests check that the web login URL and the job app
 * launch each carry a token decoding to 128 bytes, the download offer when the app is missing, the
 * bind link's "pwd" source and back link, and the static SMS-launch and key-saving helpers.
 */
package com.dortefen.tokencode.GoogleAuth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.dortefen.tokencode.Activity.BindPhoneActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VerificationCodeActivityTest {
    private VerificationCodeActivity activity;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        Context app = RuntimeEnvironment.getApplication();
        // The device id is set before the bind and the activity so that both use "IMEI-1".
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("IMEI-1");
        TestApp.bind("IMEI-1");
        // A stale stored offset of one hour, which the screen's own getServerTime reply replaces.
        PreferenceStore.getInstance(app).setServerTimestamp("3600000");
        activity = Robolectric.buildActivity(VerificationCodeActivity.class).setup().get();
    }

    private String expectedCode() throws Exception {
        PreferenceStore store = PreferenceStore.getInstance(activity);
        // The same comma-joined form as the reference secret "13800138000,123456,IMEI-1" in the
        // generator test.
        String secret = store.getPhoneNumber() + "," + store.getVrfCode() + ",IMEI-1";
        long now = DependencyInjector.getClockCorrector().currentTimeMillis();
        return OtpGenerator.generateCode(secret, now / 1000 / 180);
    }

    private String shownCode() {
        return ((TextView) activity.findViewById(R.id.tv_dynamic_pass)).getText().toString();
    }

    private static long correction() {
        // Milliseconds that the corrected clock adds to the system clock.
        return DependencyInjector.getClockCorrector().currentTimeMillis() - System.currentTimeMillis();
    }

    @Test
    public void showsThePhoneAndTheCodeOfTheCorrectedClockAndRollsEvery180Seconds() throws Exception {
        View bangJob = activity.findViewById(R.id.lay_bangjob);
        // The correction drops under a minute only once the screen's reply has replaced the stale
        // 3,600,000 ms offset.
        TestApp.waitFor(() -> bangJob.getVisibility() == View.VISIBLE && Math.abs(correction()) < 60000);

        assertEquals("电话号码：" + TestApp.PHONE, ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(expectedCode(), shownCode());
        assertEquals(6, shownCode().length());

        // The corrected clock moves to 1 s into the next period; ticking on, the indicator refuses a
        // phase outside 0..1, so a wrong one fails here.
        String first = shownCode();
        long now = DependencyInjector.getClockCorrector().currentTimeMillis();
        // If now % 180000 is 50,000, the next period starts 130,000 ms later. Adding 131,000 puts
        // the corrected clock 1,000 ms into that period.
        DependencyInjector.getClockCorrector().setTimeCorrection(correction() + 181000 - now % 180000);
        // Three seconds of looper time let the screen's ticks notice the new period.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(first, shownCode());
        assertEquals(expectedCode(), shownCode());
    }

    /** Decodes a token and checks it is one RSA-1024 block. */
    private static void assertOneRsaBlock(String token, int base64Flags) {
        // 128 bytes is 1024 bits.
        assertEquals(128, Base64.decode(token, base64Flags).length);
    }

    @Test
    public void webLoginOpensThePassportPageWithAUrlSafeToken() {
        activity.findViewById(R.id.btn_login).performClick();

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String prefix = "https://passport.example/pso/vipdunlogin?win=m&token=";
        String url = view.getDataString();
        assertTrue(url.startsWith(prefix));
        String token = url.substring(prefix.length());
        // URL-safe Base64 uses '-' and '_' in place of '+' and '/', which would need escaping in
        // the query.
        assertFalse(token.contains("+") || token.contains("/"));
        assertOneRsaBlock(token, Base64.URL_SAFE);
    }

    @Test
    public void jobAppButtonOffersTheDownloadWhenTheAppIsMissing() {
        activity.findViewById(R.id.btnDemo).performClick();
        // No job app is installed here, so the screen offers the download.
        assertEquals("所选应用未安装或版本过低，请下载安装？", TestApp.dialogText(R.id.txt_msg));

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://downloads.example/setup/job_app_10.apk", download.getDataString());
    }

    @Test
    public void jobAppButtonHandsTheTokenToTheInstalledApp() {
        String job = "com.dortefen.bangjob";
        PackageInfo info = new PackageInfo();
        info.packageName = job;
        info.versionName = "2.3.1";
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = job;
        launcher.activityInfo.name = job + ".Main";
        // Registers a launcher activity so the launch intent for the package can be resolved.
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(job), launcher);

        activity.findViewById(R.id.btnDemo).performClick();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(job, launch.getComponent().getPackageName());
        assertEquals("shangdun", launch.getStringExtra("source"));
        // Unlike the web token, this one uses standard Base64.
        assertOneRsaBlock(launch.getStringExtra("type"), Base64.DEFAULT);

        // Versions are compared part by part: fewer parts or a suffix still count as newer.
        for (String version : new String[] {"2.4", "2.3.1-beta"}) {
            info.versionName = version;
            packages.installPackage(info);
            activity.findViewById(R.id.btnDemo).performClick();
            // The version is the failure message, so a rejected version is named.
            assertEquals(version, job, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        }
    }

    @Test
    public void bindLinkOpensBindingWithBack() {
        activity.findViewById(R.id.tv_left).performClick();
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals("pwd", bind.getStringExtra("source"));

        // Building the bind screen from the same intent shows that the "pwd" source makes its back
        // link visible.
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_left).getVisibility());
    }

    @Test
    public void launchFromSmsAndSaveVerificationKey() {
        VerificationCodeActivity.launchFromSms(activity, true);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerificationCodeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("fromsms", false));

        // The first element is stored as the serial and the second as the key, both in the default
        // shared preferences.
        VerificationCodeActivity.saveVerificationKey(activity, new String[] {"serial-1", "key-1"});
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("key-1", prefs.getString("verification_key", null));
        assertEquals("serial-1", prefs.getString("verification_serial", null));
    }
}
