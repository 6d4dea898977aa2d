/*
 * Builds a CornerLabelView from an attribute set of pixel sizes and colours and reads its private
 * fields by reflection to check that every attribute was parsed. It then checks how measure turns
 * the 30px corner size and the parent's specs into a square. Finally it checks that drawing again
 * after a smaller layout leaves only the newest triangle in the view's path. All three tests share
 * the label() factory, so changing a value there changes the expected numbers in each.
 */
package com.mm.calendar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ivali.calendar.R;
import com.mm.calendar.view.CornerLabelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The corner ribbon's XML attributes, and its measuring. */
@RunWith(RobolectricTestRunner.class)
public class CornerLabelViewTest {

    /**
     * Sizes are given in px so the parsed values equal the written numbers whatever the screen
     * density; orientation is only compared as the raw integer 2.
     */
    private static CornerLabelView label() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.labelBackgroundColor, "#ff00ff00")
                .addAttribute(R.attr.labelTextOffset, "5px")
                .addAttribute(R.attr.labelOrientation, "2")
                .addAttribute(R.attr.labelCornerSize, "30px")
                .addAttribute(R.attr.labelText, "新")
                .addAttribute(R.attr.labelTextColor, "#ff0000ff")
                .addAttribute(R.attr.labelTextSize, "12px")
                .build();
        return new CornerLabelView(RuntimeEnvironment.getApplication(), attrs);
    }

    @Test
    public void attributesFromXml() throws Exception {
        CornerLabelView label = label();
        assertEquals(0xff00ff00, field(label, "backgroundColor"));
        assertEquals(5, field(label, "textOffset"));
        assertEquals(2, field(label, "orientation"));
        assertEquals(30, field(label, "cornerSize"));
        assertEquals("新", field(label, "text"));
        assertEquals(0xff0000ff, field(label, "textColor"));
        assertEquals(12, field(label, "textSize"));
    }

    @Test
    public void measuresASquare() {
        CornerLabelView label = label();
        // With AT_MOST 500 on both sides the expected 60 is twice the 30px corner size, not the
        // limit.
        label.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        assertEquals(60, label.getMeasuredWidth());
        assertEquals(60, label.getMeasuredHeight());
        // An EXACTLY 80 height with a loose width still gives width 80: the exact side wins and
        // the view stays square.
        label.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        assertEquals(80, label.getMeasuredWidth());
        // When both sides are exact but differ, 100 and 70, both come out 70, so the smaller exact
        // size is taken.
        label.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(70, View.MeasureSpec.EXACTLY));
        assertEquals(70, label.getMeasuredWidth());
        assertEquals(70, label.getMeasuredHeight());
    }

    @Test
    public void drawsOnlyTheCurrentTriangleAndWithoutText() throws Exception {
        CornerLabelView label = label();
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // The view is drawn at 100 by 100 and then at 60 by 60; the bounds asserted below must
        // hold for the last draw alone, so the path cannot keep the earlier, larger triangle.
        label.layout(0, 0, 100, 100);
        label.draw(canvas);
        label.layout(0, 0, 60, 60);
        label.draw(canvas);
        RectF bounds = new RectF();
        ((Path) field(label, "path")).computeBounds(bounds, true);
        assertEquals(new RectF(-30, -30, 30, 30), bounds);

        // A label built without attributes, and so without text, must still draw without throwing.
        CornerLabelView plain = new CornerLabelView(RuntimeEnvironment.getApplication());
        plain.layout(0, 0, 100, 100);
        plain.draw(canvas);
    }

    /**
     * Looks only in the object's own class, so a renamed field or one moved to a superclass makes
     * this throw NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
