package com.uuzuche.lib_zxing.activity;

import android.content.Context;

/** Plain stand-in for lib_zxing's start-up call: no screen of this app scans codes. */
public class ZXingLibrary {
    /**
     * Empty here, whereas the library records the screen's size and density for its scan view.
     */
    public static void initDisplayOpinion(Context context) {
    }
}
