/*
 * Confirm handler of the bind tip dialog. It requests a verification code for the phone through
 * VerifyApi.getVrfCode, adding the device id from DeviceUtil. It then starts the code button's
 * countdown and dismisses the dialog. The request's result is delivered by VerifyApi under the
 * getVrfCode action, not to this listener.
 */
package com.dortefen.tokencode.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dortefen.common.check.DeviceUtil;
import com.dortefen.common.check.params.RequestParams;
import com.dortefen.tokencode.network.VerifyApi;
import com.dortefen.tokencode.view.MyCodeButton;

import java.util.Map;

final class SendCodeClickListener implements View.OnClickListener {
    final String phone;
    final Context context;
    final VerifyApi api;
    final MyCodeButton codeButton;
    final Dialog dialog;


    SendCodeClickListener(String phone, Context context,
                          VerifyApi api, MyCodeButton codeButton, Dialog dialog) {
        this.phone = phone;
        this.context = context;
        this.api = api;
        this.codeButton = codeButton;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = RequestParams.createParams();
        map.put("phone", phone);
        map.put("IMEIOrIp", DeviceUtil.getDeviceId(context));
        api.getVrfCode(map);
        codeButton.startCountdown();
        dialog.dismiss();
    }
}
