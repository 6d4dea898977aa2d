package com.mm.calendar.util;

import android.content.Context;
import android.widget.ImageView;

import com.a.a.g_2;

public class ImageUtil {
    public static void loadImage(Context context, String uri, ImageView imageView, int width, int height) {

        // uri is passed on unchanged, including null or empty values.
        g_2.b(context).a(uri).a(imageView);
    }
}
