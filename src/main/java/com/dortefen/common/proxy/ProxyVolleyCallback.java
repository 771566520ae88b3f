/*
 * Turns a Volley string response into a proxy result. It parses the body with the proxy's Gson
 * into a DataWrapper typed by the stored TypeToken, then passes the wrapped data to onResult. A
 * network error, an unparseable body or an empty body instead posts a ProxyEntity with code 1000
 * through sendResult.
 */
package com.dortefen.common.proxy;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.dortefen.common.check.Logger;
import com.dortefen.common.check.params.VolleyCallback;
import com.dortefen.common.model.response.DataWrapper;

class ProxyVolleyCallback extends VolleyCallback<String> {
    final TypeToken typeToken;
    final String action;

    final ProxyBase proxy;

    ProxyVolleyCallback(ProxyBase proxy, Context context, TypeToken typeToken, String action) {
        super(context);
        this.proxy = proxy;
        this.typeToken = typeToken;
        this.action = action;
    }

    @Override
    public void onError(VolleyError error) {
        Logger.logInfo(ProxyBase.class, error.toString());
        // Network failures report code 1000 with null data.
        proxy.sendResult(action, 1000, null);
    }

    @Override
    public void onSuccess(String response) {
        Logger.logInfo(ProxyBase.class, response);
        DataWrapper wrapper = null;
        try {
            // The token's type has to describe a DataWrapper; Gson returns null for an empty body,
            // and a parse exception is logged, so both cases leave wrapper null.
            wrapper = proxy.gson.fromJson(response, typeToken.getType());

        } catch (Exception e) {
            Logger.logError(ProxyBase.class, e.getMessage());
        }

        if (wrapper != null) {
            // The data passed on is null when the JSON has no "data" field.
            proxy.onResult(action, wrapper.getData());
        } else {
            // The raw response text becomes the payload, so the receiver can see what failed to
            // parse.
            proxy.sendResult(action, 1000, response);
        }
    }
}
