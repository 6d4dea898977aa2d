/*
 * Holds grouped RecyclerView data as a map from each parent to its children plus a separate
 * ordered list of parents. The inherited items list gets every child, flattened in the map's
 * insertion order. StickyHeaderDecoration.setGroupData reads the group count, groups and child
 * counts from here to place headers, so the parent list must follow the map's key order.
 */
package com.mm.calendar.group;

import android.content.Context;

import com.mm.calendar.adapter2.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class ExpandableAdapter<Parent, Child> extends BaseRecyclerAdapter<Child> {
    private LinkedHashMap<Parent, List<Child>> groupChildren = new LinkedHashMap<>();
    private List<Parent> groups = new ArrayList<>();
    public ExpandableAdapter(Context context) {
        super(context);
    }

    int getGroupCount() {
        return groups.size();
    }

    Parent getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * Null arguments return early and keep the previous data.
     */
    protected void setData(LinkedHashMap<Parent, List<Child>> orderMap, List<Parent> groupNames) {
        if (orderMap == null || groupNames==null) return;
        groupChildren.clear();
        groups.clear();
        groupChildren.putAll(orderMap);
        groups.addAll(groupNames);
        items.clear();
        for (Parent item : groupChildren.keySet()) {
            items.addAll(groupChildren.get(item));
        }
        notifyDataSetChanged();
    }

    /**
     * Yields 0 when nothing is loaded or the parent maps to a null list.
     */
    int getChildCount(int groupPosition) {
        if (groups==null ||groupChildren.size()==0 ) return 0;
        if (groupChildren.get(groups.get(groupPosition))==null) {
            return 0;
        }
        return groupChildren.get(groups.get(groupPosition)).size();
    }
}
