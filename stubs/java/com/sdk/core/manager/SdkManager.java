package com.sdk.core.manager;

/** Plain stand-in for the third-party SDK manager that App starts: nothing to start here. */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init() {
    }
}
