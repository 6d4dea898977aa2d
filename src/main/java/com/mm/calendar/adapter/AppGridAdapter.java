/*
 * Grid adapter that shows each app entry's name and image in a recycled cell and reports taps by
 * position to the listener the caller supplies. Cells are inflated once and reuse their
 * AppViewHolder through the view tag.
 */
package com.mm.calendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ivali.calendar.R;
import com.mm.calendar.bean.FourthBean;
import com.mm.calendar.util.ImageUtil;

import java.util.List;

public class AppGridAdapter extends BaseAdapter {

    // 显示在gridView里面的内容
    private Context context;
    private List<FourthBean.DataBean.ListBean> items;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public AppGridAdapter(Context context, List<FourthBean.DataBean.ListBean> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the grid can be built before data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.size();
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final FourthBean.DataBean.ListBean bean = items.get(position);

        AppViewHolder viewHolder;
        // Only a new cell is inflated and has its views looked up; a recycled cell takes its
        // holder from the tag set here.
        if (view == null) {
           view = View.inflate(context, R.layout.fourth_gridview_item, null);
           viewHolder = new AppViewHolder();
           viewHolder.nameView = view.findViewById(R.id.tv_item);
           viewHolder.iconView = view.findViewById(R.id.iv_item);
           view.setTag(viewHolder);
        } else {
            viewHolder = (AppViewHolder) view.getTag();
        }
        viewHolder.nameView.setText(bean.getAppname());
        ImageUtil.loadImage(context, bean.getImages(), viewHolder.iconView, 0, 0);
        // The listener is replaced on every bind so a recycled cell reports its current position,
        // not the one it was first built for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the position is passed; the listener looks up the entry itself.
                listener.onItemClick(position);
            }
        });
        return view;
    }

    private static class AppViewHolder {
        // 名字
        private TextView nameView;
        // 图标
        private ImageView iconView;
    }
}
