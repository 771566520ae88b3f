/*
 * Sheet action for the gesture lock screen that turns the stored gesture flag off and then opens
 * BindPhoneActivity with a "source" extra of "pwd", so the phone binding runs again.
 */
package com.dortefen.tokencode.Activity;

import android.content.Intent;

import com.dortefen.tokencode.utils.PreferenceStore;
import com.dortefen.tokencode.utils.SheetItemListener;

class BindPhoneCallback implements SheetItemListener {
	final GestureLockActivity activity;

		BindPhoneCallback(GestureLockActivity gestureLockActivity) {
		this.activity = gestureLockActivity;
	}

	@Override
	public void onItemClick(int position) {
		PreferenceStore.getInstance(this.activity).setSetGesture(false);
		Intent intent = new Intent();
		intent.setClass(this.activity, BindPhoneActivity.class);
		intent.putExtra("source", "pwd");
		this.activity.startActivity(intent);
	}
}
