/*
 * Base class for screens that fixes the order of the setup hooks subclasses implement and adds
 * every created activity to a shared static list. Each activity owns an ActivityHandler, so
 * results that proxies post to getHandler() arrive in onProxyResult. A gesture lock comes from
 * onStop and onResume working together: onStop sets gestureState to 1 when the app has gone to the
 * background. The next onResume then launches GestureLockActivity if a gesture key is saved under
 * "drawKey" in the "Setting" preferences, and moves the state to 2 so the lock opens once per
 * return.
 */
package com.dortefen.common.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.dortefen.common.proxy.ProxyEntity;
import com.dortefen.tokencode.Activity.GestureLockActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created during field initialization, so it exists before any hook runs and a proxy can be
     * built with it from initViews or initData.
     */
    private final Handler handler = new ActivityHandler(this);
    /**
     * Static and shared by every subclass; onCreate appends each instance, so the list holds
     * activities of all types in creation order.
     */
    public static final List<Activity> activityStack = new ArrayList<>();
    private SharedPreferences preferences = null;
    private String gestureKey;// 滑动密码
    /**
     * 0 at creation, 1 after onStop saw the app in the background, 2 after the lock screen was
     * started; onResume acts only on 1, and the value is per instance.
     */
    private int gestureState = 0;// 状态


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so this hook can't rely on anything the superclass sets up
        // there.
        initBeforeCreate();
        super.onCreate(savedInstanceState);
        activityStack.add(this);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏

        // The hooks run after the window flag is set, in the order views, listeners, data, extra,
        // so listeners can refer to views that initViews created.
        initAll();
    }

    private void initAll() {
        initViews();
        initListeners();
        initData();
        initExtra();
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * 界面初始化之前初始化数据的方法
     * 有的时候数据需要在onCreate()之前就初始化好。
     */
    protected abstract void initBeforeCreate();

    /**
     * 初始化界面UI
     */
    protected abstract void initViews();

    /**
     * 初始化监听器
     */
    protected abstract void initListeners();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 由子类单独处理需要设入的其它内容
     */
    protected abstract void initExtra();

    /**
     * 用于处理异步操作的结果
     */
    protected abstract void onProxyResult(ProxyEntity entity);

    @Override
    protected void onResume() {

        preferences = getSharedPreferences("Setting", MODE_PRIVATE);
        gestureKey = preferences.getString("drawKey", "");
        // Traced cases: state 1 with a saved key opens the lock and makes the state 2. A later
        // resume without another background stop does nothing. State 1 with an empty key leaves
        // the state at 1, so saving a key later makes the next resume open the lock.
        if (!"".equals(gestureKey) && gestureState == 1) {
            Intent intent = new Intent();
            intent.setClass(this, GestureLockActivity.class);
            intent.putExtra("isSetting", 0);
            startActivity(intent);
            gestureState++;
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Only this instance's gestureState changes, so only the activity that was stopping when
        // the app left the foreground shows the lock on return.
        if (isAppInBackground(this)) {
            gestureState = 1;
        }
        super.onStop();
    }

    /*
     * * 判断是否在后台
     */
    public static boolean isAppInBackground(final Context context) {
        // The app's own process importance: it drops to cached once another app's screen is in
        // front, while a screen of its own or the screen turning off keeps it higher.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(process);
        // Larger importance values mean less important processes, so this holds for the cached
        // level and anything ranked below it.
        return process.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
    }

    /**
     * The context only builds the intent; the launch always goes through this activity's
     * startActivity.
     */
    protected void launchActivity(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        this.startActivity(intent);
    }

    public int getStatusBarHeight() {
        int result = 0;//状态栏默认高度
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when it is not found, and the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
