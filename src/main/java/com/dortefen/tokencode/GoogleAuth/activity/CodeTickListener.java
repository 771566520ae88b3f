/*
 * Forwards countdown timer callbacks to the verification screen: each tick updates the progress
 * phase, and each expiry generates and shows a fresh code, both skipped once the activity is
 * finishing.
 */
package com.dortefen.tokencode.GoogleAuth.activity;

import com.dortefen.tokencode.GoogleAuth.totp.OtpTickListener;

class CodeTickListener implements OtpTickListener {

    final VerificationCodeActivity activity;

    CodeTickListener(VerificationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long millisRemaining) {
        if (!activity.isFinishing()) {
            activity.updatePhase(millisRemaining);
        }
    }

    @Override
    public void onExpired() {
        if (!activity.isFinishing()) {
            activity.refreshPassword();
        }
    }
}
