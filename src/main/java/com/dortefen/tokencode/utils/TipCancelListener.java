/*
 * Dismisses the bind tip dialog when its cancel button is tapped, without sending any request.
 */
package com.dortefen.tokencode.utils;

import android.app.Dialog;
import android.view.View;

final class TipCancelListener implements View.OnClickListener {
    final Dialog dialog;

    TipCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
