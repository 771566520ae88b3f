/*
 * Drives the phone-binding screen through its views against the VerifyServer that TestApp.start
 * returns, which records the last code it issued for each phone. Helpers set field text and click
 * views by id. Dialog text is read through TestApp.dialogText, and server or activity state is
 * polled with waitFor because the requests complete asynchronously. The tests cover the
 * empty-phone tip, a full send-and-bind that stores the phone and code, clears the gesture and
 * opens the code screen, the server's message for a wrong code, and the question asked when the
 * phone is bound on another device.
 */
package com.dortefen.tokencode.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.server.VerifyServer;
import com.dortefen.tokencode.GoogleAuth.activity.VerificationCodeActivity;
import com.dortefen.tokencode.R;
import com.dortefen.tokencode.TestApp;
import com.dortefen.tokencode.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    /**
     * lastCode(phone) yields the latest code the server issued for that phone. Tests poll it to
     * know when a send has gone through.
     */
    private VerifyServer server;
    private BindPhoneActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
    }

    /**
     * Sets the text directly, with no key events.
     */
    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void emptyPhoneShowsTheTip() {
        // No phone was typed, and the tip is read without waiting, so it appears during the click
        // itself.
        click(R.id.btn_get_vrf);

        assertEquals("手机号不能为空，请重新输入...", TestApp.dialogText(R.id.tv_tip_content));
    }

    @Test
    public void theSentCodeBindsThePhoneAndOpensTheCodeScreen() throws Exception {
        // A gesture is stored first so the end of the test can show that a successful bind clears
        // it.
        activity.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("drawKey", "012").commit();
        type(R.id.det_phone, TestApp.PHONE);
        click(R.id.btn_get_vrf);
        TestApp.waitFor(() -> server.lastCode(TestApp.PHONE) != null);
        Button codeButton = activity.findViewById(R.id.btn_get_vrf);
        // After a send, the button is disabled and counts down 180 seconds before a resend is
        // allowed.
        assertFalse(codeButton.isEnabled());
        assertEquals("重新发送(180)", codeButton.getText().toString());

        String code = server.lastCode(TestApp.PHONE);
        type(R.id.det_vrf, code);
        click(R.id.btn_bind);
        // The activity finishes only after the bind request succeeds, so this wait covers the
        // server round trip.
        TestApp.waitFor(activity::isFinishing);

        PreferenceStore store = PreferenceStore.getInstance(activity);
        assertTrue(store.isBind());
        assertEquals(TestApp.PHONE, store.getPhoneNumber());
        assertEquals(code, store.getVrfCode());
        // The key is set to an empty string, not removed, so getString returns "" and not the null
        // default.
        assertEquals("", activity.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("drawKey", null));
        assertEquals(VerificationCodeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The phone and the code went out in request forms; the device log holds neither.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The log text itself is the failure message, so a leaking entry is shown when the
            // assertion fails.
            assertFalse(item.msg, item.msg.contains(code) || item.msg.contains(TestApp.PHONE));
        }
    }

    @Test
    public void aWrongCodeShowsTheServerMessage() throws Exception {
        type(R.id.det_phone, TestApp.PHONE);
        // A code the server never issued, sent without requesting one first.
        type(R.id.det_vrf, "000000x");
        click(R.id.btn_bind);

        // The message comes from the server's reply, so the test waits for the dialog to appear.
        TestApp.waitFor(() -> TestApp.dialogText(R.id.tv_tip_content) != null);
        assertEquals("验证码错误，请重新输入", TestApp.dialogText(R.id.tv_tip_content));
        // A rejected code leaves the install unbound.
        assertFalse(PreferenceStore.getInstance(activity).isBind());
    }

    @Test
    public void aPhoneBoundElsewhereAsksFirstAndOkSendsTheCode() throws Exception {
        // Binding from another device makes the server treat the phone as taken. This also issues
        // a code, which oldCode keeps for comparison.
        TestApp.bind("another-device");
        String oldCode = server.lastCode(TestApp.PHONE);
        type(R.id.det_phone, TestApp.PHONE);
        click(R.id.btn_get_vrf);

        // The question dialog has a cancel view, so waiting for it shows that the screen asked
        // before sending.
        TestApp.waitFor(() -> TestApp.dialogText(R.id.tv_cancel) != null);
        assertEquals("该手机号已绑定其他设备，是否改为绑定本机？", TestApp.dialogText(R.id.tv_tip_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // A code different from the earlier bind's proves that OK sent a new one.
        TestApp.waitFor(() -> !oldCode.equals(server.lastCode(TestApp.PHONE)));
        assertNotNull(server.lastCode(TestApp.PHONE));
    }
}
