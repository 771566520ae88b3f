/*
 * Builds a choice sheet in steps. builder() inflates the layout and creates a Dialog pinned to the
 * bottom at full width. The setters configure that dialog and queue items. show() turns every
 * queued item into a tappable row under the content layout, then displays the dialog. The cancel
 * row and every item row get a listener that holds this sheet.
 */
package com.dortefen.tokencode.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.common.check.DisplayUtil;
import com.dortefen.tokencode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with a list of choices and a cancel row: builder() must be called before any
 * setter, and the items are laid out in show().
 */
public class ActionSheetDialog {
    private Context context;
    /**
     * Created only in builder(), so it is null until builder() has run.
     */
    Dialog dialog;
    private LinearLayout contentLayout;
    /**
     * Filled by addSheetItem and never cleared, so each call to show() adds a row for every item
     * again.
     */
    private List<SheetItem> sheetItems = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // Inflated without a parent, so the root view's own layout_ params are not applied. The
        // window size set in builder() fixes the width instead.
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new SheetCancelListener(this));

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // 从底部弹出，占满屏幕宽度
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String title, SheetItemColor color, SheetItemListener listener) {
        sheetItems.add(new SheetItem(this, title, color, listener));
        return this;
    }

    /**
     * Adds one row per item, in the order added; a row reports its index (0 for the first).
     */
    public void show() {
        for (int i = 0; i < sheetItems.size(); i++) {
            SheetItem item = sheetItems.get(i);
            TextView row = new TextView(context);
            row.setText(item.title);
            // parseColor throws IllegalArgumentException on a malformed string. Each enum colour
            // is a #RRGGBB literal.
            row.setTextColor(Color.parseColor(item.color.getColor()));
            row.setGravity(Gravity.CENTER);
            // The minimum row height is 48 dp. At density 2.0 this is 48 * 2 + 0.5 = 96.5, which
            // truncates to 96 px.
            row.setMinHeight(DisplayUtil.dipToPx(context, 48));
            row.setBackgroundResource(R.drawable.alertdialog_single_selector);
            // The loop index goes to the listener, so the first item added reports 0, the second
            // 1, and so on.
            row.setOnClickListener(new SheetItemClickListener(this, item.listener, i));
            contentLayout.addView(row);
        }
        dialog.show();
    }

    /**
     * Holds the text colour of a row as a hex string that show() parses.
     */
    public enum SheetItemColor {
        Blue("#037BFF");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }
}
