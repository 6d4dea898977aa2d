/*
 * Keeps sticky group headers in step with the list: after the data changes, every
 * StickyHeaderDecoration is given the current adapter before the rows redraw.
 */
package com.mm.calendar.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView over an ExpandableAdapter whose StickyHeaderDecoration follows the adapter's
 * groups.
 */
public class GroupRecyclerView extends RecyclerView {

    public GroupRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hands the adapter's groups to the header decorations, then refreshes the rows.
     */
    @SuppressWarnings("unchecked")
    public void notifyDataSetChanged() {
        for (int i = 0; i < getItemDecorationCount(); i++) {
            // Assumes getAdapter() is an ExpandableAdapter; any other adapter throws
            // ClassCastException once a sticky decoration is attached.
            if (getItemDecorationAt(i) instanceof StickyHeaderDecoration) {
                ((StickyHeaderDecoration) getItemDecorationAt(i)).setGroupData((ExpandableAdapter) getAdapter());
            }
        }
        getAdapter().notifyDataSetChanged();
    }
}
