/*
 * Writes error and info logs through android.util.Log, tagged with the caller's simple class name,
 * only when the shared static level lets them through.
 */
package com.dortefen.common.check;

import android.util.Log;

public class Logger {
    /**
     * With the default ERROR (6), both gates pass, since 6 > 1 and 6 > DEBUG (3); a level of DEBUG
     * or below silences info, and 1 or below silences errors too.
     */
    public static int level = Log.ERROR;

    public static void logError(Class c, String msg) {
        if (level > 1) {
            Log.e(c.getSimpleName(), msg);
        }
    }

    public static void logInfo(Class c, String msg) {
        if (level > Log.DEBUG) {
            Log.i(c.getSimpleName(), msg);
        }
    }
}
