/*
 * Handles each finished gesture on the lock screen, and the activity's mode decides what a success
 * does. In mode 1 a gesture is drawn twice and confirmed. Mode 2 clears the saved key and closes.
 * Mode 4 checks the current gesture and then switches to mode 1 to set a new one. Mode 0 just
 * closes. Wrong drawings raise attemptCount, and a failure after four of them starts a 30-minute
 * lock-out that CountdownRunnable counts down.
 */
package com.dortefen.tokencode.Activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dortefen.tokencode.view.GestureDrawListener;

/**
 * 绘制结果的回调
 * 
 * 
 */
class GestureResultListener implements GestureDrawListener {
	final GestureLockActivity activity;

		GestureResultListener(GestureLockActivity gestureLockActivity) {
		this.activity = gestureLockActivity;
	}

	@Override
	public void onDrawResult(boolean isDrawSuccess, String drawnKey) {
		// Nothing happens while a lock-out is running, so gestures drawn during the countdown are
		// ignored.
		if (this.activity.remainingMinutes <= 0) {
			// This branch runs on a success, or on a failure once four wrong tries are counted.
			// Failures before that go to the else branch below.
			if (isDrawSuccess || this.activity.attemptCount >= 4) {
				if (isDrawSuccess) {
					this.activity.attemptCount = 0;
					if (this.activity.mode == 1) {
						/**
						 * 两次绘制手势，第一次保存绘制的结果，第二次验证绘制的结果，如果两次绘制的结果不同，则提示重新绘制
						 */
						if (this.activity.drawStep == 0) {
							this.activity.messageView.setText("请再次绘制！");
							// In mode 1, step 0 stores the first drawing and step 1 confirms it.
							this.activity.drawStep = 1;
							this.activity.previewAdapter.setPattern(drawnKey);
						} else if (this.activity.drawStep == 1) {
							this.activity.messageView.setText("绘制成功！");
							this.activity.bottomLayout.setVisibility(View.VISIBLE);
							this.activity.gestureView.setDrawSucceed(true);
						}
					} else {
						this.activity.messageView.setText("密码正确");
						if (this.activity.mode == 2) {
							this.activity.gestureKey = "";
							this.activity.editor.putString("drawKey", this.activity.gestureKey);
							this.activity.editor.commit();
							Toast.makeText(this.activity, "密码已清除", Toast.LENGTH_SHORT)
									.show();
							this.activity.finish();
						} else if (this.activity.mode == 4) {
							this.activity.messageView.setText("请重新设置手势密码");
							this.activity.gestureKey = "";
							this.activity.backView.setVisibility(View.GONE);
							
							this.activity.editor.putString("drawKey", this.activity.gestureKey);
							this.activity.editor.commit();
							this.activity.gestureView.setKey(this.activity.gestureKey);
							this.activity.gestureView.setResult(true);
							this.activity.mode = 1;
							this.activity.drawStep = 0;
							
						} else if (this.activity.mode == 0) {
							this.activity.finish();
						}
					}
				} else {
					// The lock-out start time is saved to preferences along with the 30-minute
					// count.
					this.activity.editor.putLong("limitStartTime",
							System.currentTimeMillis());
					this.activity.editor.commit();
					this.activity.remainingMinutes = 30;

					this.activity.gestureView.setCanDraw(false);
					this.activity.messageView
							.setText("请" + this.activity.remainingMinutes + "分钟之后再试");
					// The first countdown tick runs one minute after the lock-out begins.
					this.activity.handler.postDelayed(this.activity.unlockRunnable, 60 * 1000);
					this.activity.forgetPasswordView.setVisibility(View.GONE);
					this.activity.backView.setVisibility(View.GONE);
				}
			} else {
				Log.d("TokenDebug", "succes-->" + isDrawSuccess);
				this.activity.gestureView.setDrawSucceed(false);
				if (this.activity.mode == 1) {
					if (this.activity.drawStep == 1) {
						this.activity.messageView.setText("与上次绘制的不一样！");
					}
				} else if (this.activity.mode == 2) {
					// Example: on the first wrong try attemptCount is 0, so "4" is shown before
					// the increment. On the fourth wrong try it shows 1 and the count becomes 4,
					// so the next wrong try starts the lock-out.
					this.activity.messageView.setText("密码错误，还可以输入"
							+ (4 - this.activity.attemptCount) + "次");
				} else if (this.activity.mode == 4) {
					this.activity.messageView.setText("密码错误，还可以输入"
							+ (4 - this.activity.attemptCount) + "次");
				} else if (this.activity.mode == 0) {
					this.activity.messageView.setText("密码错误，还可以输入"
							+ (4 - this.activity.attemptCount) + "次");
				}
				this.activity.messageView.startAnimation(this.activity.shakeAnimation);
				// A mismatch while setting a new gesture checks no password, so it is no attempt.
				if (this.activity.mode != 1) {
					this.activity.attemptCount++;
				}
			}
		}
	}
}
