/*
 * Screen that shows the current time-based code for one fixed account, with a countdown toward its
 * next change. initExtra stores a secret built from the saved phone number, verification code and
 * device id under that account, sets a 180-unit period and applies any saved clock correction.
 * onResume asks the server for its time, and onProxyResult turns the reply into a new correction
 * and redraws the code. A CodeRefreshTimer created in onStart and stopped in onStop feeds
 * CodeTickListener, which calls updatePhase on each tick and refreshPassword on expiry. Buttons
 * encrypt the phone number and shown code into a token for a login page or a separate app, and
 * offer a download when that app is missing or too old.
 */
package com.dortefen.tokencode.GoogleAuth.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortefen.common.activity.BaseActivity;
import com.dortefen.common.check.DeviceUtil;
import com.dortefen.common.check.params.RequestParams;
import com.dortefen.common.proxy.ProxyEntity;
import com.dortefen.tokencode.Activity.BindPhoneActivity;
import com.dortefen.tokencode.Activity.SettingActivity;
import com.dortefen.tokencode.GoogleAuth.db.AccountDb;
import com.dortefen.tokencode.GoogleAuth.totp.ClockCorrector;
import com.dortefen.tokencode.GoogleAuth.totp.CodeRefreshTimer;
import com.dortefen.tokencode.GoogleAuth.totp.OtpPeriod;
import com.dortefen.tokencode.GoogleAuth.totp.OtpSource;
import com.dortefen.tokencode.GoogleAuth.totp.OtpSourceException;
import com.dortefen.tokencode.GoogleAuth.totp.TimeUtil;
import com.dortefen.tokencode.GoogleAuth.util.DependencyInjector;
import com.dortefen.tokencode.GoogleAuth.util.PreferenceUtil;
import com.dortefen.tokencode.GoogleAuth.view.CountdownIndicator;
import com.dortefen.tokencode.R;
import com.dortefen.tokencode.model.VrfBean;
import com.dortefen.tokencode.network.VerifyApi;
import com.dortefen.tokencode.utils.ActionSheetDialog2;
import com.dortefen.tokencode.utils.Base64.Base64Encoder;
import com.dortefen.tokencode.utils.PreferenceStore;
import com.dortefen.tokencode.utils.crypto.CryptoUtil;

import java.util.Map;

