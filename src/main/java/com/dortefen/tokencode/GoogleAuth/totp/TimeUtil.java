/*
 * Converts whole seconds to milliseconds, e.g. 180 becomes 180000.
 */
package com.dortefen.tokencode.GoogleAuth.totp;

/**
 * Time unit conversions.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    public static long toMillis(long seconds) {
        return seconds * 1000;
    }
}
