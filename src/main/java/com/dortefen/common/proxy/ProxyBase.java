/*
 * Base for classes that make HTTP requests and report results to a screen's handler. request sends
 * a POST through HttpRequester with a ProxyVolleyCallback. That callback parses the reply with
 * this instance's Gson and calls onResult, or calls sendResult with code 1000 on failure.
 * sendResult packs the action, status and data into a ProxyEntity, and dispatch posts it to the
 * handler for onProxyResult.
 */
package com.dortefen.common.proxy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortefen.common.check.params.HttpRequester;
import com.dortefen.common.check.params.VolleyCallback;

import java.util.Map;

public abstract class ProxyBase {
    protected Context context;
    protected final String tag;
    protected Handler handler;
    Gson gson;

    public ProxyBase(Handler handler, Context context) {
        super();
        this.handler = handler;
        // getClass runs on the runtime type, so this is the concrete subclass's simple name.
        this.tag = ProxyBase.this.getClass().getSimpleName();
        gson = new Gson();
        this.context = context;
    }

    protected void dispatch(ProxyEntity response) {
        // With a null handler, results are dropped without notice; Message.obtain(handler) sets
        // that handler as the target, so sendToTarget queues the message there.
        if (handler != null) {
            Message message = Message.obtain(handler);
            message.obj = response;
            message.sendToTarget();
        }
    }

    protected void sendResult(String action, int status, Object data) {
        ProxyEntity response = new ProxyEntity();
        response.setAction(action);
        response.setData(data);
        response.setErrorCode(status);
        dispatch(response);
    }

    /**
     * The tag parameter, not this.tag, names the request in the queue, so calling again with the
     * same tag cancels the earlier request.
     */
    public void request(Context context, String url, String tag, Map<String, String> params, String action, TypeToken typeToken) {

        VolleyCallback<String> callback = new ProxyVolleyCallback(this, context, typeToken, action);
        HttpRequester.send(context, url, tag, params, callback);
    }

    protected abstract void onResult(String action, Object o);
}
