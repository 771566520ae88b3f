/*
 * Base for request callbacks: subclasses implement onSuccess and onError, and the getters build
 * the adapters Volley calls, which route back into those methods.
 */
package com.dortefen.common.check.params;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class VolleyCallback<T> {
    public VolleyCallback(Context context) {
        this.context = context;
    }

    public Context context;
    public Response.Listener<T> successListener;
    public Response.ErrorListener errorListener;

    public Response.Listener<T> getSuccessListener() {
        // Each call creates a new adapter and overwrites the field; the raw adapter is assigned
        // unchecked, so T must match what the request delivers, which is String for HttpRequester.
        successListener = new SuccessAdapter(this);
        return successListener;
    }

    public Response.ErrorListener getErrorListener() {
        errorListener = new ErrorAdapter(this);
        return errorListener;
    }

    public abstract void onSuccess(T response);

    public abstract void onError(VolleyError error);
}
