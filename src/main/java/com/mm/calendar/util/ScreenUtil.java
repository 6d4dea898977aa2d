/*
 * Returns the default display's width in pixels, read into DisplayMetrics through the given
 * context's WindowManager.
 */
package com.mm.calendar.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {
    public static int getScreenWidth( Context context ) {
        WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm=new DisplayMetrics() ;
        wm.getDefaultDisplay().getMetrics(dm) ;
        return dm.widthPixels ;
    }
}
