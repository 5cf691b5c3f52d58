/*
 * Shows Light records in a ListView, one row per light with its name. setControlSrc stores the
 * list by reference and does not notify, so the caller must call notifyDataSetChanged after
 * setting or changing it. A listener for switch changes can be registered, with the callback shape
 * given by SwitchStateChangedListener.
 */
package com.control.mester.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.control.mester.R;
import com.control.mester.db.sqlite.Light;

import java.util.List;

public class ControlAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Light> mList;
    public SwitchStateChangedListener mListener;

    public ControlAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext=context;
    }

    public void setControlSrc(List<Light> lists){
        this.mList=lists;
    }
    @Override
    public int getCount() {
        // With no list set, reports zero rows, so the ListView does not call getView or getItem.
        if(mList!=null){
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so layout_ attributes on the row's root view are not
            // applied.
            convertView = this.mInflater.inflate(R.layout.item_control_layout1, null);
            // 获得ViewHolder对象
            holder = new ViewHolder();
            holder.id_item_name=convertView.findViewById(R.id.id_item_name);
            holder.id_item_state=convertView.findViewById(R.id.id_item_state);
            holder.id_switch_item=convertView.findViewById(R.id.id_switch_item);
            // 为view设置标签
            convertView.setTag(holder);
        } else {
            // 取出holder
            holder = (ViewHolder) convertView.getTag();
        }
        holder.id_item_name.setText(mList.get(position).name);
        // Both branches set GONE, so the switch stays hidden whether or not mesh_addr is set.
        if(!TextUtils.isEmpty(mList.get(position).mesh_addr)){
            holder.id_switch_item.setVisibility(ViewGroup.GONE);
        }else{
            holder.id_switch_item.setVisibility(ViewGroup.GONE);
        }
        return convertView;
    }

    public void setSwitchStateChangedListener(SwitchStateChangedListener listener){
        this.mListener=listener;
    }

    //声明控件
    class ViewHolder {
        TextView id_item_name;
        TextView id_item_state;
        SwitchView id_switch_item;
    }

    /**
     * Callback for a row's switch, giving the row position, its new opened state and the
     * SwitchView itself.
     */
    public interface SwitchStateChangedListener{
        void onSwitchState(int position, boolean isOpened, SwitchView view);
    }
}
