/*
 * Screen that logs in by phone with an SMS code, used to get past a forgotten gesture. The code
 * button sends the phone number through VerifyApi and starts a three-minute countdown. The login
 * button sends the phone number and the entered code. Results come back through onProxyResult and
 * are matched by action name. When the check succeeds, the saved gesture key and its flag are
 * cleared and VerificationCodeActivity opens.
 */
package com.dortefen.tokencode.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

public class LoginActivity extends BaseActivity implements OnClickListener{

	private TextView tvLeft;
	private TextView tvTitle;
	private DeletableEditText phoneInput, codeInput;
	private MyCodeButton getCodeButton;
	private Button loginButton;

	/**
	 * This is created in initExtra, and it is created again before each request if it is null.
	 */
	private VerifyApi authApi = null;

	@Override
	protected void initBeforeCreate() {
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void initListeners() {
		// The status bar placeholder is set to the status bar height only when translucent status
		// is supported.
		if(DeviceUtil.isTranslucentStatusSupported()){
			LinearLayout statusBarLayout = (LinearLayout) findViewById(R.id.ll_login_statusbar);
			LinearLayout.LayoutParams statusBarParams = (LinearLayout.LayoutParams) statusBarLayout
					.getLayoutParams();
			statusBarParams.height = getStatusBarHeight();
			statusBarLayout.setLayoutParams(statusBarParams);
		}
		tvLeft = (TextView) findViewById(R.id.tv_left);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvLeft.setVisibility(View.GONE);
		tvTitle.setText("58 商盾");
		
		phoneInput = (DeletableEditText) findViewById(R.id.det_phone);
		getCodeButton = (MyCodeButton) findViewById(R.id.btn_get_vrf);
		codeInput = (DeletableEditText) findViewById(R.id.det_vrf);
		loginButton = (Button) findViewById(R.id.btn_login);
		// The countdown runs for 3*60*1000 = 180000 ms, during which the button shows "重新发送(n)".
		getCodeButton.setCountingPrefix("重新发送(").setCountingSuffix(")").setNormalText("获取验证码")
		.setCountingBackground(R.drawable.btn_getvrf_bg_press).setCountingTextColor(R.color.white)
		.setNormalBackground(R.drawable.btn_getvrf_bg_normal).setNormalTextColor(R.color.white)
		.setCountdownDuration(3*60*1000L);
		
	}

	@Override
	protected void initData() {
		getCodeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_vrf:
			requestCode();
			break;
			
		case R.id.btn_login:
			login();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initExtra() {
		authApi = new VerifyApi(this.getHandler(), this);
	}

	@Override
	protected void onProxyResult(ProxyEntity entity) {
		switch (entity.getAction()) {
		case "sendGesturePWDAuthCode":
			// Only error code 100 is passed on. Any other code for either action is dropped
			// without a message.
			if (100 == entity.getErrorCode()) {
				onSendCodeResult(entity);
			}
			break;
		case "checkGesturePWDAuthCode":
			if (100 == entity.getErrorCode()) {
				onCheckCodeResult(entity);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The checks run in order and stop at the first failure: the number is not empty, it passes
	 * PhoneValidator, and it matches the phone number last saved in PreferenceStore.
	 */
	private void requestCode() {
		String savedNumber = PreferenceStore.getInstance(this).getPhoneNumber();
		String phoneString = phoneInput.getText().toString().trim();
		if(phoneString.equals("")) {
			TipDialogs.showTipDialog(this, "提示", "手机号不能为空，请重新输入...");
			return;
		}

		// 手机号验证
		if(!PhoneValidator.isValidPhone(phoneString)) {
			TipDialogs.showTipDialog(this, "提示", "手机号格式不正确，请重新输入...");
			return;
		}
		
		if(!savedNumber.equals(phoneString)) {
			TipDialogs.showTipDialog(this, "提示", "该手机号与最后一次绑定的手机号不一致，请重新输入...");
			return;
		}

		if (authApi == null) {
			authApi = new VerifyApi(this.getHandler(), this);
		}
		Map<String, String> params = RequestParams.createParams();
		params.put("phone", phoneString);
		authApi.sendGesturePwdAuthCode(params);
		// The countdown starts as soon as the request is sent, before any reply arrives.
		getCodeButton.startCountdown();
	}

	private void onSendCodeResult(ProxyEntity entity) {
		VrfBean bean = (VrfBean) entity.getData();
		// A bean code of -1 shows nothing, 0 means the code was sent and shows nothing, and any
		// other value shows the server's message.
		if(-1 != bean.code) {
			if(0 != bean.code) {
				TipDialogs.showTipDialog(this, "提示", bean.msg);
			}
		}
	}

	/**
	 * Unlike requestCode, this does not compare the number with the saved phone number. It checks
	 * only that the number is present and well formed and that a code was entered.
	 */
	private void login() {
		String phoneString = phoneInput.getText().toString().trim();
		String key=codeInput.getText().toString().trim();
		
		if (phoneString.equals("")) {
			TipDialogs.showTipDialog(this, "提示", "手机号不能为空，请重新输入...");
			return;
		}
		if (!PhoneValidator.isValidPhone(phoneString)) {
			TipDialogs.showTipDialog(this, "提示", "手机号格式不正确，请重新输入...");
			return;
		}
		if (TextUtils.isEmpty(key)) {
			TipDialogs.showTipDialog(this, "提示", "请重新输入验证码...");
			return;
		}
		

		if (authApi == null) {
			authApi = new VerifyApi(this.getHandler(), this);
		}
		Map<String, String> params = RequestParams.createParams();
		params.put("phone", phoneString);
		params.put("key", key);
		authApi.checkGesturePwdAuthCode(params);
		
	}

	private void onCheckCodeResult(ProxyEntity entity) {
		VrfBean bean = (VrfBean) entity.getData();
		if (-1 != bean.code) {
			// Code 0 means the check passed. Writing an empty drawKey to the "Setting" preferences
			// is what SettingActivity.onResume later reads as "no gesture".
			if (0 == bean.code) {
				
				SharedPreferences preferences = getSharedPreferences("Setting",Context.MODE_PRIVATE);
				Editor editor = preferences.edit();
				editor.putString("drawKey", "");
				editor.commit();
				PreferenceStore.getInstance(LoginActivity.this).setSetGesture(false);
				launchActivity(this, VerificationCodeActivity.class);
			} else {
				TipDialogs.showTipDialog(this, "提示", bean.msg);
			}
		}
	}
	
	
	

}
