/*
 * Result object passed from proxies to screens: an action string that names the request, an
 * integer error code, and any payload.
 */
package com.dortefen.common.proxy;

import java.io.Serializable;

public class ProxyEntity implements Serializable {
    /**
     * Starts as an empty string, so getAction returns null only after setAction(null) or a null
     * constructor argument.
     */
    private String mAction = "";
    // 错误码，100 为初始值
    private int mErrorCode = 100;
    /**
     * Serialization of the entity works only if this payload is itself serializable, or is null.
     */
    private Object mData;

    public ProxyEntity() {

    }

    /**
     * Constructors without an errorCode argument leave it at 100.
     */
    public ProxyEntity(String action, Object data) {
        mAction = action;
        mData = data;
    }

    public ProxyEntity(String action, int errorCode) {
        mAction = action;
        mErrorCode = errorCode;
    }

    public ProxyEntity(String action, int errorCode, Object obj) {
        this.mAction = action;
        this.mErrorCode = errorCode;
        this.mData = obj;
    }

    public ProxyEntity(String action) {
        mAction = action;
    }


    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        this.mAction = action;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        this.mData = data;
    }
}
