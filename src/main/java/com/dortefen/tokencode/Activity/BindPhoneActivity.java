/*
 * Binds a phone number to the device in two server round trips. The get-code button validates the
 * number and sends verifyPhoneBindState; onProxyResult routes the reply to handleBindState. That
 * handler either requests an SMS code through resendVerificationCode, shows a dialog for an
 * already bound number, or shows the server message. The bind button sends the number, device id
 * and typed code to checkVrfCode; handleCheckResult then marks the device bound, saves the number
 * and code, clears any saved gesture key and opens VerificationCodeActivity. Requests go through
 * one VerifyApi built on this activity's handler.
 */
package com.dortefen.tokencode.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.common.activity.BaseActivity;
import com.dortefen.common.check.DeviceUtil;
import com.dortefen.common.check.PhoneValidator;
import com.dortefen.common.check.params.RequestParams;
import com.dortefen.common.proxy.ProxyEntity;
import com.dortefen.tokencode.GoogleAuth.activity.VerificationCodeActivity;
import com.dortefen.tokencode.R;
import com.dortefen.tokencode.model.VrfBean;
import com.dortefen.tokencode.network.VerifyApi;
import com.dortefen.tokencode.utils.PreferenceStore;
import com.dortefen.tokencode.utils.TipDialogs;
import com.dortefen.tokencode.view.DeletableEditText;
import com.dortefen.tokencode.view.MyCodeButton;

