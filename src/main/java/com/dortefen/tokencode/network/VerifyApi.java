/*
 * Wraps the verification server endpoints on top of ProxyBase, with the Handler and Context handed
 * straight to the base class. Each public method takes caller-built parameters and builds the URL
 * from AppConstants.serverUrl() plus an endpoint path. It then calls the inherited request with an
 * action name and a TypeToken for DataWrapper<VrfBean>. Results come back through onResult keyed
 * by that same action name, and each known action is forwarded to sendResult with the value 100.
 */
package com.dortefen.tokencode.network;

import android.content.Context;
import android.os.Handler;

import com.dortefen.common.proxy.ProxyBase;
import com.dortefen.tokencode.AppConstants;

import java.util.Map;

public class VerifyApi extends ProxyBase {

    public VerifyApi(Handler handler, Context context) {
        super(handler, context);
    }

    /**
     * Every listed action is forwarded the same way with 100. An action missing from this switch
     * falls through and produces no result, so a new endpoint needs a case here.
     */
    @Override
    protected void onResult(String action, Object o) {
        switch (action) {
            case "getServerTime":
                sendResult(action, 100, o);
                break;
            case "verifyPhoneBindState":
                sendResult(action, 100, o);
                break;
            case "getVrfCode":
                sendResult(action, 100, o);
                break;
            case "checkVrfCode":
                sendResult(action, 100, o);
                break;
            case "sendGesturePWDAuthCode":
                sendResult(action, 100, o);
                break;
            case "checkGesturePWDAuthCode":
                sendResult(action, 100, o);
                break;
            case "checkShowBangJob":
                sendResult(action, 100, o);
                break;
        }
    }

    /**
     * The map carries the request parameters. Callers build it, for example with
     * RequestParams.createParams as SendCodeClickListener does.
     */
    public void getServerTime(Map<String, String> map) {
        request(context, AppConstants.serverUrl() + "getServerTime", "getServerTime",
                map, "getServerTime", new ServerTimeCallback(this));
    }

    public void verifyPhoneBindState(Map<String, String> map) {
        request(context, AppConstants.serverUrl() + "verifyPhoneBindState", "verifyPhoneBindState",
                map, "verifyPhoneBindState", new VerifyPhoneBindCallback(this));
    }

    /**
     * The endpoint path getAuthCode differs from the action name, so the result is matched in
     * onResult under getVrfCode. The same holds for checkAuthCode and checkVrfCode below.
     */
    public void getVrfCode(Map<String, String> map) {
        request(context, AppConstants.serverUrl() + "getAuthCode", "getVrfCode",
                map, "getVrfCode", new GetVrfCodeCallback(this));
    }

    public void checkVrfCode(Map<String, String> map) {
        request(context, AppConstants.serverUrl() + "checkAuthCode", "checkVrfCode",
                map, "checkVrfCode", new CheckVrfCodeCallback(this));
    }

    public void sendGesturePwdAuthCode(Map<String, String> map) {
        request(context, AppConstants.serverUrl() + "sendGesturePWDAuthCode", "sendGesturePWDAuthCode",
                map, "sendGesturePWDAuthCode", new SendGesturePwdCallback(this));
    }

    public void checkGesturePwdAuthCode(Map<String, String> map) {
        request(context, AppConstants.serverUrl() + "checkGesturePWDAuthCode", "checkGesturePWDAuthCode",
                map, "checkGesturePWDAuthCode", new CheckGesturePwdCallback(this));
    }

    /**
     * The endpoint isShowZhaoCaiMao is reported under the action checkShowBangJob. Renaming the
     * action string means changing the matching onResult case too.
     */
    public void checkShowBangJob(Map<String, String> map) {
        request(context, AppConstants.serverUrl() + "isShowZhaoCaiMao", "checkShowBangJob",
                map, "checkShowBangJob", new CheckShowBangJobCallback(this));
    }

}
