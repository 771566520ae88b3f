/*
 * Describes one ActionSheetDialog entry: its title text, a SheetItemColor, the SheetItemListener
 * to call when tapped, and the owning dialog.
 */
package com.dortefen.tokencode.utils;

public class SheetItem {

    final ActionSheetDialog dialog;
    String title;
    ActionSheetDialog.SheetItemColor color;
    SheetItemListener listener;

    public SheetItem(ActionSheetDialog dialog, String title, ActionSheetDialog.SheetItemColor color,
                     SheetItemListener listener) {
        this.dialog = dialog;
        this.title = title;
        this.color = color;
        this.listener = listener;
    }

}
