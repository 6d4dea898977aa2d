/*
 * Base RecyclerView adapter that holds a list of items of type T, sizes and binds rows from that
 * list, and leaves creating and filling each row's ViewHolder to subclasses. Every holder it
 * creates gets one shared click handler. That handler finds the holder again through the view's
 * tag and passes the holder's adapter position and item id to whichever OnItemClickListener is set
 * when the click happens.
 */
package com.mm.calendar.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    /**
     * Backing list for getItemCount and onBindViewHolder. Subclasses fill it; nothing here
     * notifies RecyclerView when it changes.
     */
    protected List<T> items;
    protected LayoutInflater inflater;

    public BaseRecyclerAdapter(Context context) {
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        // A single instance serves every row. It reads the listener field at click time, so
        // setOnItemClickListener works before or after rows exist, and a null listener makes
        // clicks do nothing.
        clickListener = new PositionClickListener() {
            @Override
            public void onItemClick(int position, long id) {
                if (BaseRecyclerAdapter.this.listener != null) {
                    BaseRecyclerAdapter.this.listener.onItemClick(position, id);
                }
            }
        };
    }

    public interface OnItemClickListener {
        void onItemClick(int position, long id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemClickListener listener;
    private PositionClickListener clickListener;

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes items directly, so it must lie within the current list size or
        // List.get throws.
        bindItemViewHolder(holder, items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = createItemViewHolder(parent, viewType);
        // A null holder is returned as is, with no tag or click handler.
        if (null != holder) {
            // the click listener finds the holder again through the view's tag
            holder.itemView.setTag(holder);
            holder.itemView.setOnClickListener(clickListener);
        }
        return holder;
    }

    abstract static class PositionClickListener implements View.OnClickListener {
        public abstract void onItemClick(int position, long id);

        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            // May be RecyclerView.NO_POSITION (-1) if the row's item is gone or a layout is
            // pending; it is passed on unchanged.
            final int position = holder.getAdapterPosition();
            // Without stable ids the item id is RecyclerView.NO_ID (-1).
            onItemClick(position, holder.getItemId());
        }
    }

}
