/*
 * Click handler that dismisses the given Dialog; TipDialogs attaches it to the OK button of the
 * plain tip dialog.
 */
package com.dortefen.tokencode.utils;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
