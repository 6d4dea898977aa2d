package com.mm.calendar.util;

import android.util.Log;

public class LogUtil {
    /** Debug build flag: logging on, and Bugly's debug mode. */
    public static boolean debug = true;
    /** Beta.init's debug flag. */
    public static boolean appId = debug;

    public static void log(String msg) {
        if (debug) {
            Log.d("calendar", msg);
        }
    }
}
