/*
 * Listener for the splash animation. It writes a debug log when the animation starts, ignores
 * repeats, and calls AppStart.openNextScreen when the animation ends, so the next screen waits for
 * the animation.
 */
package com.dortefen.tokencode.Activity;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * 动画结束后的回调
 * 
 * 
 */
class SplashAnimationListener implements AnimationListener {
	/**
	 * Forwards the end of the splash animation to AppStart.openNextScreen.
	 */
	final AppStart appStart;

		SplashAnimationListener(AppStart appStart) {
		this.appStart = appStart;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		Log.d("TokenDebug", "start-->");

	}


	@Override
	public void onAnimationEnd(Animation animation) {
		this.appStart.openNextScreen();
	}

	/**
	 * Repeats do nothing, so openNextScreen runs only from onAnimationEnd.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
