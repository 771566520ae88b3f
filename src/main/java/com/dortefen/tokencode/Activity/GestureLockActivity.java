/*
 * Shows a gesture-pattern screen whose role depends on the isSetting extra. Mode 0 unlocks at app
 * start and enforces a 30-minute lockout; modes 1 and 2 load the saved pattern into the view; mode
 * 4 shows the confirm title without loading one. onCreate reads the saved drawKey and lockout
 * start from the "Setting" preferences. Then initViews configures the GestureLockView and labels
 * for the mode, and bindListeners hands drawing results to GestureResultListener. The redraw and
 * finish buttons reset or save the pattern, and the forget link opens a menu of recovery actions.
 */
package com.dortefen.tokencode.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.common.check.DeviceUtil;
import com.dortefen.tokencode.R;
import com.dortefen.tokencode.utils.ActionSheetDialog;
import com.dortefen.tokencode.view.GestureLockView;

/**
 * 图案锁--设置手势
 */
@SuppressLint("NewApi")
public class GestureLockActivity extends Activity implements View.OnClickListener {

    /**
     * Set as a side effect of getLockMinutesLeft and shown in the lockout message.
     */
    int remainingMinutes;
    int attemptCount = 0;
    int mode;
    /**
     * Drawing step of a new pattern; the redraw button resets it to 0.
     */
    int drawStep = 0;
    String gestureKey;
    Context context;
    SharedPreferences.Editor editor;
    RelativeLayout bottomLayout;
    /**
     * Previews the first drawing of a new pattern and is reset to empty when redrawing.
     */
    GesturePatternAdapter previewAdapter;
    TextView forgetPasswordView, messageView, backView;
    GestureLockView gestureView;
    // Wrong action time Start
    private long limitStartTime;
    /**
     * Loaded from the "Setting" preferences file, which also holds drawKey and limitStartTime.
     */
    private SharedPreferences settings = null;

