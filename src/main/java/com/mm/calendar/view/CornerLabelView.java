/*
 * Draws a coloured band across one corner of a square view, with a line of text along the band's
 * diagonal. Attributes are read in the constructor before the paints are built, because the paints
 * take their colour and size from those fields. onSizeChanged sets radius, and onDraw depends on
 * it. onDraw moves the origin to the centre, turns the canvas by orientation quarter turns, fills
 * the band path, then turns a further 45 degrees and works out the text baseline. The text
 * baseline comes either from an automatic rule or from textOffset.
 */
package com.mm.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ivali.calendar.R;

public class CornerLabelView extends View {

    private int radius;

    private Path path;
    private Paint backgroundPaint;

    private TextPaint textPaint;

    /**
     * Read as a plain int. onDraw multiplies it by 90 degrees, and the values 1 and 2 also flip
     * the text.
     */
    private int orientation;

    /**
     * Field initialisers run after the View super constructor, so getResources is usable here. The
     * defaults are 40dp for the corner and 14sp for the text.
     */
    private int cornerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    private String text = "";

    private int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());

    private int textColor = Color.WHITE;
    private int backgroundColor = Color.RED;

    /**
     * textOffset 来设置字体的偏移量，
     * 负值会让文字与边对齐，将计算出合适的值。
     */
    /**
     * This offset controls the position of the text. If a negative number is passed it will align the text with the edges and calculate the best offset.
     * Default is -1 which will adjust the offset automatically.
     */
    private int textOffset = -1;


    public CornerLabelView(Context context) {
        this(context, null);
    }

    public CornerLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    private void initPaints() {
        path = new Path();

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Only attributes present in the layout are visited, so any attribute that is left out
        // keeps its field default.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CornerLabelView, 0, 0);

        for (int i = 0; i < a.getIndexCount(); i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.CornerLabelView_labelOrientation: {
                    orientation = a.getInt(attr, 0);
                    break;
                }
                case R.styleable.CornerLabelView_labelCornerSize: {
                    cornerSize = a.getDimensionPixelSize(attr, cornerSize);
                    break;
                }
                case R.styleable.CornerLabelView_labelTextSize: {
                    textSize = a.getDimensionPixelSize(attr, textSize);
                    break;
                }
                case R.styleable.CornerLabelView_labelTextColor: {
                    textColor = a.getColor(attr, textColor);
                    break;
                }
                case R.styleable.CornerLabelView_labelText: {
                    text = a.getString(attr);
                    break;
                }
                case R.styleable.CornerLabelView_labelBackgroundColor: {
                    backgroundColor = a.getColor(attr, backgroundColor);
                    break;
                }
                case R.styleable.CornerLabelView_labelTextOffset: {
                    textOffset = a.getDimensionPixelSize(attr, textOffset);
                    break;
                }
            }
        }
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //移动坐标系以中心为原点处
        //reset the Canvas to center
        canvas.translate(radius, radius);

        //旋转画布
        //rotate the Canvas
        canvas.rotate(orientation * 90);

        //矩形的边长不能超过直径
        if (cornerSize > 2 * radius) {
            // This writes back to the field, so the clamp stays in effect on later draws.
            cornerSize = 2 * radius;
        }

        //画直角三角形
        //draw a right triangle
        path.reset();
        // The path runs top-left corner, point on the top edge, point on the right edge,
        // bottom-right corner. This gives a strip between the main diagonal and a parallel line.
        // For radius 50 and cornerSize 40, the points are (-50,-50), (-10,-50), (50,10) and
        // (50,50). When cornerSize equals 2 × radius, the shape becomes the full half-square.
        path.moveTo(-radius, -radius);
        path.lineTo(cornerSize - radius, -radius);
        path.lineTo(radius, radius - cornerSize);
        path.lineTo(radius, radius);
        path.close();

        canvas.drawPath(path, backgroundPaint);

        //将画布旋转至与矩形平行，方便写字
        //rotate the Canvas to draw text
        canvas.rotate(45);

        //set the fine tune value
        int x = (int) (Math.sqrt(2) / 2 * (cornerSize));
        // y is the text's ascent-to-descent height. With ascent -20 and descent 5, y is 15. x is
        // half the diagonal of a cornerSize square, so cornerSize 40 gives 28.
        int y = (int) -(textPaint.ascent() + textPaint.descent());
        // A negative half-width centres the text on the origin, which now lies on the rotated
        // diagonal.
        int x2 = (int) -(textPaint.measureText(text)) / 2;
        int y2;

        // The automatic rule is used for a negative offset. Orientations 1 and 2 also take this
        // branch, because their text is flipped later.
        if (textOffset < 0 || orientation == 1 || orientation == 2) {

            if (textOffset < 0) {
                if (cornerSize > radius) {
                    // This also overwrites the field, so the band drawn on later frames is at most
                    // radius wide.
                    cornerSize = radius;
                }
                // Only the sum is truncated before halving. With cornerSize 40 and y 15, this
                // gives (int)(-28.28 + 15) = -13, then -13 / 2 = -6.
                y2 = (int) (-Math.sqrt(2) / 2 * cornerSize + y) / 2;
            } else {
                // The baseline comes from the offset plus the ascent, but is kept no lower than
                // -(x - y) / 2. With x 28, y 15, ascent -20 and offset 4: 28 - 24 = 4, which is
                // less than 6, so y2 is -6.
                if (x - (textOffset - textPaint.ascent()) < (x - y) / 2) {
                    y2 = -(x - y) / 2;
                } else {
                    y2 = (int) -(x - (textOffset - textPaint.ascent()));
                }
            }
        } else {
            // For orientations 0 and 3, textOffset is clamped in place to the range [descent, (x -
            // y) / 2]. The baseline then sits that many pixels above the diagonal.
            if (textOffset < textPaint.descent()) {
                textOffset = (int) textPaint.descent();
            }

            if (textOffset > ((x - y) / 2)) {
                textOffset = (x - y) / 2;
            }

            y2 = -textOffset;
        }

        if (orientation == 1 || orientation == 2) {
            // Shifting by the band's half-diagonal and then mirroring both axes keeps the text
            // upright in these orientations. The mirror also negates x2 and y2.
            canvas.translate(0, (float) (Math.sqrt(2) / 2 * (-cornerSize)));
            canvas.scale(-1, -1);
        }
        canvas.drawText(text, x2, y2, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // If both sides wrap, the view is 2 * cornerSize square. If one side wraps, it is a square
        // of the other side. If both sides are fixed and differ, the smaller side is used. Equal
        // fixed sides keep the super result.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(cornerSize * 2, cornerSize * 2);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(heightSize, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, widthSize);
        } else if (widthSize != heightSize) {
            int size = Math.min(widthSize, heightSize);
            setMeasuredDimension(size, size);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw treats the view as a square of side 2 × radius, taken from the shorter side.
        radius = Math.min(w, h) / 2;
    }
}
