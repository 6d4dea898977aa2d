package com.xuexiang.xhttp2.d;

/** Stand-in for XHttp2's request error; b() is its message. */
public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }

    public String b() {
        return getMessage();
    }
}
