/*
 * Binds MultipleItemBean items to one of four row layouts in a mixed RecyclerView list: a switch
 * row, a seek-bar row, a heading-only row and a title-only row. checkLayout returns the item's
 * type to choose the layout, and HelperBindData fills only the views that layout has.
 */
package com.control.mester.adapter;

import android.content.Context;

import ch.ielse.view.SwitchView;

import com.control.mester.R;
import com.control.mester.bean.MultipleItemBean;
import com.allezo.basemodel.utils.LogUtil;
import com.xw.repo.BubbleSeekBar;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

import java.util.List;

public class GroupControlSimpleAdapter extends HelperRecyclerViewAdapter<MultipleItemBean> {

    private Context mContext;
    private List<String> mDatas;


    public GroupControlSimpleAdapter(Context context) {
        super(context, R.layout.item_group_control_simple, R.layout.item_group_control_simple1, R.layout.item_group_control_simple2, R.layout.item_group_control_simple3);
    }


    @Override
    protected void HelperBindData(HelperRecyclerViewHolder viewHolder, int position, MultipleItemBean item) {
        // item types 0..3 match the layouts passed to the constructor
        if (item.getItemType() == 0) {
            viewHolder.setText(R.id.id_tv_head, item.getHead());
            viewHolder.setText(R.id.id_tv_title, item.getTitle());
            SwitchView switchView = (SwitchView) viewHolder.getView(R.id.id_switch_item);
            // Any non-zero value shows the switch as on, e.g. 0 is off while 1 or 255 is on.
            switchView.setOpened(item.getValue() != 0);
        } else if (item.getItemType() == 1) {
            viewHolder.setText(R.id.id_tv_head, item.getHead());
            BubbleSeekBar seekBar = (BubbleSeekBar) viewHolder.getView(R.id.bubble_seek_bar);
            // The item's value is used unchanged as the seek bar's progress.
            seekBar.setProgress(item.getValue());
        } else if (item.getItemType() == 2) {
            viewHolder.setText(R.id.id_tv_head, item.getHead());
        } else if (item.getItemType() == 3) {
            LogUtil.d("title:" + item.getTitle());
            viewHolder.setText(R.id.id_tv_title, item.getTitle());
        }
    }

    /**
     * HelperBindData binds nothing for a type other than 0 to 3.
     */
    @Override
    public int checkLayout(MultipleItemBean item, int position) {
        return item.getItemType();
    }
}
