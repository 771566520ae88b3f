/*
 * Click handler for one sheet entry. It reports the entry's index to the SheetItemListener and
 * then dismisses the ActionSheetDialog, so the listener runs while the dialog is still showing.
 */
package com.dortefen.tokencode.utils;

import android.view.View;

class SheetItemClickListener implements View.OnClickListener {

    final ActionSheetDialog dialog;
    final SheetItemListener listener;
    final int index;

    SheetItemClickListener(ActionSheetDialog dialog, SheetItemListener listener,
                                    int index) {
        this.dialog = dialog;
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(index);
        dialog.dialog.dismiss();
    }
}
