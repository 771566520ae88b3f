/*
 * Adapts Volley's error listener to a VolleyCallback by passing each VolleyError unchanged to its
 * onError.
 */
package com.dortefen.common.check.params;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorAdapter implements Response.ErrorListener {
    final VolleyCallback callback;

    ErrorAdapter(VolleyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(error);
    }
}
