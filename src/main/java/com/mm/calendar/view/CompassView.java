/*
 * An ImageView that draws its own drawable as a dial turned by a heading and, unless the variant
 * is -1, places three kinds of small icons at eight evenly spaced positions around it. Callers
 * push state through update, which stores the heading, three slot indices and the variant and then
 * invalidates; onDraw only reads those fields. The six icon bitmaps are decoded once in init,
 * which every constructor calls. The dial drawable is taken from the ImageView on the first draw
 * and reused afterwards.
 */
package com.mm.calendar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ivali.calendar.R;

@SuppressLint("AppCompatCustomView")
public class CompassView extends ImageView {

    private Drawable dial;
    private float rotation;
    private Paint paint;

    private int caishenIndex;
    private int fushenIndex;
    private int xishenIndex;

    private int variant;

    /**
     * Each icon comes in two bitmaps: the "2" bitmap is used when the variant equals that icon's
     * number (0, 1 or 2), and the "1" bitmap otherwise.
     */
    private Bitmap caishen1;
    private Bitmap caishen2;
    private Bitmap fushen1;
    private Bitmap fushen2;
    private Bitmap xishen1;
    private Bitmap xishen2;

    public CompassView(Context context) {
        super(context);
        init();
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        rotation = 0;
        dial = null;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        caishen1 = BitmapFactory.decodeResource(getResources(), R.drawable.caishen1_small);
        caishen2 = BitmapFactory.decodeResource(getResources(), R.drawable.caishen2_small);
        fushen1 = BitmapFactory.decodeResource(getResources(), R.drawable.fushen1_small);
        fushen2 = BitmapFactory.decodeResource(getResources(), R.drawable.fushen2_small);
        xishen1 = BitmapFactory.decodeResource(getResources(), R.drawable.xishen1_small);
        xishen2 = BitmapFactory.decodeResource(getResources(), R.drawable.xishen2_small);
    }

    /**
     * The heading is in degrees, as canvas.rotate expects. Each index picks one of the slots 0 to
     * 7. An index outside that range never matches the loop, so that icon is not drawn.
     */
    public void update(float heading, int caishenIndex, int fushenIndex,
                       int xishenIndex, int variant) {
        this.rotation = heading;
        this.caishenIndex = caishenIndex;
        this.fushenIndex = fushenIndex;
        this.xishenIndex = xishenIndex;
        this.variant = variant;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {


        // The drawable is fetched and given bounds only on the first draw, so its bounds follow
        // the view size at that moment.
        if (dial == null) {
            dial = getDrawable();
            dial.setBounds(0, 0, getWidth(), getHeight());
        }

        // Saving here lets the single restore at the end undo both the heading rotation and the
        // eight 45 degree turns made while placing icons.
        canvas.save();
        canvas.rotate(rotation, (getWidth() / 2), (getHeight() / 2));
        dial.draw(canvas);

        if (variant != -1) {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            int centerX = w / 2;
            int centerY = h / 2;
            int radius = Math.min(centerX, centerY);
            // Icons are centred horizontally by caishen1's width and sit on the top of the
            // inscribed circle. For a 300x400 view: centerX 150, centerY 200, radius 150, top
            // 50.
            int top = centerY - radius;

            // one slot per 45 degrees; icons sharing a slot are shifted sideways
            for (int i = 0; i < 8; i++) {
                // padding is reset on every slot, so the 40 pixel shifts below apply only to icons
                // sharing this slot. If all three indices are equal, caishen draws at padding,
                // fushen at padding + 40 and xishen at padding + 80.
                int padding = centerX - caishen1.getWidth() / 2;
                if (i == caishenIndex) {
                    Bitmap img = variant == 0 ? caishen2 : caishen1;
                    canvas.drawBitmap(img, padding, top, paint);
                }
                if (i == fushenIndex) {
                    if (fushenIndex == caishenIndex)
                        padding += 40;
                    Bitmap img = variant == 1 ? fushen2 : fushen1;
                    canvas.drawBitmap(img, padding, top, paint);
                }
                if (i == xishenIndex) {
                    if (xishenIndex == fushenIndex || xishenIndex == caishenIndex)
                        padding += 40;
                    Bitmap img = variant == 2 ? xishen2 : xishen1;
                    canvas.drawBitmap(img, padding, top, paint);
                }
                // Turning about the centre after each slot puts slot i at i × 45 degrees from the
                // top, clockwise on Android's canvas. Slot 0 is at the top.
                canvas.rotate(45, centerX, centerY);
            }
        }

        canvas.restore();
    }

}
