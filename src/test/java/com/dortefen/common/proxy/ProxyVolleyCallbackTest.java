/*
 * Drives a ProxyVolleyCallback directly and reads the ProxyEntity that reaches a main-looper
 * Handler. It expects both a network error and a success body that cannot be parsed to be reported
 * with error code 1000.
 */
package com.dortefen.common.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.dortefen.common.model.response.DataWrapper;
import com.dortefen.tokencode.model.VrfBean;
import com.dortefen.tokencode.network.VerifyApi;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProxyVolleyCallbackTest {
    private ProxyEntity result;
    /**
     * Keeps the object of the latest delivered message. Returning true marks the message handled,
     * so each assertion sees the newest entity.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        result = (ProxyEntity) message.obj;
        return true;
    });
    private final ProxyVolleyCallback callback = new ProxyVolleyCallback(
            new VerifyApi(handler, RuntimeEnvironment.getApplication()), RuntimeEnvironment.getApplication(),
            new TypeToken<DataWrapper<VrfBean>>() {}, "getServerTime");

    @Test
    public void aNetworkErrorAndAnUnparsableBodyBecomeCode1000() {
        callback.onError(new VolleyError("no route"));
        // The entity arrives through a queued message, so the looper must run before result is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1000, result.getErrorCode());
        assertNull(result.getData());

        callback.onSuccess("<html>busy</html>");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("getServerTime", result.getAction());
        assertEquals(1000, result.getErrorCode());
        // The raw body is kept as the data, and the action matches the string passed to the
        // constructor.
        assertEquals("<html>busy</html>", result.getData());
    }
}
