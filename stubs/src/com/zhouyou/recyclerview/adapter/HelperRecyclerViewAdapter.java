// Stand-in for com.zhouyou.recyclerview.adapter.HelperRecyclerViewAdapter (XRecyclerView library):
// an adapter with several row layouts; checkLayout picks the layout (its index in the
// constructor's list) for each item.
package com.zhouyou.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class HelperRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<T> {

    protected final Context mContext;
    private final int[] mLayoutIds;

    public HelperRecyclerViewAdapter(Context context, int... layoutIds) {
        mContext = context;
        mLayoutIds = layoutIds;
    }

    /** Index into the constructor's layouts for this item. */
    public abstract int checkLayout(T item, int position);

    protected abstract void HelperBindData(HelperRecyclerViewHolder viewHolder, int position, T item);

    @Override
    public int getItemViewType(int position) {
        return checkLayout(mList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mLayoutIds[viewType], parent, false);
        return new HelperRecyclerViewHolder(view);
    }

    @Override
    protected void onBindData(RecyclerView.ViewHolder holder, int position, T item) {
        HelperBindData((HelperRecyclerViewHolder) holder, position, item);
    }
}
