package com.umeng.update;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the entry class of the update-check SDK, which no reachable registry serves. It
 * keeps the two switches the app sets; with no update server to ask, a check finds no update and
 * shows nothing.
 */
public class c {
    private static boolean updateOnlyWifi = true;
    private static boolean autoPopup = true;

    /** Whether checks run on Wi-Fi only. */
    public static void b(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    /** Whether a found update opens its dialog by itself. */
    public static void c(boolean popup) {
        autoPopup = popup;
    }

    /** Checks for an update of the app that context belongs to. */
    public static void a(Context context) {
        Log.i("UpdateStub", "no update server: " + context.getPackageName() + " is up to date (wifiOnly="
                + updateOnlyWifi + ", autoPopup=" + autoPopup + ")");
    }
}
