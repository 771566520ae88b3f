/*
 * Gson target for responses whose payload is read from the JSON "data" field.
 */
package com.dortefen.common.model.response;

import com.google.gson.annotations.SerializedName;

public class DataWrapper<T> {
    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }
}
