/*
 * Builds, shows and returns two tip dialogs that ignore taps outside them. showTipDialog has a
 * single OK button that only dismisses. showTipBindDialog adds a cancel button and wires OK to
 * SendCodeClickListener, which requests a verification code for the given phone and starts the
 * code button's countdown. Both remove a null or empty title entirely but keep the space of an
 * empty message, and both give the view a minimum width of 240 dp.
 */
package com.dortefen.tokencode.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dortefen.common.check.DisplayUtil;
import com.dortefen.tokencode.R;
import com.dortefen.tokencode.network.VerifyApi;
import com.dortefen.tokencode.view.MyCodeButton;

/**
 * 提示对话框工具类
 */
public class TipDialogs {

    public static Dialog showTipDialog(Context context, String title, String content) {

        Dialog dialog = new Dialog(context, R.style.alertView);
        View view = LayoutInflater.from(context).inflate(
                R.layout.tip_dialog, null);

        TextView titleView = (TextView) view.findViewById(R.id.tv_tip_title);
        TextView contentView = (TextView) view.findViewById(R.id.tv_tip_content);

        // A null or empty title is set GONE, so the message moves up into its place.
        if (title != null && !title.equalsIgnoreCase("")) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (content != null && !content.equalsIgnoreCase("")) {
            contentView.setText(content);
        } else {
            // INVISIBLE rather than GONE keeps the content area's space, so the dialog keeps its
            // height even without text.
            contentView.setVisibility(View.INVISIBLE);
        }

        view.findViewById(R.id.tv_ok).setOnClickListener(new DialogDismissListener(dialog));

        // 240 dp is converted to pixels so the minimum width stays the same physical size across
        // screen densities.
        view.setMinimumWidth(DisplayUtil.dipToPx(context, 240.0F));

        // Taps outside the dialog do nothing; setCancelable is left at its default, so the back
        // key can still close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();

        return dialog;
    }

    public static Dialog showTipBindDialog(Context context, String title, String content, String phone,
                                           VerifyApi api, MyCodeButton codeButton) {

        Dialog dialog = new Dialog(context, R.style.alertView);
        View view = LayoutInflater.from(context).inflate(
                R.layout.tip_bind_dialog, null);

        TextView titleView = (TextView) view.findViewById(R.id.tv_tip_title);
        TextView contentView = (TextView) view
                .findViewById(R.id.tv_tip_content);

        if (title != null && !title.equalsIgnoreCase("")) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (content != null && !content.equalsIgnoreCase("")) {
            contentView.setText(content);
        } else {
            contentView.setVisibility(View.INVISIBLE);
        }

        view.findViewById(R.id.tv_cancel).setOnClickListener(new TipCancelListener(dialog));

        // The dialog is passed along so the listener can dismiss it after sending the request and
        // starting the countdown.
        view.findViewById(R.id.tv_ok).setOnClickListener(
                new SendCodeClickListener(phone,context, api, codeButton,dialog));

        view.setMinimumWidth(DisplayUtil.dipToPx(context, 240.0F));

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

}
