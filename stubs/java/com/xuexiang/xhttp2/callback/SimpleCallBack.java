package com.xuexiang.xhttp2.callback;

import com.xuexiang.xhttp2.exception.ApiException;

/** Stand-in for XHttp2's result callback: onSuccess or onError, on the main thread. */
public abstract class SimpleCallBack<T> {
    public abstract void onSuccess(T response) throws Throwable;

    public abstract void onError(ApiException e);
}
