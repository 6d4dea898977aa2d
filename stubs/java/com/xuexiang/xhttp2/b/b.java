package com.xuexiang.xhttp2.b;

import com.xuexiang.xhttp2.model.ApiResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for XHttp2's callback proxy. Callers subclass it anonymously, so its type arguments name
 * the response envelope R and the result type T.
 */
public abstract class b<R extends ApiResult<T>, T> {
    private final d<T> callback;

    public b(d<T> callback) {
        this.callback = callback;
    }

    public d<T> getCallback() {
        return callback;
    }

    /** The envelope type, R, as the subclass names it. */
    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
