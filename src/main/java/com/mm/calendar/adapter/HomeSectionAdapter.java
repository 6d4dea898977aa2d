/*
 * List adapter for the home page in which every row is a titled section holding a nested grid of
 * app entries. setSections swaps the data and refreshes the list. Tapping an entry opens its URL
 * in BrowserActivity.
 */
package com.mm.calendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ivali.calendar.R;
import com.mm.calendar.activity.BrowserActivity;
import com.mm.calendar.bean.FourthBean;
import com.mm.calendar.view.MyGridView;

import java.util.List;

public class HomeSectionAdapter extends BaseAdapter {

    private Context context;
    private List<FourthBean.DataBean> sections;

    public HomeSectionAdapter(Context context, List<FourthBean.DataBean> sections) {
        this.context = context;
        this.sections = sections;
    }

    public void setSections(List<FourthBean.DataBean> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list so the view can be shown before setSections supplies data.
        return sections == null ? 0 : sections.size();
    }

    @Override
    public Object getItem(int i) {
        return sections.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final FourthBean.DataBean bean = sections.get(i);
        final List<FourthBean.DataBean.ListBean> list = bean.getList();
        HomeViewHolder viewHolder;
        // Row views are inflated once and then reused with the HomeViewHolder kept in their tag.
        if (view==null){
            view=View.inflate(context,R.layout.item_home,null);
            viewHolder=new HomeViewHolder();
            viewHolder.gridView=view.findViewById(R.id.gridView);
            viewHolder.blankView=view.findViewById(R.id.blank);
            view.setTag(viewHolder);
        }else{
            viewHolder =(HomeViewHolder)view.getTag();
        }
        // A fresh grid adapter is built on each bind so a recycled row shows this section's list.
        // Its listener keeps that list to resolve the tapped index.
        AppGridAdapter gridAdapter = new AppGridAdapter(context, list, new AppGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // BrowserActivity.start ignores URLs it judges invalid, so a bad entry opens
                // nothing.
                BrowserActivity.start(context, list.get(index).getUrl());
            }
        });
        viewHolder.blankView.setText(bean.getTypename());
        viewHolder.gridView.setAdapter(gridAdapter);
        return view;
    }

    private static class HomeViewHolder {
        private MyGridView gridView;
        private TextView blankView;
    }
}
