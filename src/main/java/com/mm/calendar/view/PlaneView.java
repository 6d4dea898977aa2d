/*
 * Draws a background bitmap at the view's origin and a plane bitmap at the public coordinates
 * planeX and planeY. Callers change those fields and must invalidate the view themselves, because
 * nothing here redraws on its own.
 */
package com.mm.calendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.ivali.calendar.R;

public class PlaneView extends View {

    public Bitmap background;
    public Bitmap plane;

    public float planeY;
    public float planeX;

    /**
     * Only the layout-inflation constructor exists, so the view is created with a Context and
     * AttributeSet.
     */
    public PlaneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background = BitmapFactory.decodeResource(getResources(), R.drawable.planeview_bg);
        plane = BitmapFactory.decodeResource(getResources(), R.drawable.planeview_red);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(background,0,0,null);
        canvas.drawBitmap(plane, planeX, planeY, null);}
}
