package com.tencent.beacon.event;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Plain stand-in for Tencent Beacon's statistics SDK: events go to the log, nothing is sent. */
public class UserAction {
    private static final String TAG = "UserAction";

    public static void initUserAction(Context context) {
        Log.i(TAG, "init");
    }

    public static boolean onUserAction(String eventName, boolean success, long costTime, long size,
                                       Map<String, String> params, boolean realTime) {
        Log.i(TAG, eventName + " success=" + success + " cost=" + costTime + " size=" + size
                + " realTime=" + realTime + " " + params);
        return true;
    }
}
