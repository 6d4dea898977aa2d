/*
 * Adapter for a list of time periods in a day, each showing its name, hour range, and its 宜 and 忌
 * text. It uses ExpandableAdapter with a single group so the whole list appears as one section.
 */
package com.mm.calendar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ivali.calendar.R;
import com.mm.calendar.bean.YellowBean2;
import com.mm.calendar.group.ExpandableAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShichenAdapter extends ExpandableAdapter<String, YellowBean2.DataBean.ShichenBean> {

    public ShichenAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ShichenViewHolder(inflater.inflate(R.layout.item_list_article, parent, false));
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, YellowBean2.DataBean.ShichenBean itemBean, int position) {
        ShichenViewHolder viewHolder = (ShichenViewHolder) holder;
        viewHolder.nameView.setText(itemBean.getName() + "时");
        StringBuilder timeBuilder = new StringBuilder();
        // Hours are zero-padded to two digits; e.g. start 23 and end 1 show as 23:00-01:00.
        timeBuilder.append(String.format("%02d", itemBean.getHour_start()))
                .append(":00-")
                .append(String.format("%02d", itemBean.getHour_end()))
                .append(":00");
        viewHolder.timeView.setText(timeBuilder.toString());
        // An empty or null value shows 无 after the label rather than leaving the label bare.
        if (TextUtils.isEmpty(itemBean.getYi())) {
            viewHolder.yiView.setText("宜：无");
        } else {
            viewHolder.yiView.setText("宜：" + itemBean.getYi());
        }
        if (TextUtils.isEmpty(itemBean.getJi())) {
            viewHolder.jiView.setText("忌：无");
        } else {
            viewHolder.jiView.setText("忌：" + itemBean.getJi());
        }
    }

    /**
     * Wraps the list in a single group keyed by the empty string. The LinkedHashMap together with
     * groupList fixes the group order that setData receives.
     */
    public void setShichenList(List<YellowBean2.DataBean.ShichenBean> list) {
        LinkedHashMap<String, List<YellowBean2.DataBean.ShichenBean>> all = new LinkedHashMap<>();
        List<String> groupList = new ArrayList<>();
        // Any list, even an empty one, becomes the single group's items, and null is passed
        // through unchanged.
        all.put("", list);
        groupList.add("");
        this.setData(all, groupList);
    }

    /**
     * Holds the four text views of one item row, looked up once when the row is inflated.
     */
    private static class ShichenViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView timeView;
        private TextView yiView;
        private TextView jiView;

        private ShichenViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            timeView = itemView.findViewById(R.id.time);
            yiView = itemView.findViewById(R.id.yi);
            jiView = itemView.findViewById(R.id.ji);
        }
    }
}