    private Button drawButton, finishButton;
    private TextView titleView;
    /**
     * Runs unlockRunnable one minute after a lockout message is shown.
     */
    final Handler handler = new Handler();
    final Runnable unlockRunnable = new CountdownRunnable(this);
    Animation shakeAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  //透明状态栏
        setContentView(R.layout.aty_gesturelock);
        if (DeviceUtil.isTranslucentStatusSupported()) {
            LinearLayout statusBarLayout = (LinearLayout) findViewById(R.id.ll_gesture_statusbar);
            LinearLayout.LayoutParams statusBarParams = (LinearLayout.LayoutParams) statusBarLayout.getLayoutParams();
            statusBarParams.height = this.getStatusBarHeight();
            statusBarLayout.setLayoutParams(statusBarParams);
        }
        // The launching intent must carry an extras bundle, or getInt fails on null; a missing
        // isSetting means mode 0.
        Bundle extras = this.getIntent().getExtras();
        mode = extras.getInt("isSetting", 0);
        settings = getSharedPreferences("Setting", MODE_PRIVATE);
        gestureKey = settings.getString("drawKey", "");
        limitStartTime = settings.getLong("limitStartTime", 0);
        Log.d("GestureLock", "limitStartTime-->" + limitStartTime);
        // One editor is kept for the activity's life; the finish button writes drawKey through it.
        editor = settings.edit();
        initViews();
        bindListeners();

    }

    /**
     * Returns the minutes left of a 30-minute lockout, with elapsed time truncated to whole
     * minutes. Started 12 min 59 s ago gives 30 - 12 = 18; started 45 minutes ago gives -15,
     * returned as 0. A limitStartTime of 0 means no lockout.
     */
    public int getLockMinutesLeft() {
        int minLeft = 0;
        if (limitStartTime > 0) { // 处于锁定计时中

            long nowTime = System.currentTimeMillis();
            remainingMinutes = (int) ((nowTime - limitStartTime) / (60 * 1000));
            remainingMinutes = 30 - remainingMinutes;
            if (remainingMinutes > 0) {
                minLeft = remainingMinutes;
            }
        }
        return minLeft;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name, and returns 0 if the resource
     * is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initViews() {
        bottomLayout = (RelativeLayout) findViewById(R.id.rel_botton);
        bottomLayout.setVisibility(View.GONE);
        messageView = (TextView) findViewById(R.id.tv_message);

        gestureView = (GestureLockView) findViewById(R.id.gv);
        backView = (TextView) findViewById(R.id.gesture_back);
        finishButton = (Button) this.findViewById(R.id.btn_finishDraw);
        drawButton = (Button) this.findViewById(R.id.btn_onDraw);
        titleView = (TextView) this.findViewById(R.id.gestureTile);
        previewAdapter = new GesturePatternAdapter(this);
        // 预览第一次绘制的手势
        ((GridView) findViewById(R.id.gv_preview)).setAdapter(previewAdapter);
        forgetPasswordView = (TextView) findViewById(R.id.tv_forget_password);

        if ("".equals(gestureKey)) {
            gestureView.setResult(true);
        }
        if (mode == 1) {
            gestureView.setKey(gestureKey);
            forgetPasswordView.setVisibility(View.GONE);
        } else if (mode == 0) { // 启动时解锁
            gestureView.setKey(gestureKey);
            backView.setVisibility(View.GONE);
            forgetPasswordView.setVisibility(View.VISIBLE);
            titleView.setText("令牌助手");

            // During a lockout, drawing is disabled, the forget link is hidden and unlockRunnable
            // is scheduled one minute ahead.
            int remainingMin = getLockMinutesLeft();
            if (remainingMin > 0) {
                gestureView.setCanDraw(false);
                messageView.setText("请" + remainingMinutes + "分钟之后再试");
                handler.postDelayed(unlockRunnable, 60 * 1000);
                forgetPasswordView.setVisibility(View.GONE);
            }

        } else if (mode == 2) {
            gestureView.setKey(gestureKey);
            forgetPasswordView.setVisibility(View.VISIBLE);
            titleView.setText("请确认手势密码");
        } else if (mode == 4) {
            backView.setVisibility(View.VISIBLE);
            forgetPasswordView.setVisibility(View.GONE);
            titleView.setText("请确认手势密码");
        }

        //抖动动画
        shakeAnimation = new TranslateAnimation(-10, 10, 0, 0);
        // Horizontal shake of 10 px each way at 50 ms per pass. It repeats 10 more times in
        // reverse, 11 passes or about 550 ms in total.
        shakeAnimation.setDuration(50);
        shakeAnimation.setRepeatCount(10);
        shakeAnimation.setRepeatMode(Animation.REVERSE);


    }

    private void bindListeners() {
        drawButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        backView.setOnClickListener(this);
        gestureView.setOnGestureFinishListener(new GestureResultListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and does nothing, so the lock can't be dismissed that
        // way; only the back view leaves, through onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gesture_back:
                this.onBackPressed();
                break;
            case R.id.btn_onDraw:
                bottomLayout.setVisibility(View.GONE);
                // Redrawing clears the pattern in the view, in the preview and in the draw step,
                // but the saved drawKey stays until the user finishes drawing.
                gestureKey = "";
                gestureView.setKey(gestureKey);
                messageView.setText("请重新绘制图形锁！");
                drawStep = 0;
                previewAdapter.setPattern(gestureKey);
                gestureView.setResult(true);
                gestureView.setDrawSucceed(false);
                gestureView.reset();
                break;
            case R.id.btn_finishDraw:
                // Saves the pattern the view now holds as drawKey with a synchronous commit, then
                // closes.
                gestureKey = gestureView.getKey();
                editor.putString("drawKey", gestureKey);
                editor.commit();
                finish();
                break;
            case R.id.tv_forget_password:
                showForgetPasswordMenu();
                break;
            default:
                break;
        }
    }

    private void showForgetPasswordMenu() {
        // The three entries hand off to ResetGestureCallback, LoginCallback and BindPhoneCallback,
        // each given this activity.
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("修改手势密码", ActionSheetDialog.SheetItemColor.Blue,
                        new ResetGestureCallback(GestureLockActivity.this))
                .addSheetItem("忘记手势密码", ActionSheetDialog.SheetItemColor.Blue,
                        new LoginCallback(GestureLockActivity.this))
                .addSheetItem("切换其他账号", ActionSheetDialog.SheetItemColor.Blue,
                        new BindPhoneCallback(GestureLockActivity.this))
                .show();
    }
}
