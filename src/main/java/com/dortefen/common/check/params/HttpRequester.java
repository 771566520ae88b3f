/*
 * Sends form-parameter POST requests through the application's shared Volley queue, using a
 * VolleyCallback's adapters as the success and error listeners. Each send first cancels every
 * queued request with the same tag, so only the latest request per tag delivers a result. The
 * newest request is also kept in the static currentRequest.
 */
package com.dortefen.common.check.params;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.dortefen.common.check.Logger;
import com.dortefen.tokencode.AppApplication;

import java.util.HashMap;
import java.util.Map;

public class HttpRequester {
    public static Request currentRequest;

    public static void send(Context context, String baseUrl, String requestTag, Map<String, String> params, VolleyCallback callback) {
        Response.Listener<String> successListener = callback.getSuccessListener();
        Response.ErrorListener errorListener = callback.getErrorListener();

        Logger.logInfo(HttpRequester.class, baseUrl);

        // Cancelling before adding lets a repeated call with the same tag replace an earlier
        // request that is still in flight; Volley delivers no response for a cancelled request.
        AppApplication.getRequestQueue().cancelAll(requestTag);

        currentRequest = new ParamsRequest(Request.Method.POST, baseUrl, successListener, errorListener, params);
        // A process-wide system property, so it changes connection reuse for every later HTTP
        // connection in the app, not only this request.
        System.setProperty("http.keepAlive", "false");
        currentRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 2.0F));
        //设置请求标识,用于取消请求
        currentRequest.setTag(requestTag);

        AppApplication.getRequestQueue().add(currentRequest);
    }

    /**
     * Returns a new empty map on each call, so requests send no extra headers beyond Volley's own.
     */
    static Map<String, String> createHeaders() {
        Map<String, String> headers = new HashMap<>(4);
        return headers;
    }
}
