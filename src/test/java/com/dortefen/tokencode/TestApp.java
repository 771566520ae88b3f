package com.dortefen.tokencode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.dortefen.common.activity.BaseActivity;
import com.dortefen.server.VerifyServer;
import com.dortefen.tokencode.utils.PreferenceStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Shared test set-up: the verification server stand-in, a fresh start for the state the app keeps
 * in static fields, and waiting for answers that come over the network.
 */
public final class TestApp {
    public static final String PHONE = "13800138000";
    private static VerifyServer server;

    /** Starts a new, empty stand-in and points the app at it; call before an activity is built. */
    public static VerifyServer start() throws Exception {
        // The field outlives a test, so a server left from an earlier start is stopped and its
        // port freed.
        if (server != null) {
            server.stop();
        }
        // Port 0 lets the system pick a free port, which baseUrl() reads back after binding.
        server = new VerifyServer(0);
        server.start();
        System.setProperty("tokencode.server", server.baseUrl());
        // Clears the PreferenceStore singleton so the next getInstance builds a new store, not one
        // carrying an earlier test's values. This breaks if the field is renamed.
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The stack is static and would otherwise still hold activities from an earlier test.
        BaseActivity.activityStack.clear();
        return server;
    }

    /** Runs the main looper until the condition holds, for 5 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 tries of 10 ms give about 5 s, plus the time each idle() takes.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last try.
        assertTrue(condition.getAsBoolean());
    }

    /** Binds PHONE to device on the server and on this install, as a finished bind would. */
    public static void bind(String device) {
        // Calls answer() directly instead of over HTTP, so nothing waits on the main looper. The
        // code is random, so it is read back from the server.
        server.answer("getAuthCode", form("phone", PHONE, "IMEIOrIp", device));
        String code = server.lastCode(PHONE);
        server.answer("checkAuthCode", form("phone", PHONE, "IMEIOrIp", device, "key", code));
        PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        store.setBind(true);
        store.setPhoneNumber(PHONE);
        store.setVrfCode(code);
    }

    /**
     * Takes keys and values in pairs. An odd count throws on the last key, and a repeated key
     * keeps its last value.
     */
    public static Map<String, String> form(String... keysAndValues) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return form;
    }

    /** The text of a view in the dialog shown last, or null when none shows. */
    public static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The id must name a TextView in that dialog. Otherwise this throws instead of returning
        // null.
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
