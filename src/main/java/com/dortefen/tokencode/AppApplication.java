/*
 * Process-wide setup. The constructor records the instance for getInstance. onCreate starts crash
 * reporting, creates the single Volley request queue shared through the static field and
 * getRequestQueue, and initializes DependencyInjector.
 */
package com.dortefen.tokencode;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tencent.bugly.crashreport.CrashReport;
import com.dortefen.tokencode.GoogleAuth.util.DependencyInjector;

public class AppApplication extends Application {

    private static AppApplication instance;
    public static RequestQueue requestQueue;


    public AppApplication() {
        instance = this;
    }

    public static AppApplication getInstance() {
        return instance;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // 网络请求
        requestQueue = Volley.newRequestQueue(this);
        DependencyInjector.init(getApplicationContext());
    }

    /**
     * Returns null until onCreate has run.
     */
    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
