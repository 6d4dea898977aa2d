/*
 * Loads an image from a URI string into an ImageView with Glide, bound to the given context.
 */
package com.mm.calendar.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageUtil {
    public static void loadImage(Context context, String uri, ImageView imageView, int width, int height) {

        Glide.with(context).load(uri).into(imageView);
    }
}
