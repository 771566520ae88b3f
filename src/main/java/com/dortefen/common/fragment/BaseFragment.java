/*
 * Base class for fragments, built like BaseActivity. onCreateView gets the root view from
 * createView, then runs initViews, initListeners and initData in that order and returns that root.
 * A FragmentHandler passes ProxyEntity messages posted to getHandler() to onProxyResult.
 */
package com.dortefen.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.common.proxy.ProxyEntity;

public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected View rootView;
    private final Handler handler = new FragmentHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity, stored in onCreate; onCreate runs before onCreateView, so the init
        // hooks can use it.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is stored before the hooks run so they can find child views in it; the
        // framework attaches whatever createView returns.
        rootView = createView(inflater, container);
        prepareView();
        initViews();
        initListeners();
        initData();
        return rootView;
    }

    public Handler getHandler() {
        return handler;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    private void prepareView() {

    }

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void initData();

    protected abstract void onProxyResult(ProxyEntity entity);
}
