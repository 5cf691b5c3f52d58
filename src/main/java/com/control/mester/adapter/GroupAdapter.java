/*
 * Lists light groups in a ListView with each group's name and the number of lights in it. The
 * count is looked up through SqliteDBMrg by the group's address every time a row is bound. That
 * keeps it current without reloading the group list, at the cost of one query per bound row.
 */
package com.control.mester.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.control.mester.R;
import com.control.mester.db.sqlite.Light;
import com.control.mester.db.sqlite.LightGroup;
import com.control.mester.db.sqlite.SqliteDBMrg;

import java.util.List;

public class GroupAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<LightGroup> mDatas;

    public GroupAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext=context;
    }

    public void setGroup(List<LightGroup> datas){
        this.mDatas=datas;
    }

    @Override
    public int getCount() {
        // Zero rows until setGroup supplies a list.
        if(mDatas!=null){
            return mDatas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.group_item_layout, null);
            // 获得ViewHolder对象
            holder = new ViewHolder();
            holder.id_blur_iv=convertView.findViewById(R.id.id_blur_iv);
            holder.id_tv_groupName=convertView.findViewById(R.id.id_tv_groupName);
            holder.id_tv_num=convertView.findViewById(R.id.id_tv_num);
            // 为view设置标签
            convertView.setTag(holder);
        } else {
            // 取出holder
            holder = (ViewHolder) convertView.getTag();
        }
        holder.id_tv_groupName.setText(mDatas.get(position).name);
        // Runs on every bind, including when a recycled row is rebound during scrolling; the
        // returned list must not be null or size() throws.
        List<Light> lights=SqliteDBMrg.getInstance().findLightFromGroup(mDatas.get(position).group_addr);
        int c=lights.size();
        // Text is the quantity string, a colon, then the count; e.g. a group with 3 lights shows
        // that label followed by ":3".
        holder.id_tv_num.setText(mContext.getString(R.string.quantity)+":"+c);
        return convertView;
    }

    //声明控件
    class ViewHolder {
        public ImageView id_blur_iv;
        public TextView id_tv_groupName,id_tv_num;
    }
}
