/*
 * Builds and shows an alert-style dialog with an optional title, message and buttons through a
 * fluent API. build() inflates the layout, hides every part and creates the Dialog, so it must run
 * before any setter; otherwise the view fields are still null. Setters fill in text and record
 * flags. show() then runs updateViews, which makes visible only what was set, supplying a
 * placeholder title and a lone dismiss-only button when nothing was, and then shows the dialog.
 */
package com.dortefen.tokencode.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.tokencode.R;

public class ActionSheetDialog2 {
    private Context context;
    /**
     * Package-visible so the click listeners in this package can dismiss it.
     */
    Dialog dialog;
    private LinearLayout rootLayout;
    private TextView titleView;
    private TextView messageView;
    private Button posButton;
    private Button negButton;
    private ImageView divider;
    /**
     * Default display, read once in the constructor and used to size the dialog to its width.
     */
    private Display display;

    // 记录标题、内容和按钮是否已设置
    private boolean titleSet = false;
    /**
     * Only the setters change these flags, always to true, and nothing in this class resets them,
     * so reusing an instance keeps earlier choices.
     */
    private boolean messageSet = false;
    private boolean posSet = false;
    private boolean negSet = false;

    public ActionSheetDialog2(Context context) {
        this.context = context;
        this.display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public ActionSheetDialog2 build() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog, null);

        rootLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);

        titleView = (TextView) view.findViewById(R.id.txt_title);
        // Each part starts GONE so that updateViews alone decides what appears.
        titleView.setVisibility(View.GONE);

        messageView = (TextView) view.findViewById(R.id.txt_msg);
        messageView.setVisibility(View.GONE);

        negButton = (Button) view.findViewById(R.id.btn_neg);
        negButton.setVisibility(View.GONE);

        posButton = (Button) view.findViewById(R.id.btn_pos);
        posButton.setVisibility(View.GONE);

        divider = (ImageView) view.findViewById(R.id.img_line);
        divider.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // Width is 85% of the display width, so a 1080 px display gives 918 px, and the height
        // wraps the content.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public ActionSheetDialog2 setTitle(String title) {
        titleSet = true;
        // An empty title is replaced by a fixed placeholder text; any other value is shown as
        // given.
        if ("".equals(title)) {
            titleView.setText("\ufffd\ufffd\ufffd\ufffd");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public ActionSheetDialog2 setMessage(String message) {
        messageSet = true;
        // An empty message is replaced by a fixed placeholder text.
        if ("".equals(message)) {
            messageView.setText("\ufffd\ufffd\ufffd\ufffd");
        } else {
            messageView.setText(message);
        }
        return this;
    }

    public ActionSheetDialog2 setPositiveButton(String text,
                                                   final View.OnClickListener listener) {
        posSet = true;
        // Empty text gets a fixed default label, the same one updateViews gives the default
        // button.
        if ("".equals(text)) {
            posButton.setText("\u0237\ufffd\ufffd");
        } else {
            posButton.setText(text);
        }
        // The caller's listener is wrapped so a click runs it and then dismisses the dialog; it
        // must not be null.
        posButton.setOnClickListener(new PositiveClickListener(this,listener));
        return this;
    }

    /**
     * 显示之前根据已设置的内容调整各控件的显示状态
     */
    private void updateViews() {
        // 如果既没有设置标题也没有设置内容，则显示一个缺省的标题
        if (!titleSet && !messageSet) {
            // Placeholder title shown when neither a title nor a message was set, so the dialog is
            // never blank.
            titleView.setText("\ufffd\ufffd\u02be");
            titleView.setVisibility(View.VISIBLE);

        }
        // 设置了标题则肯定要显示
        if (titleSet) {
            titleView.setVisibility(View.VISIBLE);
        }

        // 设置了内容则肯定要显示
        if (messageSet) {
            messageView.setVisibility(View.VISIBLE);
        }

        // 如果既没有设置取消也没有设置确定则显示缺省的确定按钮
        if (!posSet && !negSet) {
            // With no button set, the positive button becomes a lone default whose click only
            // dismisses.
            posButton.setText("\u0237\ufffd\ufffd");
            posButton.setVisibility(View.VISIBLE);
            posButton
                    .setBackgroundResource(R.drawable.alertdialog_single_selector);
            posButton.setOnClickListener(new DismissClickListener(this));

        }

        // 如果设置了确定和取消则显示确定取消按钮及分隔线
        if (posSet && negSet) {
            // With both buttons set, they get the right and left backgrounds, with the divider
            // between them.
            posButton.setVisibility(View.VISIBLE);
            posButton
                    .setBackgroundResource(R.drawable.alertdialog_right_selector);

            negButton.setVisibility(View.VISIBLE);
            negButton.setBackgroundResource(R.drawable.alertdialog_left_selector);

            divider.setVisibility(View.VISIBLE);

        }

        // 如果只设置了确定则显示确定按钮
        if (posSet && !negSet) {
            // A single button uses the single-button background shape.
            posButton.setVisibility(View.VISIBLE);
            posButton
                    .setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        // 如果只设置取消则显示取消按钮
        if (!posSet && negSet) {
            negButton.setVisibility(View.VISIBLE);
            negButton
                    .setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    public void show() {
        // Visibility is settled only here, so after build the setters may be called in any order.
        updateViews();
        dialog.show();
    }

}
