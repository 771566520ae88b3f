/*
 * Routes messages posted to a fragment's handler to its onProxyResult, but only for messages whose
 * obj is a ProxyEntity while the fragment can still be reached; it ignores all others.
 */
package com.dortefen.common.fragment;

import android.os.Handler;
import android.os.Message;

import com.dortefen.common.proxy.ProxyEntity;

import java.lang.ref.WeakReference;

class FragmentHandler extends Handler {
    /**
     * Weak so queued messages don't keep the fragment in memory; a fragment that is detached but
     * not yet collected still receives results.
     */
    private WeakReference<BaseFragment> fragmentRef;
    private boolean destroyed;

    public FragmentHandler(BaseFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragmentRef != null) {
            BaseFragment theFragment = fragmentRef.get();
            if (theFragment == null || destroyed) return;
            if (msg != null && msg.obj != null && msg.obj instanceof ProxyEntity) {
                theFragment.onProxyResult((ProxyEntity) msg.obj);
            }
        }
    }
}
