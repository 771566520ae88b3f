/*
 * Adapts Volley's success listener to a VolleyCallback by passing each response to its onSuccess;
 * the raw Listener type lets one adapter serve any callback.
 */
package com.dortefen.common.check.params;

import com.android.volley.Response;

class SuccessAdapter implements Response.Listener {
    final VolleyCallback callback;

    SuccessAdapter(VolleyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        callback.onSuccess(response);
    }
}
