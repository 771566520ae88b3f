/*
 * Dismisses an ActionSheetDialog2's dialog on click; updateViews uses it for the default button
 * added when no button was set.
 */
package com.dortefen.tokencode.utils;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ActionSheetDialog2 dialog;

    DismissClickListener(ActionSheetDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
