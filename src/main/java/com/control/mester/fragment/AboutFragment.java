/*
 * Shows an about screen as a four-row list. The rows start a sync of local data to the gateway,
 * start a download from the gateway, reset the gateway, or show the app version. initView builds
 * the row titles, wires up the list and its click handler, then takes the shared socket manager
 * that the dialog callbacks later pass to the sync, download and remove-light calls. Each action
 * opens a confirm dialog first and runs only when OK is pressed. Download and reset also need
 * App.isConnect; without it a toast is shown instead.
 */
package com.control.mester.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.control.mester.R;
import com.control.mester.app.App;
import com.control.mester.db.sqlite.Light;
import com.control.mester.db.sqlite.SqliteDBMrg;
import com.control.mester.utils.OkSocketMrg;
import com.control.mester.utils.SynDB2Gateway;
import com.control.mester.utils.ThreadPool;
import com.kongzue.dialog.v2.MessageDialog;
import com.kongzue.dialog.v2.WaitDialog;
import com.allezo.basemodel.base.BaseFragment;
import com.allezo.basemodel.recycleview.BaseAdapter;
import com.allezo.basemodel.recycleview.BaseViewHolder;
import com.allezo.basemodel.utils.DataCleanManager;

import java.util.Arrays;
import java.util.List;

public class AboutFragment extends BaseFragment {
    @BindView(R.id.id_tv_title)
    TextView id_tv_title;

