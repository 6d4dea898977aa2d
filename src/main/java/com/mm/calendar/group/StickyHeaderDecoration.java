/*
 * Draws group headers for a RecyclerView backed by an ExpandableAdapter. setGroupData turns group
 * sizes into a map from each group's starting adapter position to its group. getItemOffsets
 * reserves headerHeight of space above those positions, and onDraw paints a header into each
 * reserved gap. onDrawOver paints a header pinned at the top for the group of the first visible
 * item. setHeaderHeight and setTextSize both recompute the text baseline, so they can be called in
 * either order.
 */
package com.mm.calendar.group;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class StickyHeaderDecoration<Group, Child> extends RecyclerView.ItemDecoration {
    protected int headerHeight;
    protected float baseline;
    protected int textLeft;
    protected int textTop;
    protected Paint headerPaint;
    protected Paint textPaint;
    protected boolean centered;
    /**
     * Keys are the adapter positions where a group starts; only setGroupData fills the map, so it
     * must run again after the adapter's data changes.
     */
    @SuppressLint("UseSparseArrays")
    protected Map<Integer, Group> headers = new HashMap<>();
    protected int headerOffset;
    protected boolean firstGroupOffset;

    public StickyHeaderDecoration() {
        initPaints();
    }

    private void initPaints() {
        headerPaint = new Paint();
        headerPaint.setColor(0xfff5f7f8);
        headerPaint.setStyle(Paint.Style.FILL);
        headerPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(0xff353535);
        textPaint.setAntiAlias(true);
    }

    /**
     * The integer width is halved before widening to float, so a width of 51 gives 25.
     */
    protected float getHalfTextWidth(String text) {
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        return rect.width() / 2;
    }

    /**
     * Walks back from position to the nearest key in headers, so with headers {0:A, 3:B} position
     * 4 gives B; returns null when no key lies at or before it.
     */
    protected Group findGroup(int position) {
        while (position >= 0) {
            if (headers.containsKey(position))
                return headers.get(position);
            position--;
        }
        return null;
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the font's full height (bottom minus top) within the header and subtracts
        // descent, giving the baseline's y offset from the header top.
        baseline = headerHeight / 2 - fm.descent + (fm.bottom - fm.top) / 2;
    }

    public void setTextPadding(int left, int top) {
        this.textLeft = left;
        this.textTop = top;
    }

    protected void drawHeaders(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = params.getViewLayoutPosition();

            if (headers.containsKey(position)) {
                // The header fills the headerHeight gap that setItemOffsets left above this item,
                // outside its top margin.
                float top = view.getTop() - params.topMargin - headerHeight;
                float bottom = top + headerHeight;

                c.drawRect(left, top, right, bottom, headerPaint);
                String header = headers.get(params.getViewLayoutPosition()).toString();
                c.drawText(header, centered ? parent.getMeasuredWidth() / 2 - getHalfTextWidth(header) : textLeft, top + baseline, textPaint);
            }
        }
    }

    protected void setItemOffsets(Rect outRect, View view, RecyclerView parent, int position) {
        if (headers.containsKey(position)) {
            outRect.set(0, headerHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    public void setGroupData(ExpandableAdapter<Group, Child> groupData) {
        headers.clear();
        if (groupData == null) return;

        int itemCount = 0;

        // Each header goes at the running total of earlier children: groups A of 3 and B of 2 give
        // {0:A, 3:B}. With firstGroupOffset every key moves up by one, giving {1:A, 4:B} and
        // leaving position 0 without a header.
        for (int i = 0; i < groupData.getGroupCount(); i++) {
            if (i == 0) {
                headers.put(firstGroupOffset ? itemCount + 1 : itemCount, groupData.getGroup(i));
                itemCount += firstGroupOffset ? groupData.getChildCount(i) + 1 : groupData.getChildCount(i);
            } else {
                headers.put(itemCount, groupData.getGroup(i));
                itemCount += groupData.getChildCount(i);
            }
        }
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    public void setHeaderOffset(int offset) {
        headerOffset = offset;
    }

    protected void drawStickyHeader(Canvas c, RecyclerView parent) {
        // Requires a LinearLayoutManager; any other layout manager makes this cast throw
        // ClassCastException.
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) return;

        Group group = findGroup(position);
        if (group == null) return;

        String groupName = group.toString();
        if (TextUtils.isEmpty(groupName)) return;

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int top = parent.getPaddingTop();
        int bottom = top + headerHeight;

        // A different group at the next position means the first visible item ends its group, so
        // the incoming header pushes the pinned one up.
        Group next = findGroup(position + 1);
        boolean translated = false;
        if (next != null && !group.equals(next)) {

            View view = parent.findViewHolderForAdapterPosition(position).itemView;

            int measuredHeight = view.getTop() + view.getMeasuredHeight();
            // When the item's bottom is above headerHeight, the canvas shifts up by the
            // difference: headerHeight 40 and an item bottom of 25 move the header by -15.
            if (measuredHeight < headerHeight) {
                c.save();
                translated = true;
                c.translate(0, view.getTop() + view.getMeasuredHeight() - headerHeight);
            }

        }

        c.drawRect(left, top, right, bottom, headerPaint);
        c.drawText(groupName, centered ? parent.getMeasuredWidth() / 2 - getHalfTextWidth(groupName) : textLeft, top + baseline, textPaint);

        // Restores only after a matching save, keeping the canvas save stack balanced.
        if (translated) {
            c.restore();
        }
    }

    public void setFirstGroupOffset(boolean firstGroupOffset) {
        this.firstGroupOffset = firstGroupOffset;
    }

    public void setHeaderBackgroundColor(int headerColor) {
        headerPaint.setColor(headerColor);
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        baseline = headerHeight / 2 - fm.descent + (fm.bottom - fm.top) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildViewHolder(view).getAdapterPosition();
        setItemOffsets(outRect, view, parent, position);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawHeaders(c, parent);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        drawStickyHeader(c, parent);
    }
}
