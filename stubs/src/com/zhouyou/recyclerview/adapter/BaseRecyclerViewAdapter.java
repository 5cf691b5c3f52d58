// Stand-in for com.zhouyou.recyclerview.adapter.BaseRecyclerViewAdapter (XRecyclerView library):
// a RecyclerView adapter over a list of items that reports row taps.
package com.zhouyou.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final List<T> mList = new ArrayList<>();
    private OnItemClickListener<? super T> mOnItemClickListener;

    /** Replaces the items with a copy of list and redraws. */
    public void setListAll(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<? super T> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getAdapterPosition();
                if (mOnItemClickListener != null && current != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, mList.get(current), current);
                }
            }
        });
        onBindData(holder, position, mList.get(position));
    }

    protected abstract void onBindData(RecyclerView.ViewHolder holder, int position, T item);

    public interface OnItemClickListener<T> {

        void onItemClick(View view, T data, int position);
    }
}
