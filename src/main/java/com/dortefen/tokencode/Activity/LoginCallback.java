/*
 * Sheet action for the gesture lock screen that opens LoginActivity, where an SMS code can be used
 * in place of the gesture.
 */
package com.dortefen.tokencode.Activity;

import android.content.Intent;

import com.dortefen.tokencode.utils.SheetItemListener;

class LoginCallback implements SheetItemListener {
	final GestureLockActivity activity;

		LoginCallback(GestureLockActivity gestureLockActivity) {
		this.activity = gestureLockActivity;
	}

	@Override
	public void onItemClick(int position) {
		Intent intent = new Intent();
		intent.setClass(this.activity, LoginActivity.class);
		this.activity.startActivity(intent);
	}
}
