/*
 * Lists the Wi-Fi access points the phone can see and marks the one it is connected to. Each time
 * the screen starts, the pull-to-refresh layout is triggered. Its listener rebuilds mLists in
 * getAllWifiList from the current connection info and SCLibrary's scan results, then hands the
 * list to WiFiAdapter in refreshData. mLists is created once and shared with the adapter, so every
 * refresh clears and refills that same object. The refresh needs initView to have already created
 * mLists and set the listener.
 */
package com.control.mester.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.control.mester.R;
import com.control.mester.adapter.WiFiAdapter;
import com.control.mester.app.App;
import com.control.mester.bean.WiFiInfoBean;
import com.control.mester.link.WiFiType;
import com.realtek.simpleconfiglib.SCLibrary;
import com.allezo.basemodel.base.BaseActivity;
import com.allezo.basemodel.utils.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class WiFiListActivity extends BaseActivity {
    private static final String TAG = "WiFiListActivity";
    @BindView(R.id.id_ib_back)
    ImageButton id_ib_back;
    @BindView(R.id.id_tv_title)
    TextView id_tv_title;
    @BindView(R.id.wifi_list_view)
    ListView mListView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private SCLibrary SCLib;
    private List<ScanResult> mScanResults;
    private List<WiFiInfoBean> mLists;
    private WiFiAdapter mAdapter;
    /**
     * Reset to false at the start of each getAllWifiList and set true only when a connection check
     * passes; the per-row IP and connected-flag checks read it.
     */
    private boolean WifiConnected = false;

    /**
     * Upper bound on scan results examined per refresh; hidden-SSID entries still count toward it,
     * so the list can hold fewer rows even when more networks were scanned.
     */
    private static final int APNumber = 100;

    @Override
    protected void initView() {
        id_tv_title.setText("手机路由");
        SCLib = App.getSCLibrary();
        // rtk_sc_init runs before WifiInit is given this activity, and both run before any scan
        // results are read in getAllWifiList.
        SCLib.rtk_sc_init();
        // Created here once; refreshData passes this same object to the adapter, so it must exist
        // before the first refresh.
        mLists = new ArrayList<>();
        SCLib.WifiInit(WiFiListActivity.this);
        initControls();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fires the refresh listener set in initControls, so the list is rescanned every time the
        // screen becomes visible again, not only on first launch.
        smartRefreshLayout.autoRefresh();
    }

    @OnClick(R.id.id_ib_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_ib_back:
                finish();
                break;
        }
    }

    private void initControls() {
        mAdapter = new WiFiAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new onWiFiOnItemClick());
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is rebuilt before the adapter is told about it; finishRefresh(200) then
                // closes the refresh indicator after a 200 ms delay.
                getAllWifiList();
                refreshData();
                smartRefreshLayout.finishRefresh(200);
            }
        });
    }


    class onWiFiOnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }


    private void getAllWifiList() {

        String name = "";
        String macname = "";
        String connected = "";
        int security;
        String Wifiip = "";

        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        WifiConnected = false;
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wifiManager.getConnectionInfo();
        // Any one of three checks counts as connected: the detailed state derived from the
        // supplicant state, the Wi-Fi NetworkInfo, or a COMPLETED supplicant state.
        if (WifiInfo.getDetailedStateOf(wi.getSupplicantState()) == NetworkInfo.DetailedState.CONNECTED || wifiNetworkInfo.isConnected() || wi.getSupplicantState() == SupplicantState.COMPLETED) {
            // getSSID usually returns the name wrapped in double quotes, so connected keeps the
            // raw form while name gets the stripped one; the BSSID is later matched against each
            // scan result.
            connected = wi.getSSID();
            macname = wi.getBSSID();

            // SSID without the surrounding quotes
            name = connected.indexOf("\"") == 0 ? connected.substring(1, connected.length() - 1) : connected;

            // the most significant byte is the last part of the IP address; it is taken unsigned,
            // as a last part from 128 makes the int negative
            int ip = wi.getIpAddress();
            int ip4 = ip >>> 24;
            ip &= 0xffffff;

            int ip3 = ip / 0x10000;
            ip %= 0x10000;

            int ip2 = ip / 0x100;

            StringBuilder sb = new StringBuilder();
            sb.append(String.valueOf(ip % 256)).append(".").append(String.valueOf(ip2)).append(".").append(String.valueOf(ip3)).append(".").append(String.valueOf(ip4));
            Wifiip = sb.toString();
            WifiConnected = true;
        }

        mScanResults = SCLib.WifiGetScanResults();

        // Cleared before refilling; because the adapter holds this same list, the old rows
        // disappear at the next notify even when no scan results arrive.
        APList_Clear();
        // A null scan result leaves the list empty after the clear above.
        if (mScanResults != null) {
            int ap_numb = 0;
            // i and ap_numb advance together, including on the continue below, so ap_numb indexes
            // the scan list and the loop stops after APNumber entries or at the list's end.
            for (int i = 0; i < mScanResults.size() && ap_numb < APNumber; i++, ap_numb++) {

                WiFiInfoBean bean = new WiFiInfoBean();
                if (ap_numb < APNumber) {
                    ScanResult mScanResult = mScanResults.get(ap_numb);

                    security = getSecurity(mScanResult);
                    if (mScanResult.SSID.length() == 0) // skip ap which ssid is hiding
                    {
                        continue;
                    }

                    bean.securityType = security;
                    bean.aliveFlag = 1;
                    bean.name = mScanResult.SSID;
                    bean.macAdrress = mScanResult.BSSID;
                    bean.connectedflag = false;
                    // When not connected, each row's IP is set to an empty string; the BSSID match
                    // below sets the IP and connectedflag of the row for the access point in use.
                    if (WifiConnected && connected.length() > 0) {
                        if (name.indexOf(connected) >= 0) {
                            bean.IP = Wifiip;
                        }
                    } else {
                        bean.IP = "";
                    }

                    // level is in dBm, so higher is stronger: above -60 maps to signal4, down to
                    // -70 signal3, down to -80 signal2, anything lower signal1; e.g. -65 fails the
                    // first two tests and gets signal3.
                    if (mScanResult.level > -50) {
                        bean.img = this.getResources().getDrawable(R.drawable.signal4);
                    } else if (mScanResult.level > -60) {
                        bean.img = this.getResources().getDrawable(R.drawable.signal4);
                    } else if (mScanResult.level > -70) {
                        bean.img = this.getResources().getDrawable(R.drawable.signal3);
                    } else if (mScanResult.level > -80) {
                        bean.img = this.getResources().getDrawable(R.drawable.signal2);
                    } else {
                        bean.img = this.getResources().getDrawable(R.drawable.signal1);
                    }
                    // Matching by BSSID rather than by name picks out the exact access point in
                    // use when several share one SSID.
                    if (WifiConnected && macname.equals(bean.macAdrress) && bean.name.length() > 0) {
                        bean.IP = Wifiip;
                        bean.connectedflag = true;
                    }
                    mLists.add(bean);

                    LogUtil.d("name:" + bean.name);
                }
            }
        }

    }

    /**
     * Checks the capabilities text in the order WEP, PSK, EAP, so a string naming both PSK and EAP
     * yields PSK; it returns the enum ordinal, so reordering SECURITY_TYPE changes the values
     * stored in the beans.
     */
    private int getSecurity(ScanResult result) {

        if (result.capabilities.contains("WEP"))
            return WiFiType.SECURITY_TYPE.SECURITY_WEP.ordinal();

        else if (result.capabilities.contains("PSK"))
            return WiFiType.SECURITY_TYPE.SECURITY_PSK.ordinal();

        else if (result.capabilities.contains("EAP"))
            return WiFiType.SECURITY_TYPE.SECURITY_EAP.ordinal();

        return WiFiType.SECURITY_TYPE.SECURITY_NONE.ordinal();
    }

    private void APList_Clear() {
        mLists.clear();
    }

    private void refreshData() {
        // setWiFiInfo only stores the reference, so notifyDataSetChanged is what makes the
        // ListView redraw the refilled list.
        mAdapter.setWiFiInfo(mLists);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_wifi_list;
    }
}
