package com.xuexiang.xhttp2;

import com.xuexiang.xhttp2.h.c;
import com.xuexiang.xhttp2.h.d;

/** Stand-in for XHttp2's request factory: b(url) makes a GET, c(url) a POST. */
public class b_2 {
    public static c b(String url) {
        return new c(url);
    }

    public static d c(String url) {
        return new d(url);
    }
}
