package com.xuexiang.xhttp2.callback;

import com.xuexiang.xhttp2.model.ApiResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for XHttp2's callback proxy. Callers subclass it anonymously, so its type arguments name
 * the response envelope R and the result type T.
 */
public abstract class CallBackProxy<R extends ApiResult<T>, T> {
    private final SimpleCallBack<T> callback;

    public CallBackProxy(SimpleCallBack<T> callback) {
        this.callback = callback;
    }

    public SimpleCallBack<T> getCallBack() {
        return callback;
    }

    /** The envelope type, R, as the subclass names it. */
    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
