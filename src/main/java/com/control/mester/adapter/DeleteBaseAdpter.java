/*
 * Backs a RecyclerView of Light rows, each with a name and a delete button. The list passed to the
 * constructor is kept by reference; addData and removeData change it and notify the view. Delete
 * clicks are handed, with the row's current position, to the listener set through
 * setOnSlidListener, which then handles the deletion.
 */
package com.control.mester.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.control.mester.R;
import com.control.mester.db.sqlite.Light;
import com.allezo.basemodel.utils.SettingUtil;

import java.util.List;

public class DeleteBaseAdpter extends RecyclerView.Adapter<DeleteBaseAdpter.SimpleHolder> {

    private Context mContext;
    private List<Light> mLists;

    public DeleteBaseAdpter(Context mContext, List<Light> mLists) {
        this.mContext = mContext;
        this.mLists = mLists;
    }

    @Override
    public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the row's layout params come from the
        // RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_light_delete_base, parent, false);
        return new SimpleHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleHolder holder, final int position) {
        holder.id_tv_title.setText(mLists.get(position).name);
        // Set on every bind so that the content part alone is as wide as the screen.
        holder.layout_content.getLayoutParams().width = SettingUtil.getScreenWidth(mContext);
        holder.id_tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.tv_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time, so it stays right after rows above were inserted
                // or removed without a rebind.
                // setOnSlidListener must be called before any delete click, or this throws
                // NullPointerException.
                mIDeleteBtnClickListener.onDeleteBtnCilck(v, holder.getLayoutPosition());
            }
        });
    }


    @Override
    public int getItemCount() {
        // The list must not be null here, since its size is read directly.
        return mLists.size();
    }

    class SimpleHolder extends RecyclerView.ViewHolder {
        public TextView id_tv_title, tv_Delete;
        public LinearLayout layout_content;

        public SimpleHolder(View itemView) {
            super(itemView);
            tv_Delete = itemView.findViewById(R.id.tv_delete);
            id_tv_title = itemView.findViewById(R.id.id_tv_title);
            layout_content = itemView.findViewById(R.id.layout_content);
        }
    }

    /**
     * position must be between 0 and the list size inclusive, or List.add throws;
     * notifyItemInserted updates only the new row.
     */
    public void addData(int position,Light mLight) {
        mLists.add(position, mLight);
        notifyItemInserted(position);
    }

    /**
     * Rebinds every row after the removal, so rows below get their new positions; an out-of-range
     * position throws from List.remove.
     */
    public void removeData(int position) {
        mLists.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 刪除与点击事件接口
     */
    public interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);
        void onDeleteBtnCilck(View view, int position);
    }

    /**
     * Null until setOnSlidListener is called.
     */
    private IonSlidingViewClickListener mIDeleteBtnClickListener;

    public void setOnSlidListener(IonSlidingViewClickListener iDeleteBtnClickListener) {
        this.mIDeleteBtnClickListener = iDeleteBtnClickListener;
    }
}
