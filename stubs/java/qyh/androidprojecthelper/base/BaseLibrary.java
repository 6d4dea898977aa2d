package qyh.androidprojecthelper.base;

import android.app.Application;

/** Stand-in for the androidprojecthelper library's start-up hook: keeps the application. */
public class BaseLibrary {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
