/*
 * Sheet action that puts the gesture lock screen into mode 4 and hides the back and
 * forgot-password views.
 */
package com.dortefen.tokencode.Activity;

import android.view.View;

import com.dortefen.tokencode.utils.SheetItemListener;

class ResetGestureCallback implements SheetItemListener {
	final GestureLockActivity activity;

		ResetGestureCallback(GestureLockActivity gestureLockActivity) {
		this.activity = gestureLockActivity;
	}

	@Override
	public void onItemClick(int position) {
		// In mode 4 GestureResultListener first checks the current gesture, and on a match it
		// clears it and switches to mode 1 so a new one is drawn twice.
		this.activity.mode=4;
		this.activity.messageView.setText("请确认手势密码");
		this.activity.backView.setVisibility(View.GONE);
		this.activity.forgetPasswordView.setVisibility(View.GONE);
	}
}
