/*
 * Cancel handler for ActionSheetDialog that dismisses its dialog without calling any item
 * listener.
 */
package com.dortefen.tokencode.utils;

import android.view.View;

class SheetCancelListener implements View.OnClickListener {

    final ActionSheetDialog dialog;

    SheetCancelListener(ActionSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
