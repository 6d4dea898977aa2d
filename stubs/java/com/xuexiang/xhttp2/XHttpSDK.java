package com.xuexiang.xhttp2;

import android.app.Application;

/** Stand-in for XHttp2's set-up entry: keeps the application (for the cache) and the base URL. */
public class XHttpSDK {
    public static Application application;
    public static String baseUrl;

    public static void init(Application app) {
        application = app;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }
}
