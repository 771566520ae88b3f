/*
 * Ticks the gesture lock-out once a minute. Each run lowers the activity's remainingMinutes,
 * updates the message and posts itself again. When the count is already zero, it lets the user
 * draw again, shows the prompt and the forgot-password entry, and clears the failed-attempt count.
 */
package com.dortefen.tokencode.Activity;

import android.util.Log;
import android.view.View;

/**
 * Handler倒计时
 * 
 * 
 */
class CountdownRunnable implements Runnable {
	final GestureLockActivity activity;

		CountdownRunnable(GestureLockActivity gestureLockActivity) {
		this.activity = gestureLockActivity;
	}

	@Override
	public void run() {
		Log.d("TokenDebug", "timeshow-->" + this.activity.remainingMinutes);
		// Example: GestureResultListener sets 30 and posts the first run a minute later. The runs
		// then show 29 down to 0. The next run finds 0 and unlocks, so drawing returns about 31
		// minutes after the lock-out.
		if (this.activity.remainingMinutes > 0) {
			this.activity.remainingMinutes--;
			this.activity.messageView.setText("请" + this.activity.remainingMinutes + "分钟之后再试");
			// Checks again in a minute only while the lock is still running.
			this.activity.handler.postDelayed(this, 60 * 1000);
		} else {
			this.activity.gestureView.setCanDraw(true);
			this.activity.messageView.setText("请绘制手势图案");
			this.activity.forgetPasswordView.setVisibility(View.VISIBLE);
			// Resetting the count here gives the user a full set of tries after the lock-out ends.
			this.activity.attemptCount = 0;
		}
	}
}
