/*
 * Stores one string in the default shared preferences. commit() writes synchronously, so the value
 * is persisted by the time putString returns.
 */
package com.dortefen.tokencode.GoogleAuth.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Writes values into the app's default shared preferences.
 */
public final class PreferenceUtil {

    private PreferenceUtil() {
    }

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(key, value)
                .commit();
    }
}
