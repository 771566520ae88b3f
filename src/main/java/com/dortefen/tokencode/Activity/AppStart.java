/*
 * Splash screen that fades its layout in while asking the server for its time. initListeners
 * creates the fade, initData attaches a SplashAnimationListener to it, and initExtra inflates the
 * layout, starts the fade and sends the getServerTime request, whose reply arrives in
 * onProxyResult. That reply stores the offset between server and local clocks. openNextScreen
 * chooses the next screen from the stored bind state and the saved gesture key, then finishes this
 * one.
 */
package com.dortefen.tokencode.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.dortefen.common.activity.BaseActivity;
import com.dortefen.common.check.params.RequestParams;
import com.dortefen.common.proxy.ProxyEntity;
import com.dortefen.tokencode.GoogleAuth.activity.VerificationCodeActivity;
import com.dortefen.tokencode.R;
import com.dortefen.tokencode.model.VrfBean;
import com.dortefen.tokencode.network.VerifyApi;
import com.dortefen.tokencode.utils.PreferenceStore;

import java.util.Map;

public class AppStart extends BaseActivity {
    private AlphaAnimation fadeAnimation;
    private VerifyApi verificationRequester = null;
    private SharedPreferences settings = null;
    private String gestureKey;

    @Override
    protected void initBeforeCreate() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        // 动画初始化
        fadeAnimation = new AlphaAnimation(0.5f, 1.0f);
        // Fades from half to full opacity over one second. initData and initExtra both use this
        // object, so it must already exist when they run.
        fadeAnimation.setDuration(1000); // in milliseconds

    }

    @Override
    protected void initData() {
        // 动画结束监听初始化
        fadeAnimation.setAnimationListener(new SplashAnimationListener(this));
    }

    @Override
    protected void initExtra() {
        View view = View.inflate(this, R.layout.app_start, null);
        setContentView(view);
        // 开始动画
        view.startAnimation(fadeAnimation);

        verificationRequester = new VerifyApi(getHandler(), this);
        Map<String, String> params = RequestParams.createParams();
        verificationRequester.getServerTime(params);
    }

    /**
     * Bound users go to VerificationCodeActivity. If a gesture key is saved, GestureLockActivity
     * is started after it with isSetting 0, its unlock-at-start mode, so it opens on top. Unbound
     * users go to BindPhoneActivity. finish() keeps the splash out of the back stack.
     */
    final void openNextScreen() {
        if (PreferenceStore.getInstance(AppStart.this).isBind()) {
            launchActivity(this, VerificationCodeActivity.class);
            settings = getSharedPreferences("Setting", MODE_PRIVATE);
            gestureKey = settings.getString("drawKey", "");
            if (!"".equals(gestureKey)) {
                Intent intent = new Intent();
                intent.setClass(AppStart.this, GestureLockActivity.class);
                intent.putExtra("isSetting", 0);
                startActivity(intent);
            }
        } else {
            launchActivity(this, BindPhoneActivity.class);
        }
        finish();

    }

    @Override
    protected void onProxyResult(ProxyEntity proxyEntity) {
        switch (proxyEntity.getAction()) {
            case "getServerTime":
                // Error code 100 marks success, as in the other screens' handlers.
                if (100 == proxyEntity.getErrorCode()) {
                    VrfBean bean = (VrfBean) proxyEntity.getData();
                    long currentTime = System.currentTimeMillis();
                    try {
                        // Stores server time minus local time as a string: a server value of
                        // 1000500 against a local clock of 1000000 saves 500. If bean.msg doesn't
                        // parse, the exception is swallowed and the stored offset is not updated.
                        long timeCorrection = Long.parseLong(bean.msg)
                                - currentTime;
                        PreferenceStore.getInstance(this).setServerTimestamp("" + timeCorrection);
                    } catch (Exception e) {

                    }

                }
                break;
        }

    }

}
