package com.xuexiang.xhttp2.b;

import com.xuexiang.xhttp2.d.a_2;

/** Stand-in for XHttp2's result callback: a(T) on success, a(a_2) on failure, on the main thread. */
public abstract class d<T> {
    public abstract void a(T t) throws Throwable;

    public abstract void a(a_2 e);
}
