/*
 * Runs the caller's click listener and then dismisses the ActionSheetDialog2's dialog. Because the
 * listener runs first, it still sees the dialog showing.
 */
package com.dortefen.tokencode.utils;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final ActionSheetDialog2 dialog;
    final View.OnClickListener listener;

    PositiveClickListener(ActionSheetDialog2 dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
        dialog.dialog.dismiss();
    }

}
