/*
 * Initializes the app-wide libraries once per process in onCreate, then starts an InitTask, and
 * keeps the application context in a static field for getAppContext. That field stays null until
 * onCreate has run.
 */
package com.mm.calendar;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.mm.calendar.util.InitTask;
import com.sdk.core.manager.SdkManager;
import com.tencent.beacon.event.UserAction;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import qyh.androidprojecthelper.base.BaseLibrary;

public class App extends MultiDexApplication {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
        BaseLibrary.init(this);
        // 初始化统计
        UserAction.initUserAction(this);
        SdkManager.getInstance().init();
        ZXingLibrary.initDisplayOpinion(this);
        new InitTask(this).execute();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
