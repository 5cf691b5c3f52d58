/*
 * Shows WiFiInfoBean entries in a ListView, each row with the network name, the security text and
 * the signal image. WiFiListActivity passes its list in with setWiFiInfo and then calls
 * notifyDataSetChanged. The list is held by reference, so the activity's later clear-and-refill of
 * it shows up at the next notify.
 */
package com.control.mester.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.control.mester.R;
import com.control.mester.bean.WiFiInfoBean;

import java.util.List;

public class WiFiAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<WiFiInfoBean> deviceList;

    public WiFiAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext=context;
    }

    public void setWiFiInfo(List<WiFiInfoBean> list){
        this.deviceList=list;
    }

    @Override
    public int getCount() {
        // Zero rows until setWiFiInfo supplies a list.
        if(deviceList!=null){
            return deviceList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.wifi_item_layout, null);
            // 获得ViewHolder对象
            holder = new ViewHolder();
            holder.id_tv_wifi_name=convertView.findViewById(R.id.id_tv_wifi_name);
            holder.id_tv_wifi_state=convertView.findViewById(R.id.id_tv_wifi_state);
            holder.id_img_wifi_signal=convertView.findViewById(R.id.id_img_wifi_signal);
            // 为view设置标签
            convertView.setTag(holder);
        } else {
            // 取出holder
            holder = (ViewHolder) convertView.getTag();
        }
        // The colour is set in both branches because a recycled row keeps the colour of whatever
        // it showed last; the connected network is shown green and the others black.
        if(deviceList.get(position).connectedflag){
            holder.id_tv_wifi_name.setText(deviceList.get(position).name);
            holder.id_tv_wifi_name.setTextColor(Color.parseColor("#7fbe26"));
        }else{
            holder.id_tv_wifi_name.setText(deviceList.get(position).name);
            holder.id_tv_wifi_name.setTextColor(Color.parseColor("#000000"));
        }
        // The row shows securityTypeStr, not the numeric securityType.
        holder.id_tv_wifi_state.setText(deviceList.get(position).securityTypeStr);
        // The bean's Drawable becomes the image view's background, not its image source.
        holder.id_img_wifi_signal.setBackground(deviceList.get(position).img);
        return convertView;
    }

    //声明控件
    class ViewHolder {
        TextView id_tv_wifi_name;
        TextView id_tv_wifi_state;
        ImageView id_img_wifi_signal;
    }
}
