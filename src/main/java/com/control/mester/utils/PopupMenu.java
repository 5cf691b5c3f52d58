/*
 * Shows a drop-down popup with three buttons inflated from search_popup_menu, placed under a view.
 * A click reports the chosen item and its label to the listener, then the popup closes. Labels
 * come from tabs, which needs at least three entries before any button is clicked.
 */
package com.control.mester.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.control.mester.R;

public class PopupMenu extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private View popView;
    private View v_item1, v_item2, v_item3;
    private Button button1, button2, button3;
    /**
     * Labels for buttons 1 to 3 at indexes 0 to 2, read only when a button is clicked.
     */
    private String[] tabs;
    // 菜单项选中监听器
    private OnItemClickListener onItemClickListener;

    public enum MENUITEM {

        ITEM1,

        ITEM2,

        ITEM3


    }

    /**
     * The popup is 120dp wide; tapping outside it or pressing back dismisses it.
     */
    public PopupMenu(Activity context, String[] tabs) {
        super(context);
        this.activity = context;
        this.tabs = tabs;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popView = inflater.inflate(R.layout.search_popup_menu, null);


        setContentView(popView);

        // 设置弹出窗体的宽

        setWidth(dip2px(context, 120));
        // 设置弹出窗体的高

        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击

        setFocusable(true);

        setTouchable(true);

        setOutsideTouchable(true);

        // 实例化一个ColorDrawable颜色为透明

        ColorDrawable dw = new ColorDrawable(0x00000000);

        // 点back键和其他地方使其消失（这里必须实例化ColorDrawable

        setBackgroundDrawable(dw);


        v_item1 = popView.findViewById(R.id.ly_item1);
        v_item2 = popView.findViewById(R.id.ly_item2);
        v_item3 = popView.findViewById(R.id.ly_item3);

        button1 = popView.findViewById(R.id.id_btn_wifi_search);
        button2 = popView.findViewById(R.id.id_btn_bluetooth_search);
        button3 = popView.findViewById(R.id.id_btn_config_wifi);

        v_item1.setOnClickListener(this);
        v_item2.setOnClickListener(this);
        v_item3.setOnClickListener(this);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);

    }


    /**
     * 显示弹出窗体
     *
     */

    public void showLocation(int viewId) {

        // Anchors under the activity view with viewId, with no horizontal shift and 8dp upward.
        showAsDropDown(activity.findViewById(viewId),

                dip2px(activity, 0),

                dip2px(activity, -8));
    }


    @Override
    public void onClick(View v) {
        String str = "";
        MENUITEM item = null;
        // Clicks on the item rows match no button, so the listener gets a null item and "".
        if (v == button1) {

            item = MENUITEM.ITEM1;
            str = tabs[0];
            // The same button is found again inside its row and given the tab label before the
            // popup closes.
            Button btn = v_item1.findViewById(R.id.id_btn_wifi_search);
            btn.setText(str);

        } else if (v == button2) {
            item = MENUITEM.ITEM2;
            str = tabs[1];
            Button btn = v_item2.findViewById(R.id.id_btn_bluetooth_search);
            btn.setText(str);

        } else if (v == button3) {
            item = MENUITEM.ITEM3;
            str = tabs[2];

            Button btn = v_item3.findViewById(R.id.id_btn_config_wifi);
            btn.setText(str);
        }
        if (onItemClickListener != null) {
            onItemClickListener.onClick(item, str);
        }
        // Runs on every click, including the item rows.
        dismiss();


    }

    /**
     * Rounds by adding 0.5 and truncating toward zero. At density 2.0, 120dp gives 240.5, so 240,
     * and -8dp gives -15.5, so -15.
     */
    public int dip2px(Context context, float dpValue) {

        float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);

    }

    public interface OnItemClickListener {

        void onClick(MENUITEM item, String name);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