import java.util.Map;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView, backView;
    private DeletableEditText phoneInput, codeInput;
    private MyCodeButton getCodeButton;
    private Button bindButton;
    private VerifyApi verificationRequester = null;
    private PreferenceStore preferenceStore = null;
    /**
     * Caller tag taken from the launching intent; only "pwd" makes the back view visible.
     */
    private String source = "";


    @Override
    protected void initBeforeCreate() {

        // getStringExtra returns null when the extra is absent, so source can become null; the
        // "pwd".equals check in initListeners handles that.
        Intent intent = getIntent();
        if (intent != null) {
            source = intent.getStringExtra("source");
        }

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    protected void initListeners() {
        // With a translucent status bar, the placeholder row at the top is given the status bar's
        // height so the content starts below it.
        if (DeviceUtil.isTranslucentStatusSupported()) {
            LinearLayout statusBarLayout = (LinearLayout) findViewById(R.id.ll_bindphone_statusbar);
            LinearLayout.LayoutParams statusBarParams = (LinearLayout.LayoutParams) statusBarLayout.getLayoutParams();
            statusBarParams.height = this.getStatusBarHeight();
            statusBarLayout.setLayoutParams(statusBarParams);
        }
        backView = (TextView) findViewById(R.id.tv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        if ("pwd".equals(source)) {
            backView.setText("返回");
            backView.setVisibility(View.VISIBLE);
        } else {
            backView.setVisibility(View.GONE);
        }
        titleView.setText("绑定手机号");
        phoneInput = (DeletableEditText) findViewById(R.id.det_phone);
        getCodeButton = (MyCodeButton) findViewById(R.id.btn_get_vrf);
        codeInput = (DeletableEditText) findViewById(R.id.det_vrf);
        bindButton = (Button) findViewById(R.id.btn_bind);


        // Configures the code button's normal and counting looks and a countdown of 180000 ms,
        // three minutes, which resendVerificationCode starts.
        getCodeButton.setCountingPrefix("重新发送(")
                .setCountingSuffix(")")
                .setNormalText("获取验证码")
                .setCountingBackground(R.drawable.btn_getvrf_bg_press)
                .setCountingTextColor(R.color.white)
                .setNormalBackground(R.drawable.btn_getvrf_bg_normal)
                .setNormalTextColor(R.color.white)
                .setCountdownDuration(180000L);

    }

    @Override
    protected void initData() {
        // Listeners are set after initListeners has looked up the views; all three share onClick.
        backView.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_vrf:
                this.checkBindState();

                break;
            case R.id.btn_bind:
                this.submitBind();
                break;
            case R.id.tv_left:
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initExtra() {
        verificationRequester = new VerifyApi(this.getHandler(), this);
        preferenceStore = PreferenceStore.getInstance(this);
    }

    @Override
    protected void onProxyResult(ProxyEntity proxyEntity) {
        switch (proxyEntity.getAction()) {
            case "verifyPhoneBindState":
                // Replies with any error code other than 100 are dropped without a message, in all
                // three cases.
                if (100 == proxyEntity.getErrorCode()) {
                    handleBindState(proxyEntity);
                }
                break;
            case "getVrfCode":
                if (100 == proxyEntity.getErrorCode()) {
                    handleCodeResult(proxyEntity);
                }
                break;
            case "checkVrfCode":
                if (100 == proxyEntity.getErrorCode()) {
                    handleCheckResult(proxyEntity);
                }
                break;

        }

    }

    /**
     * Empty or malformed numbers stop here with a dialog, and no request is sent.
     */
    private void checkBindState() {
        String phoneNumber = phoneInput.getText().toString().trim();
        if (phoneNumber.equals("")) {
            TipDialogs.showTipDialog(BindPhoneActivity.this, "提示", "手机号不能为空，请重新输入...");
            return;
        } else if (!PhoneValidator.isValidPhone(phoneNumber)) {// 手机号格式
            TipDialogs.showTipDialog(BindPhoneActivity.this, "提示", "手机号格式不正确，请重新输入...");
            return;
        }
        // Created here if still null, so this path doesn't depend on initExtra having run.
        if (verificationRequester == null) {
            verificationRequester = new VerifyApi(this.getHandler(), this);
        }
        Map<String, String> params = RequestParams.createParams();
        params.put("phone", phoneNumber);
        // The device id goes with the phone number in every request this screen sends.
        params.put("IMEIOrIp", DeviceUtil.getDeviceId(this));
        verificationRequester.verifyPhoneBindState(params);
    }


    private void handleBindState(ProxyEntity proxyEntity) {
        VrfBean bean = (VrfBean) proxyEntity.getData();
        // Code -1 is ignored silently. Codes 0 and 1 lead to a code request, 2 to the
        // already-bound dialog (which receives the requester and the countdown button), and any
        // other code to a dialog with the server message.
        if (-1 == bean.code) {
            return;
        }
        if (bean.code == 0 || 1 == bean.code) {
            this.resendVerificationCode();
        } else if (2 == bean.code) {// 绑定了
            String number = phoneInput.getText().toString().trim();
            if (verificationRequester == null) {
                verificationRequester = new VerifyApi(this.getHandler(), this);
            }
            TipDialogs.showTipBindDialog(
                    BindPhoneActivity.this, "提示", bean.msg, number,
                    verificationRequester, getCodeButton);

        } else {
            TipDialogs.showTipDialog(BindPhoneActivity.this, "提示", bean.msg);
        }
    }

    /**
     * The phone field is validated again because it may have changed while the bind-state request
     * was in flight.
     */
    private void resendVerificationCode() {

        String phoneNumber = phoneInput.getText().toString().trim();
        if (phoneNumber.equals("")) {
            TipDialogs.showTipDialog(BindPhoneActivity.this, "提示", "手机号不能为空，请重新输入...");
            return;
        } else if (!PhoneValidator.isValidPhone(phoneNumber)) {
            TipDialogs.showTipDialog(BindPhoneActivity.this, "提示", "手机号格式不正确，请重新输入...");
            return;
        }

        if (verificationRequester == null) {
            verificationRequester = new VerifyApi(this.getHandler(), this);
        }
        Map<String, String> params = RequestParams.createParams();
        params.put("phone", phoneNumber);
        params.put("IMEIOrIp", DeviceUtil.getDeviceId(this));
        verificationRequester.getVrfCode(params);
        // The countdown starts as soon as the request is sent, before any reply, so it runs even
        // if the request later fails.
        getCodeButton.startCountdown();
    }

    private void handleCodeResult(ProxyEntity proxyEntity) {
        VrfBean bean = (VrfBean) proxyEntity.getData();
        if (-1 == bean.code) {
            return;
        }

        // Code 0 shows nothing; any other code except -1 shows the server message.
        if (bean.code != 0) {
            TipDialogs
                    .showTipDialog(BindPhoneActivity.this, "提示", bean.msg);
        }
    }

    private void submitBind() {
        String phoneNumber = phoneInput.getText().toString().trim();
        String vrfCode = codeInput.getText().toString().trim();
        if (phoneNumber.equals("")) {
            TipDialogs.showTipDialog(BindPhoneActivity.this, "提示", "手机号不能为空，请重新输入...");
            return;
        } else if (!PhoneValidator.isValidPhone(phoneNumber)) {
            TipDialogs.showTipDialog(BindPhoneActivity.this, "提示", "手机号格式不正确，请重新输入...");
            return;
        }
        // The code is only checked for being non-empty here; the server decides whether it
        // matches.
        if (TextUtils.isEmpty(vrfCode)) {
            TipDialogs.showTipDialog(this, "提示", "请重新输入验证码...");
            return;
        }
        if (verificationRequester == null) {
            verificationRequester = new VerifyApi(this.getHandler(), this);
        }
        Map<String, String> params = RequestParams.createParams();
        params.put("phone", phoneNumber);
        params.put("IMEIOrIp", DeviceUtil.getDeviceId(this));
        // The typed code is sent under the parameter name "key".
        params.put("key", vrfCode);
        verificationRequester.checkVrfCode(params);

    }

    private void handleCheckResult(ProxyEntity proxyEntity) {
        VrfBean bean = (VrfBean) proxyEntity.getData();
        if (-1 == bean.code) {
            return;
        }
        // On success the bind flag is set and the saved drawKey and gesture flag are cleared. As a
        // result, AppStart's openNextScreen won't open the gesture lock after this new binding.
        if (bean.code == 0) {
            if (preferenceStore == null) {
                preferenceStore = PreferenceStore
                        .getInstance(BindPhoneActivity.this);
            }
            preferenceStore.setBind(true);

            String phoneNumber = phoneInput.getText().toString().trim();
            String vrfCode = codeInput.getText().toString().trim();
            // Phone and code are re-read from the fields when the reply arrives, and are saved
            // only if both are non-empty.
            if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(vrfCode)) {
                preferenceStore.setPhoneNumber(phoneNumber);
                preferenceStore.setVrfCode(vrfCode);
            }
            SharedPreferences settings = getSharedPreferences("Setting", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("drawKey", "");
            // commit() writes synchronously, so the cleared key is stored before the next screen
            // reads it.
            editor.commit();
            PreferenceStore.getInstance(this).setSetGesture(false);

            launchActivity(this, VerificationCodeActivity.class);
            // finish() keeps this screen out of the back stack.
            finish();
        } else {
            TipDialogs.showTipDialog(BindPhoneActivity.this, "提示", bean.msg);
        }
    }

}
