/*
 * Shows a message dialog listing the given strings, one row each with a check image, and tracks
 * which rows are selected both in a position-to-boolean map and in the int mask mRepeat. The
 * constructor decodes the initial char value into both, the adapter draws each row's image from
 * the map, and an item click flips the image, map entry and mask bit together. The close button
 * dismisses the dialog and hands the final mask to the registered listener, so
 * setCloseDialogLitener must be called before the user closes it.
 */
package com.control.mester.widght;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.control.mester.R;
import com.kongzue.dialog.v2.MessageDialog;
import com.allezo.basemodel.recycleview.BaseAdapter;
import com.allezo.basemodel.recycleview.BaseViewHolder;

import java.math.BigInteger;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class SelectTimePlanDialog {
    /**
     * Receives the selection mask as it stands when the close button is pressed.
     */
    public interface closeDialogLitener {
        void closeTimePlanDialog(int repeat);
    }

    private MessageDialog messageDialog;
    private RecyclerView mRecyclerView;
    private View customView;
    private Button id_btn_close;
    private Context mContext;
    private BaseAdapter baseAdapterDialog;
    /**
     * Raw map from row position (Integer keys 0 to 6) to Boolean selection; the constructor fills
     * all seven keys, and it iterates in ascending position order.
     */
    private TreeMap mTreeMap = new TreeMap();

    // Bit (7 - position) marks whether the item at that position is selected
    private int mRepeat;
    private closeDialogLitener mcloseDialogLitener;

    public void setCloseDialogLitener(closeDialogLitener mcloseDialogLitener) {
        this.mcloseDialogLitener = mcloseDialogLitener;
    }

    public SelectTimePlanDialog(final Context context, final List<String> list, char value) {
        customView = LayoutInflater.from(context).inflate(R.layout.layout_select_time_plan, null);
        mContext = context;
        mRepeat = value;
        // Bits 1 to 7 of value map to positions 6 down to 0, while bit 0 stays in mRepeat
        // untouched by the rows. Example: value 0x82 sets bits 7 and 1, so positions 0 and 6 start
        // selected.
        for (int i = 1; i < 8; i++) {
            if ((value & (1 << i)) > 0) {
                mTreeMap.put((7 - i), true);
            } else {
                mTreeMap.put((7 - i), false);
            }
        }
        mRecyclerView = customView.findViewById(R.id.id_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        baseAdapterDialog = new BaseAdapter(context, R.layout.item_time_plan, list) {
            @Override
            public void convert(BaseViewHolder holder, Object item) {

            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.setText(R.id.id_tv_title, list.get(position));
                // Only positions 0 to 6 have map entries, so binding reads the selection for those
                // rows.
                if ((boolean) mTreeMap.get(position)) {
                    holder.itemView.findViewById(R.id.id_img_select).setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.findViewById(R.id.id_img_select).setVisibility(View.GONE);
                }
            }
        };
        mRecyclerView.setAdapter(baseAdapterDialog);
        baseAdapterDialog.setOnItemClickLitener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion, BaseViewHolder holder) {
                // Keep at least one item selected
                if ((boolean) mTreeMap.get(postion) && getSelectNum() == 1) {
                    return;
                }
                // The image visibility decides the direction of the toggle; binding set it from
                // the map, so it agrees with the map entry.
                if (holder.itemView.findViewById(R.id.id_img_select).getVisibility() == View.GONE) {
                    holder.itemView.findViewById(R.id.id_img_select).setVisibility(View.VISIBLE);
                    // Example: clicking position 2 sets bit 5, adding 0x20 to the mask; the else
                    // branch clears the same bit.
                    mRepeat = mRepeat | 1 << (7 - postion);
                    mTreeMap.put(postion, true);

                } else {
                    holder.itemView.findViewById(R.id.id_img_select).setVisibility(View.GONE);
                    mRepeat = mRepeat & ~(1 << (7 - postion));
                    mTreeMap.put(postion, false);
                }

            }

            @Override
            public void onItemLongClick(int postion) {

            }
        });
        // The result reaches the listener only through id_btn_close below; this button's handler
        // has no body.
        messageDialog = MessageDialog.show(context, "所有设备", null,
                "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setCustomView(customView)
                .setCanCancel(true);


        id_btn_close = customView.findViewById(R.id.id_btn_close);
        // Dismisses once and nulls the reference, so a second press skips the dismiss but still
        // reports mRepeat.
        id_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != messageDialog) {
                    messageDialog.doDismiss();
                    messageDialog = null;
                }

                if (null != mcloseDialogLitener) {
                    mcloseDialogLitener.closeTimePlanDialog(mRepeat);
                }


            }
        });

    }

    private int savaTimePlanValue() {
        Set keys = mTreeMap.keySet();
        StringBuffer binary = new StringBuffer();
        for (final Object key : keys) {
            binary.append((mTreeMap.get(key)));
        }
        BigInteger bigInteger = new BigInteger(binary.toString(), 2);
        return Integer.parseInt(bigInteger.toString());
    }

    /**
     * Counts positions whose map value is true; onItemClick uses the count to refuse deselecting
     * the last selected row.
     */
    private int getSelectNum() {
        int totalNum = 0;
        Set keys = mTreeMap.keySet();
        for (final Object key : keys) {
            String value = String.valueOf(key);
            boolean isSelect = (boolean) mTreeMap.get(Integer.parseInt(value));
            if (isSelect) {
                totalNum++;
            }
        }
        return totalNum;
    }

    /**
     * Returns bit pos of r as 0 or 1, or 0xff when pos is outside 0 to 7. Example: r = 0x82, pos 1
     * gives (0x82 >> 1) & 1 = 1.
     */
    private int charOutBit(char r, int pos) {
        if (pos < 0 || pos > 7)
            return 0xff;

        return (r >> pos) & 0x01;
    }
}
