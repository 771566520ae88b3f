/*
 * Process-wide store for app settings kept in one private SharedPreferences file: server
 * timestamp, phone number, verification code, bind state and whether a gesture is set. getInstance
 * creates the single instance lazily from the application context. Each setter writes one key and
 * saves it through commit. Getters fall back to an empty string or false when a key was never
 * written.
 */
package com.dortefen.tokencode.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dortefen.common.check.DeviceUtil;

/**
 * 配置管理工具类
 */
public class PreferenceStore {
    /**
     * Created on the first getInstance call that passes a non-null context.
     */
    private static PreferenceStore instance = null;
    private SharedPreferences prefs;

    /**
     * 构造函数私有
     */
    private PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(
                "quicktohirepreference", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        // A null context on the first call leaves the instance unset, so null is returned until a
        // caller passes a real context; once created, the context argument is ignored.
        if (instance == null && context != null) {
            instance = new PreferenceStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 提交修改，支持时使用apply
     *
     * @param editor
     */
    private void commit(SharedPreferences.Editor editor) {
        if (editor != null) {
            // apply saves in the background and reports no result; commit saves synchronously and
            // is used when DeviceUtil.supportsApply() returns false.
            if (DeviceUtil.supportsApply()) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    public String getServerTimestamp() {
        return prefs.getString("server_timestamp", "");
    }

    public void setServerTimestamp(String timestamp) {
        commit(prefs.edit().putString("server_timestamp", timestamp));
    }

    public String getPhoneNumber() {
        return prefs.getString("phone_number", "");
    }

    public void setPhoneNumber(String phone) {
        commit(prefs.edit().putString("phone_number", phone));
    }

    public String getVrfCode() {
        return prefs.getString("vrfCode", "");
    }

    public void setVrfCode(String vrfCode) {
        commit(prefs.edit().putString("vrfCode", vrfCode));
    }

    public boolean isBind() {
        return prefs.getBoolean("isBind", false);
    }

    public void setBind(boolean isBind) {
        commit(prefs.edit().putBoolean("isBind", isBind));
    }

    public boolean isSetGesture() {
        return prefs.getBoolean("isSetGesture", false);
    }

    public void setSetGesture(boolean isSetGesture) {
        commit(prefs.edit().putBoolean("isSetGesture", isSetGesture));
    }


}
