/*
 * Routes messages posted to an activity's handler back to that activity, calling its onProxyResult
 * only for messages that carry a ProxyEntity while the activity can still be reached.
 */
package com.dortefen.common.activity;

import android.os.Handler;
import android.os.Message;

import com.dortefen.common.proxy.ProxyEntity;

import java.lang.ref.WeakReference;

class ActivityHandler extends Handler {
    /**
     * A weak reference keeps queued messages from holding the activity in memory; once it is
     * collected, any pending results are dropped.
     */
    private WeakReference<BaseActivity> activityRef;
    private boolean destroyed;

    public ActivityHandler(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (activityRef != null) {
            BaseActivity theActivity = activityRef.get();
            if (theActivity == null || destroyed) return;
            if (msg != null && msg.obj != null && msg.obj instanceof ProxyEntity) {
                theActivity.onProxyResult((ProxyEntity) msg.obj);
            }
        }
    }
}
