/*
 * Logs under the HttpDns tag. Error lines are always written, while info and debug lines depend on
 * the enabled flag.
 */
package com.tencent.httpdns;

import android.util.Log;

public class HttpDnsLog {
    private static final String TAG = "HttpDns";
    /** Set by HttpDnsResolver.init: info and debug are written only while it is on. */
    public static boolean enabled = false;

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
