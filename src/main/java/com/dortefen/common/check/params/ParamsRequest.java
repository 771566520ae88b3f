/*
 * A Volley string request whose POST body is the caller's parameter map and whose headers come
 * from HttpRequester.createHeaders.
 */
package com.dortefen.common.check.params;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

final class ParamsRequest extends StringRequest {
    /**
     * Stored as given and returned by getParams, which Volley form-encodes into the body; a null
     * map leaves the request with no body.
     */
    final Map params;

    ParamsRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Map params) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return HttpRequester.createHeaders();
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // Builds a new policy on every call: a 20000 ms timeout and no retries.
        return new DefaultRetryPolicy(20000, 0, 2.0F);
    }
}