public class VerificationCodeActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleLeftView, titleView, titleRightView;
	private TextView passwordText;
	private CountdownIndicator countdownIndicator;

	private AccountDb accountDb;
	private OtpSource otpSource;
	private CodeRefreshTimer refreshTask;
	/**
	 * Code period, built in initExtra; it drives the refresh timer and also scales the countdown
	 * phase.
	 */
	private OtpPeriod otpPeriod;
	/**
	 * Remaining time as a fraction of one period, which is what the countdown indicator receives.
	 */
	private double phase;
	/**
	 * Offset applied to the device clock. It is set from the stored server timestamp in initExtra
	 * and again from each getServerTime reply.
	 */
	private ClockCorrector clockCorrector;
	private TextView phoneText;
	private ImageButton loginButton;
	private ImageButton wubaAppButton;
	// 更新应用
	private ProgressBar progressBar;
	private SharedPreferences preferences2 = null;
	private LinearLayout bangJobLayout;
	/**
	 * Built on first need by either initExtra or onResume; all of its replies come back through
	 * onProxyResult.
	 */
	private VerifyApi serverRequester = null;
    private ImageButton jobAppButton;
	@Override
	protected void initBeforeCreate() {
		
	}
	
	@Override
	protected void initViews() {
		
		setContentView(R.layout.activity_show_password);
	
	}
	
	@Override
	protected void initListeners() {
		
		// 设置状态栏高度
		if (DeviceUtil.isTranslucentStatusSupported()) {
			LinearLayout statusBarLayout = (LinearLayout) findViewById(R.id.ll_show_statusbar);
			LinearLayout.LayoutParams statusBarParams = (LinearLayout.LayoutParams) statusBarLayout.getLayoutParams();
			statusBarParams.height = getStatusBarHeight();
			statusBarLayout.setLayoutParams(statusBarParams);
		}
		
		titleLeftView = (TextView) findViewById(R.id.tv_left);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleRightView = (TextView) findViewById(R.id.tv_right);
		titleLeftView.setText("绑定");
		titleView.setText("Acme 商盾");
		titleRightView.setText("设置");
		titleRightView.setVisibility(View.VISIBLE);
		
		countdownIndicator = (CountdownIndicator) findViewById(R.id.ci_clock);
		passwordText = (TextView) findViewById(R.id.tv_dynamic_pass);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		loginButton = (ImageButton) findViewById(R.id.btn_login);
		wubaAppButton = (ImageButton) findViewById(R.id.btn_wubaApp);
		progressBar = (ProgressBar) findViewById(R.id.down_pb);
		bangJobLayout = (LinearLayout) findViewById(R.id.lay_bangjob);
	
	}
	
	@Override
	protected void initData() {
		
		titleLeftView.setOnClickListener(this);
		titleRightView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		wubaAppButton.setOnClickListener(this);
		jobAppButton=(ImageButton) findViewById(R.id.btnDemo);
		jobAppButton.setOnClickListener(this);
		com.umeng.update.c.b(false);
		com.umeng.update.c.a(this);
		com.umeng.update.c.c(true);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_login:
			// Token layout is the stored phone number and the displayed code joined by '&'. It is
			// encrypted with the key string below and then Base64-encoded.
			String loginToken = PreferenceStore.getInstance(this)
					.getPhoneNumber()
					+ "&" + passwordText.getText().toString().trim();
			String loginTokenEncode = null;
			try {
				byte[] encryptedToken = CryptoUtil.encrypt(loginToken.getBytes(),
						"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5BCvdiiQfclHFrGD31DSoG0ty6RS8OBol5Xhof6r/2C6RqSDyTMMLSeySm/uZSE+QOMLGx3J33XYHX6AwcdOY8O5KdhR001CSxo235gIrdC3M3rbBDVXFnBdDG9cUelaYPhFwEzEdGOvHxo6irT6a6H1zA06LiWqhpp+aM6N/tQIDAQAB");
				loginTokenEncode = Base64Encoder.encode(encryptedToken);
				// '+' becomes '-' and '/' becomes '_' so the value can sit in the URL query
				// without escaping. '=' padding is left unchanged.
				loginTokenEncode = loginTokenEncode.replaceAll("\\+", "-");
				loginTokenEncode = loginTokenEncode.replaceAll("\\/", "_");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 打开登录页面
			Uri uri = Uri.parse("https://passport.example/pso/vipdunlogin?win=m" + "&" + "token=" + loginTokenEncode
			);
			Intent intent = new Intent(
			Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
		case R.id.btnDemo:
            // Same token layout as the login case, but encrypted with a different key string. It
            // is kept in standard Base64, with no character swap, because it travels as an intent
            // extra.
            String token = PreferenceStore.getInstance(this)
                    .getPhoneNumber()
                    + "&" + passwordText.getText().toString().trim();
            String encodedToken = null;

            try {
                byte[] encryptedToken = CryptoUtil.encrypt(
                        token.getBytes(),
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDFkSgG28MpZxHrFRIvl8SFOw9M42sXlI5GXWryQiL+sRS7pjOjJLwMXqOJ17awnTPyJ9aIG31ARColpex8ZnEW1q45dLrKOwOEscGYYMpwsWytxMWR+HF0KretRmi5m8yBLw/B9QWszQoTwx3bMJMSqNAz/I6xLkYdoe/pvX3EDwIDAQAB");
                encodedToken = Base64Encoder.encode(encryptedToken);
            } catch (Exception e) {
            }

            // 判断应用是否已安装
            if (isAppInstalled(this, "com.dortefen.bangjob")) {
                String appVersion = getAppVersion("com.dortefen.bangjob");
                // Compares the version with 2.3.0 part by part, by each part's leading digits, a
                // missing part counting as 0: "2.3.1", "2.4" and "2.3.1-beta" are newer.
                String[] appVersionParts = appVersion.split("\\.");
                int[] oldestVersion = {2, 3, 0};
                int order = 0;
                // The loop stops at the first part that differs. For example, "2.3" against
                // {2,3,0} compares 2=2, then 3=3, then missing 0 = 0, so order stays 0 and the
                // dialog is shown; version 2.3.0 itself counts as too old.
                for (int i = 0; order == 0 && i < Math.max(appVersionParts.length, oldestVersion.length); i++) {
                    // The regex drops the first non-digit and everything after it, so "1-beta"
                    // gives "1", and "beta" gives "", which counts as 0.
                    String digits = i < appVersionParts.length ? appVersionParts[i].replaceAll("\\D.*", "") : "";
                    order = Integer.compare(digits.isEmpty() ? 0 : Integer.parseInt(digits),
                            i < oldestVersion.length ? oldestVersion[i] : 0);
                }
                // Only a strictly newer version is launched directly.
                if (order > 0) {
                    Intent launchIntent = getPackageManager()
                            .getLaunchIntentForPackage("com.dortefen.bangjob");
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The encrypted token is carried in the "type" extra, next to a fixed "source"
                    // extra.
                    launchIntent.putExtra("type", encodedToken);
                    launchIntent.putExtra("source", "shangdun");
                    startActivity(launchIntent);
                } else {
                    showDownloadDialog();
                }
            } else {
                showDownloadDialog();
            }

            break;
			
		case R.id.tv_left:
			Intent bindIntent = new Intent(this, BindPhoneActivity.class);
            bindIntent.putExtra("source", "pwd");
            startActivity(bindIntent);
			break;

		case R.id.tv_right:
			this.launchActivity(this, SettingActivity.class);
			break;
			
		}
	}

	/**
	 * Shared by the missing-app case and the too-old case; confirming hands off to
	 * BangJobDownloadListener.
	 */
	private void showDownloadDialog() {
    	ActionSheetDialog2 dialog = new ActionSheetDialog2(this).build()
                .setTitle("应用更新")
                .setMessage("所选应用未安装或版本过低，请下载安装？")
                .setPositiveButton("确认", new BangJobDownloadListener(
                        VerificationCodeActivity.this));

        dialog.show();

    }
	
	@Override
	protected void initExtra() {

		String phone = PreferenceStore.getInstance(this).getPhoneNumber();

		final String username = "admin";
		// The secret joins the phone number, the stored verification code and the device id with
		// commas, so a change in any of them changes the codes.
		final String secret = phone + ","
				+ PreferenceStore.getInstance(this).getVrfCode() + ","
				+ DeviceUtil.getDeviceId(VerificationCodeActivity.this);
		accountDb = DependencyInjector.getAccountDb();
		// Stored as a TOTP entry under "admin", which is the account that every generatePassword
		// call in this class reads.
		accountDb.update(username, secret, "", AccountDb.OtpType.TOTP, AccountDb.DEFAULT_COUNTER, false);
		otpSource = DependencyInjector.getOtpSource();

		otpPeriod = new OtpPeriod(180L);
		clockCorrector = DependencyInjector.getClockCorrector();
		// 时钟矫正

		try {
			// The stored server timestamp is applied directly as the correction. If it is missing
			// or not a number, the exception is swallowed and the corrector keeps its previous
			// value.
			long timeCorrection = Long.parseLong(PreferenceStore.getInstance(this)
					.getServerTimestamp());
			clockCorrector.setTimeCorrection(timeCorrection);
		} catch (Exception ex) {

		}

		if (serverRequester == null) {
			serverRequester = new VerifyApi(getHandler(),
					VerificationCodeActivity.this);
		}
		// Asks whether the extra-app section should appear for this phone; the answer arrives
		// under the action "checkShowBangJob".
		Map<String, String> params = RequestParams.createParams();
		params.put("phone", phone);
		serverRequester.checkShowBangJob(params);
	}
	
	/**
     * 判断app是否安装
     */
    private boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which leaves packageInfo null and makes the result false.
            packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
	
    @Override
    protected void onProxyResult(ProxyEntity entity) {
    	switch (entity.getAction()) {
		
    	case "getServerTime":
    		// Error code 100 is the only value acted on in both branches; any other code leaves
    		// the screen unchanged.
    		if (100 == entity.getErrorCode()) {
				VrfBean vrfBean = (VrfBean) entity.getData();
				long currentTime = System.currentTimeMillis();
				try {
					// Correction is the server time from msg minus the local time. For example, a
					// server value of 1000500 and a local value of 1000000 give +500. A msg that
					// does not parse skips the update.
					long timeCorrection = Long.parseLong(vrfBean.msg) - currentTime;
					clockCorrector.setTimeCorrection(timeCorrection);
					try {
						// Redraws at once, so the shown code uses the new correction without
						// waiting for the next expiry.
						passwordText.setText(this.generatePassword("admin", 0, true).code);
					} catch (OtpSourceException e) {

					}
				} catch (Exception ex) {

				}

			}
			break;
			
    	case "checkShowBangJob":
    		if (100 == entity.getErrorCode()) {
				if(isSuccess(entity)) {
					bangJobLayout.setVisibility(View.VISIBLE);
				}
				else{
					bangJobLayout.setVisibility(View.GONE);
				}
			}
			break;
    	}
		return;
    }
    	
    private boolean isSuccess(ProxyEntity entity) {
		VrfBean vrfBean = (VrfBean) entity.getData();
    	// Success needs the reply data to be present with code 0; anything else hides the section.
    	return vrfBean != null && vrfBean.code == 0;
	}
    
	@Override
	protected void onStart() {
		super.onStart();
		// The timer runs only between onStart and onStop.
		startCodeRefresh();
	}

	@Override
	protected void onResume() {
		if (serverRequester == null) {
			serverRequester = new VerifyApi(getHandler(),
					VerificationCodeActivity.this);
		}
		Map<String, String> params = RequestParams.createParams();
		// The server time request is sent before super.onResume; its reply corrects the clock
		// later, through onProxyResult.
		serverRequester.getServerTime(params);
		super.onResume();
		String phone = PreferenceStore.getInstance(this).getPhoneNumber();

		try {
			// Shows a code right away using the current correction. If an OtpSourceException is
			// thrown, the old code text stays and the phone line is not set either.
			passwordText.setText(this.generatePassword("admin", 0, true).code);
			phoneText.setText("电话号码：" + phone);
		} catch (OtpSourceException e) {
		}

	}

	@Override
	public void onBackPressed() {
		// Back moves the whole task to the background instead of finishing this activity.
		this.moveTaskToBack(true);
	}

	@Override
	protected void onStop() {
		stopCodeRefresh();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void startCodeRefresh() {
		// Any earlier timer is stopped first, so repeated starts never leave two timers running.
		stopCodeRefresh();
		refreshTask = new CodeRefreshTimer(otpPeriod, clockCorrector, 100L);
		refreshTask.setListener(new CodeTickListener(VerificationCodeActivity.this));
		refreshTask.start();
	}

	private void stopCodeRefresh() {
		if (refreshTask != null) {
			refreshTask.stop();
			// Cleared, so a second stop does nothing.
			refreshTask = null;
		}
	}

	void updatePhase(double millisRemaining) {
		// The remaining milliseconds are divided by the period's time step converted with
		// TimeUtil.toMillis, which gives the fraction still left.
		phase = millisRemaining
				/ TimeUtil.toMillis(otpPeriod.getTimeStep());
		updateProgress();
	}

	final void refreshPassword() {
		try {
			passwordText.setText(this.generatePassword("admin", 0, true).code);
		} catch (OtpSourceException otpEx) {
			otpEx.printStackTrace();
		}
		// After a new code is set, a full period is passed in, so phase becomes exactly 1.0.
		updatePhase(TimeUtil.toMillis(otpPeriod.getTimeStep()));
	}

	private void updateProgress() {
		countdownIndicator.setPhase(phase);
	}

	public OtpResult generatePassword(String account, int position,
			boolean isCurrent) throws OtpSourceException {
		OtpResult result = new OtpResult();
		result.account = account;
		// An OtpSourceException from otpSource reaches the callers, which either ignore it or
		// print it.
		result.code = otpSource.getCurrentCode(account);
		return result;
	}

	private String getAppVersion(String packageName) {
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info.versionName;
	}

	/**
	 * 从短信界面打开密码展示界面
	 */
	public static void launchFromSms(Context context, boolean fromSms) {
		// Starts this screen from any Context, carrying the given flag in the "fromsms" extra.
		Intent intent = new Intent();
		intent.putExtra("fromsms", fromSms);
		intent.setClass(context, VerificationCodeActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 缓存本地安全课验证key
	 */
	public static void saveVerificationKey(Context currentContext,
			String[] nameAndSecret) {
		// nameAndSecret needs at least two entries: index 0 is saved as "verification_serial" and
		// index 1 as "verification_key".
		String keyName = nameAndSecret[0];
		String secret = nameAndSecret[1];
		PreferenceUtil.putString(currentContext, "verification_key", secret);
		PreferenceUtil.putString(currentContext, "verification_serial", keyName);
	}

}
