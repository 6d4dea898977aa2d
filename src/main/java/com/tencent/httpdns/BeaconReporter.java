/*
 * Passes one lookup event straight through to Beacon's UserAction, with every argument unchanged
 * and nothing added or caught.
 */
package com.tencent.httpdns;

import com.tencent.beacon.event.UserAction;

import java.util.Map;

public class BeaconReporter {
    /**
     * Hands one lookup's event to Beacon.
     */
    public static void report(String eventName, boolean success, long costTime, long size,
                              Map<String, String> params, boolean realTime) {
        UserAction.onUserAction(eventName, success, costTime, size, params, realTime);
    }
}
