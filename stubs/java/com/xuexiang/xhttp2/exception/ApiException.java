package com.xuexiang.xhttp2.exception;

/** Stand-in for XHttp2's request error; getDisplayMessage() is its message. */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }

    public String getDisplayMessage() {
        return getMessage();
    }
}
