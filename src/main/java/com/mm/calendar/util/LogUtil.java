/*
 * Writes debug lines under the "calendar" tag, but only while the public debug flag is true.
 */
package com.mm.calendar.util;

import android.util.Log;

public class LogUtil {
    /** Debug build flag: logging on, and Bugly's and Beta's debug mode. */
    public static boolean debug = true;

    public static void log(String msg) {
        if (debug) {
            Log.d("calendar", msg);
        }
    }
}
