package com.xuexiang.xhttp2.model;

/**
 * Stand-in for XHttp2's response envelope. The app's beans hold their own fields and override every
 * member, so this base holds none (Gson refuses a field name declared twice in one hierarchy).
 */
public class ApiResult<T> {
    /**
     * Always 0 here, whereas the library returns its stored code.
     */
    public int getCode() {
        return 0;
    }

    public String getMsg() {
        return null;
    }

    public T getData() {
        return null;
    }

    public boolean isSuccess() {
        return getCode() == 0;
    }
}