    @BindView(R.id.id_recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Assigned at the end of initView and read only from dialog button callbacks, which run after
     * initView has returned.
     */
    private OkSocketMrg socketMrg;

    /**
     * Fixed-size list from Arrays.asList; its index order must match the ABOUT_ position
     * constants.
     */
    private List<String> mList;
    private BaseAdapter mBaseAdapter;

    /**
     * Row positions in mList. Both binding and click handling branch on these, so reordering the
     * titles means changing these values too.
     */
    private final static int ABOUT_SYN_GATEWAY = 0;
    private final static int ABOUT_DOWNLOAD_GATEWAY = 1;
    private final static int ABOUT_RESTORE = 2;
    private final static int ABOUT_APP_VERSION = 3;

    public static AboutFragment getInstance() {
        return new AboutFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected void lazyFetchData() {

    }

    @Override
    protected void initView() {
        // The order here sets the row positions: sync is 0, download 1, restore 2 and version 3.
        mList = Arrays.asList(new String[]{getString(R.string.syn_to_gateway),
                getString(R.string.download_gateway),
                getString(R.string.restore),
                getString(R.string.version_num)});
        // initControls hands mList to the adapter, so the list must be built before this call.
        initControls();
        socketMrg = OkSocketMrg.getOkSocketMrg();
    }

    private void initControls() {
        id_tv_title.setText(getString(R.string.about));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // convert stays empty because each row is filled in onBindViewHolder, which reads its
        // title straight from mList by position.
        mBaseAdapter = new BaseAdapter(getActivity(), R.layout.item_about_layout, mList) {
            @Override
            public void convert(BaseViewHolder holder, Object item) {

            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.setText(R.id.id_tv_title, mList.get(position));
                // The first three rows hide the value text and the arrow icon. Only the version
                // row sets a value: the version label resource followed by App.getAppVersionName.
                if (position == ABOUT_SYN_GATEWAY) {
                    holder.setBackgroundResource(R.id.id_img_icon, R.drawable.icon_about_syn);
                    holder.setVisible(R.id.id_tv_value, false);
                    holder.setVisible(R.id.id_img_more, false);
                }else if(position == ABOUT_DOWNLOAD_GATEWAY){
                    holder.setBackgroundResource(R.id.id_img_icon, R.drawable.icon_about_download);
                    holder.setVisible(R.id.id_tv_value, false);
                    holder.setVisible(R.id.id_img_more, false);
                }else if(position == ABOUT_RESTORE){
                    holder.setBackgroundResource(R.id.id_img_icon, R.drawable.icon_about_restore);
                    holder.setVisible(R.id.id_tv_value, false);
                    holder.setVisible(R.id.id_img_more, false);
                }else if(position == ABOUT_APP_VERSION){
                    holder.setBackgroundResource(R.id.id_img_icon, R.drawable.icon_about_version);
                    holder.setText(R.id.id_tv_value,getString(R.string.version)+App.getAppVersionName(getActivity()));
                }
            }
        };
        mRecyclerView.setAdapter(mBaseAdapter);
        mBaseAdapter.setOnItemClickLitener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseViewHolder holder) {
                // The version row (position 3) has no branch, so tapping it does nothing. Download
                // checks App.isConnect before its dialog, while reset checks it inside
                // restoreGteway after OK is pressed.
                if(position == ABOUT_SYN_GATEWAY){
                    synGatewayDialog();
                }else if(position == ABOUT_DOWNLOAD_GATEWAY){
                    if(App.isConnect){
                        downGatewayDialog();
                    }else{
                        showToast(getString(R.string.ple_connect_gateway));
                    }

                }else if(position == ABOUT_RESTORE){
                    restoreGtewayDialog();
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }


    private void synGatewayDialog() {
        MessageDialog.show(getActivity(),getString(R.string.syn_to_gateway), getString(R.string.syn_gateway_msg), getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sync runs straight from the OK callback, with no connection check on this path.
                SynDB2Gateway.synGateway(socketMrg);
            }
        });
    }

    private void downGatewayDialog() {
        MessageDialog.show(getActivity(),getString(R.string.download_gateway),getString(R.string.download_gateway2phone),getString(R.string.ok),new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downLoadGateway();
            }
        });
    }


    /**
     * Returns the total cache size text from DataCleanManager, or an empty string if computing it
     * throws.
     */
    private String getCache(){
        try {
            return DataCleanManager.getTotalCacheSize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void cleanCache(){
        DataCleanManager.clearAllCache(getActivity());
        // Rebinds every row after the cache is cleared.
        mBaseAdapter.notifyDataSetChanged();
    }

    private void downLoadGateway() {
        // SynDB2Gateway.downLoadGateway runs on the calling thread between showing and dismissing
        // the wait dialog. Its boolean result picks the success or failure toast.
        WaitDialog.show(getActivity(), getString(R.string.downloading_data));
        showToast(SynDB2Gateway.downLoadGateway(socketMrg)?getString(R.string.download_successful):getString(R.string.download_failed));
        WaitDialog.dismiss();
    }

    private void restoreGtewayDialog() {
        MessageDialog.show(getActivity(),getString(R.string.mine_prompt),getString(R.string.about_reset),getString(R.string.ok),new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                restoreGteway();
            }
        });
    }

    /**
     * Removes every stored light from the gateway by mesh address, then wipes the local tables and
     * syncs. With 10 lights, the 500 ms pauses alone take 5 s before the wait dialog is dismissed;
     * they run on a pool thread, so the screen keeps drawing the dialog meanwhile.
     */
    private void restoreGteway() {
        if(App.isConnect){
            WaitDialog.show(getActivity(),getString(R.string.restore));
            // The lights and the Activity are taken on the UI thread before the hand-off; the pool
            // thread uses these captured references, including for its runOnUiThread hop.
            final List<Light> list = SqliteDBMrg.getInstance().findAllLights();
            final Activity activity = getActivity();
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    for(int i=0;i<list.size();i++){
                        // Each light is removed by its mesh_addr, with null as the second
                        // argument.
                        socketMrg.removeLight(list.get(i).mesh_addr, null);
                        SystemClock.sleep(500);
                    }
                    // Back on the UI thread, the dialog is dismissed, then every local table is
                    // deleted, and only after that does the sync start.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WaitDialog.dismiss();
                            SqliteDBMrg.getInstance().deleteAllTable();
                            SynDB2Gateway.synGateway(socketMrg);
                        }
                    });
                }
            });
        }else{
            // Without a connection nothing is removed, either locally or on the gateway.
            showToast(getString(R.string.ple_connect_check));
        }

    }


}
