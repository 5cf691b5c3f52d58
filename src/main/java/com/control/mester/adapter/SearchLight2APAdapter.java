/*
 * Shows ReceiveBean entries in a ListView, one row per entry with its bt_addr in hex and its rssi.
 * setData keeps the list by reference and does not notify, so the caller must call
 * notifyDataSetChanged after setting or changing it.
 */
package com.control.mester.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.control.mester.R;
import com.control.mester.bean.ReceiveBean;
import com.allezo.basemodel.utils.LogUtil;

import java.util.List;

public class SearchLight2APAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ReceiveBean> mList;

    public SearchLight2APAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext=context;
    }

    public void setData(List<ReceiveBean> mList){
        this.mList=mList;
    }
    @Override
    public int getCount() {
        // Zero rows until setData supplies a list.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.item_light_search, null);
            // 获得ViewHolder对象
            holder = new ViewHolder();
            holder.id_tv_title=convertView.findViewById(R.id.id_tv_title);
            holder.id_tv_rssi=convertView.findViewById(R.id.id_tv_rssi);
            // 为view设置标签
            convertView.setTag(holder);
        } else {
            // 取出holder
            holder = (ViewHolder) convertView.getTag();
        }
        ReceiveBean bean = mList.get(position);
        // %x prints lowercase hex with no prefix or padding, e.g. a bt_addr of 2587 shows as
        // "a1b".
        holder.id_tv_title.setText(String.format("%x",bean.bt_addr));
        // Logged on every bind, so scrolling repeats these lines.
        LogUtil.d("rssi:"+bean.rssi);
        // e.g. an rssi of -62 shows as "rssi:-62".
        holder.id_tv_rssi.setText(String.format("rssi:%d",bean.rssi));
        return convertView;
    }

    //声明控件
    class ViewHolder {
        TextView id_tv_title;
        TextView id_tv_rssi;
    }
}
