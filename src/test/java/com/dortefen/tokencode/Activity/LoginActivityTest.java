/*
 * Tests the SMS login screen on an install already bound to TestApp.PHONE. Any other number is
 * refused with a tip. The bound number gets a fresh code from the VerifyServer, and logging in
 * with that code clears the stored gesture and opens the code screen. Server and preference state
 * are polled because the requests complete asynchronously.
 */
package com.dortefen.tokencode.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.dortefen.server.VerifyServer;
import com.dortefen.tokencode.GoogleAuth.activity.VerificationCodeActivity;
import com.dortefen.tokencode.R;
import com.dortefen.tokencode.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private VerifyServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        // The bind happens before the screen is built, so the bound number is in place when it
        // starts.
        TestApp.bind("");
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aNumberOtherThanTheBoundOneIsRefused() {
        type(R.id.det_phone, "13900139000");
        activity.findViewById(R.id.btn_get_vrf).performClick();

        assertEquals("该手机号与最后一次绑定的手机号不一致，请重新输入...", TestApp.dialogText(R.id.tv_tip_content));
    }

    @Test
    public void theBoundNumbersSmsCodeClearsTheGestureAndOpensTheCodeScreen() throws Exception {
        SharedPreferences settings = activity.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        settings.edit().putString("drawKey", "0124").commit();
        // The bind already issued a code. The wait below compares against it, so only a newly sent
        // code counts.
        String bindCode = server.lastCode(TestApp.PHONE);
        type(R.id.det_phone, TestApp.PHONE);
        activity.findViewById(R.id.btn_get_vrf).performClick();
        TestApp.waitFor(() -> !bindCode.equals(server.lastCode(TestApp.PHONE)));

        type(R.id.det_vrf, server.lastCode(TestApp.PHONE));
        activity.findViewById(R.id.btn_login).performClick();
        // The cleared gesture is the signal that the login request has completed.
        TestApp.waitFor(() -> settings.getString("drawKey", "").isEmpty());
        assertEquals(VerificationCodeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
