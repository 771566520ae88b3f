/*
 * Settings screen with a gesture lock switch and an exit button. Tapping the switch flips the
 * PreferenceStore flag and opens GestureLockActivity in mode 2 to clear the gesture or mode 1 to
 * set one. onResume then sets the switch and the flag again from the saved drawKey, so a lock
 * screen left without finishing does not leave them out of step. Exit finishes every activity in
 * activityStack.
 */
package com.dortefen.tokencode.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.common.activity.BaseActivity;
import com.dortefen.common.check.DeviceUtil;
import com.dortefen.common.proxy.ProxyEntity;
import com.dortefen.tokencode.R;
import com.dortefen.tokencode.utils.PreferenceStore;

public class SettingActivity extends BaseActivity implements OnClickListener{
	
	private TextView backButton;
	private TextView tvTitle;
	private TextView exitButton;
	
	/**
	 * These point to the same "Setting" preferences where GestureResultListener and LoginActivity
	 * write drawKey.
	 */
	private SharedPreferences prefs = null;
	private String drawKey;
	private ImageView gestureSwitch;
	
	
	@Override
	protected void initBeforeCreate() {
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.setting);
	}

	@Override
	protected void initListeners() {
		if(DeviceUtil.isTranslucentStatusSupported()){
			LinearLayout statusBarLayout = (LinearLayout) findViewById(R.id.ll_setting_statusbar);
			LinearLayout.LayoutParams statusBarParams = (LinearLayout.LayoutParams) statusBarLayout
					.getLayoutParams();
			statusBarParams.height = getStatusBarHeight();
			statusBarLayout.setLayoutParams(statusBarParams);
		}
		backButton=(TextView) findViewById(R.id.tv_left);
		tvTitle=(TextView) findViewById(R.id.tv_title);
		
		exitButton = (TextView) findViewById(R.id.tv_right);
		backButton.setText("返回");
		tvTitle.setText("设置");
		exitButton.setText("退出");
		exitButton.setVisibility(View.VISIBLE);
		gestureSwitch=(ImageView) findViewById(R.id.iv_set_gesture);
		prefs = getSharedPreferences("Setting",Context.MODE_PRIVATE); 
        drawKey=prefs.getString("drawKey", "");// 未保存手势时为空字符串
	
	}

	@Override
	protected void initData() {
		backButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		gestureSwitch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			onBackPressed();
			break;
		case R.id.tv_right:
			finishAllScreens();
			break;
		case R.id.iv_set_gesture:
			// The flag and icon change before the lock screen opens. The stored key changes only
			// if that screen completes.
			boolean setGesture = PreferenceStore.getInstance(
					SettingActivity.this).isSetGesture();
			if (setGesture) {
				gestureSwitch.setImageResource(R.mipmap.reject_group_normal);
				PreferenceStore.getInstance(SettingActivity.this).setSetGesture(
						false);
				openGestureLock(2);
			} else {
				gestureSwitch.setImageResource(R.mipmap.reject_group_press);
				PreferenceStore.getInstance(SettingActivity.this).setSetGesture(
						true);
				openGestureLock(1);
			}
			break;
	

		default:
			break;
		}
		
	}

	@Override
	protected void initExtra() {

		// This sets the icon from the flag for now. The onResume that follows sets it again from
		// drawKey.
		if (PreferenceStore.getInstance(this).isSetGesture()) {
			gestureSwitch.setImageResource(R.mipmap.reject_group_press);
		} else {
			gestureSwitch.setImageResource(R.mipmap.reject_group_normal);
		}
	}

	@Override
	protected void onProxyResult(ProxyEntity entity) {
	}	
	
	// 关闭所有已打开的页面
	private void finishAllScreens(){
		// Entries are removed from the front until the stack is empty, and each one is finished as
		// it comes off.
		while (!activityStack.isEmpty()) {
		    Activity activity = activityStack.remove(0);
		    activity.finish();
		}
	}
	

	/**
	 * mode is passed as the "isSetting" extra and chooses the lock screen's mode.
	 */
	public void openGestureLock(int mode) {

		Intent intent = new Intent();
		intent.setClass(this, GestureLockActivity.class);
		// GestureLockActivity reads this mode: 1 sets a new gesture and 2 checks the gesture and
		// then clears it.
		intent.putExtra("isSetting", mode);
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		prefs = getSharedPreferences("Setting", Context.MODE_PRIVATE);
		drawKey = prefs.getString("drawKey", "");// 未保存手势时为空字符串
		// An empty drawKey means no gesture is saved. That includes a key cleared by LoginActivity
		// or by mode 2.
		if ("".equals(drawKey)) {
			gestureSwitch.setImageResource(R.mipmap.reject_group_normal);
			PreferenceStore.getInstance(SettingActivity.this).setSetGesture(
					false);
		} else {
			gestureSwitch.setImageResource(R.mipmap.reject_group_press);
			PreferenceStore.getInstance(SettingActivity.this).setSetGesture(
					true);
		}

	}
	
	
}
