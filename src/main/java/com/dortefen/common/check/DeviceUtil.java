/*
 * Static device helpers: reading the telephony device id, and checking the API level for
 * translucent status bars and for SharedPreferences apply.
 */
package com.dortefen.common.check;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceUtil {

    /**
     * Returns "" when the context is null or the telephony id is null or empty; getDeviceId is
     * called twice, once for the check and once for the value.
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (!TextUtils.isEmpty(telephonyManager.getDeviceId())) {
                deviceId = telephonyManager.getDeviceId();
            }
        }
        return deviceId;
    }

    /**
     * Translucent status bars exist from KitKat (API 19) on.
     */
    public static boolean isTranslucentStatusSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * SharedPreferences.Editor.apply exists from Gingerbread (API 9) on.
     */
    public static boolean supportsApply() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
