/*
 * Shows the SSID of the Wi-Fi network the phone is on and lets the user either enter a password
 * for it or open a list of other networks. While the screen is in front, a Timer asks WiFiMrg for
 * the SSID every ten seconds on its own thread and hands the answer to the UI thread, which sets
 * WifiConnected and the SSID label. onResume starts that timer and onPause cancels it. The
 * password dialog opens only while WifiConnected is true. checkWiFi, GetAllWifiList and
 * APList_Clear scan through SCLibrary and fill a fixed table of at most APNumber entries, one for
 * each distinct, non-empty SSID.
 */
package com.control.mester.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.control.mester.R;
import com.control.mester.bean.ConfigurationDevice;
import com.control.mester.link.SCCtlOps;
import com.control.mester.link.WiFiType;
import com.control.mester.utils.WiFiMrg;
import com.kongzue.dialog.listener.InputDialogOkButtonClickListener;
import com.kongzue.dialog.v2.InputDialog;
import com.kongzue.dialog.v2.TipDialog;
import com.realtek.simpleconfiglib.SCLibrary;
import com.allezo.basemodel.base.BaseActivity;
import com.allezo.basemodel.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchWiFiActivity extends BaseActivity {

    @BindView(R.id.id_ib_back)
    ImageView id_ib_back;
    @BindView(R.id.id_tv_title)
    TextView id_tv_title;
    @BindView(R.id.id_tv_ssid)
    TextView id_tv_ssid;
    @BindView(R.id.id_current_layout)
    View id_current_layout;
    @BindView(R.id.id_other_layout)
    View id_other_layout;

    /**
     * Scanning helper that checkWiFi sets up with a message handler and this activity before any
     * scan.
     */
    private SCLibrary SCLib = new SCLibrary();
    private ScanResult g_ScanResult;
    /**
     * Latest results from SCLib.WifiGetScanResults; may be null, in which case GetAllWifiList
     * leaves the table cleared.
     */
    private List<ScanResult> mScanResults;
    private List<HashMap<String, Object>> wifiArrayList = new ArrayList<>();
    private ConfigurationDevice.DeviceInfo SelectedAPInfo;
    /**
     * Slot table indexed 0 to APNumber - 1; a slot counts as filled only while its aliveFlag is 1,
     * and APList_Clear resets every slot before each scan.
     */
    private ConfigurationDevice.DeviceInfo[] APInfo;
    /**
     * Caps both the slots read or written in APInfo and the number of scan results looked at.
     */
    private final static int APNumber = 100;
    /**
     * Sized in checkWiFi to the number of alive slots counted there.
     */
    private ConfigurationDevice.DeviceInfo[] deviceList;
    /**
     * Written both by the SSID timer, through runOnUiThread, and by GetAllWifiList; inputPwd reads
     * it to decide whether the password dialog may open.
     */
    private boolean WifiConnected;
    /**
     * Non-null only between startSSIDTimer and cancelSSIDTimer; that null check is what keeps at
     * most one timer running.
     */
    private Timer timer;

    @Override
    protected void initView() {
        id_tv_title.setText("选择路由器");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_wifi;
    }

    /**
     * The current-network row passes the label text, which is the last polled SSID, to inputPwd.
     */
    @OnClick({R.id.id_ib_back, R.id.id_current_layout,R.id.id_other_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_ib_back:
                finish();
                break;
            case R.id.id_current_layout:
                String text = id_tv_ssid.getText().toString();
                inputPwd(text);
                break;
            case R.id.id_other_layout:
                startActivity(WiFiListActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started again on each resume, as onPause cancels it. startSSIDTimer does nothing while a
        // timer already exists, so repeated onResume calls never stack timers.
        startSSIDTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelSSIDTimer();
    }

    /**
     * The first poll runs at once (delay 0), then every 10000 ms.
     */
    private void startSSIDTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new task(), 0, 10000L);
        }
    }

    /**
     * Runs on the Timer's background thread: only the SSID lookup happens here, while the field
     * and the label are touched inside runOnUiThread.
     */
    class task extends TimerTask {

        @Override
        public void run() {
            final String result = WiFiMrg.getConnectWifiSSID(SearchWiFiActivity.this);
            LogUtil.d("result:" + result);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty result or the literal "<unknown ssid>" counts as not connected; the
                    // label shows the raw result either way, so it can read "<unknown ssid>".
                    if (!TextUtils.isEmpty(result) && !result.equals("<unknown ssid>")) {
                        WifiConnected = true;
                    } else {
                        WifiConnected = false;
                    }
                    id_tv_ssid.setText(result);
                }
            });
        }
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so the field is dropped and the next
     * startSSIDTimer builds a new one.
     */
    private void cancelSSIDTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden row takes no space in the layout.
     */
    private void showWiFiLayout(boolean isShow) {
        id_current_layout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Blocks the calling thread: when Wi-Fi is off it switches it on, checks once a second until
     * the WifiManager reports it enabled, then starts a scan and waits 2.5 s so results exist
     * before GetAllWifiList reads them.
     */
    private void checkWiFi() {
        SCLib.rtk_sc_init();
        SCLib.TreadMsgHandler = new WiFiMsgHandler();
        SCLib.WifiInit(this);
        WifiManager wifi = (WifiManager) SearchWiFiActivity.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi.isWifiEnabled() == false) {
            SCLib.WifiOpen();
            while (true) {
                SystemClock.sleep(1000);
                wifi = (WifiManager) SearchWiFiActivity.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifi.isWifiEnabled()) {
                    break;
                }

            }
            SCLib.WifiStartScan();
            SystemClock.sleep(2500);
        }

        int WiFiCount = 0;

        GetAllWifiList();//Get WiFi list.

        // Counts alive slots among the first min(scan result count, APNumber) entries.
        for (int i = 0; (i < mScanResults.size()) && (i < APNumber); i++) {
            if (APInfo[i].getaliveFlag() == 1) {
                WiFiCount++;
            }
        }

        deviceList = new ConfigurationDevice.DeviceInfo[WiFiCount];

        for (int i = 0; i < WiFiCount; i++) {
            if (i < APNumber && APInfo[i] != null && APInfo[i].getaliveFlag() == 1) {
                deviceList[i] = new ConfigurationDevice.DeviceInfo();
                deviceList[i] = APInfo[i];
            }
        }
    }

    /**
     * Reads the current connection, then walks the scan results into APInfo. The phone counts as
     * connected when any of three signals agrees: the supplicant's detailed state is CONNECTED,
     * the TYPE_WIFI NetworkInfo is connected, or the supplicant state is COMPLETED.
     */
    private void GetAllWifiList() {
        int ipAddress = 0;
        String Connected_SSID = "";
        String Connected_BSSID = "";
        String Connected_SSID_ONLY = "";
        String Connected_IP = "";
        int i;
        int j;
        int k;
        ConnectivityManager mConnectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        WifiConnected = false;
        WifiManager wifi_service = (WifiManager) SearchWiFiActivity.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifi_service.getConnectionInfo();

        if ((WifiInfo.getDetailedStateOf(wifiinfo.getSupplicantState()) == NetworkInfo.DetailedState.CONNECTED || info.isConnected() == true || wifiinfo.getSupplicantState() == SupplicantState.COMPLETED)) {
            Connected_SSID = wifiinfo.getSSID();
            Connected_BSSID = wifiinfo.getBSSID();
            // Android returns the SSID wrapped in double quotes when it decodes as UTF-8;
            // stripping the first and last character turns "\"Home\"" into Home.
            if (Connected_SSID.indexOf("\"") == 0) {
                Connected_SSID_ONLY = Connected_SSID.substring(1, Connected_SSID.length() - 1);
            } else {
                Connected_SSID_ONLY = Connected_SSID;
            }
            ipAddress = wifiinfo.getIpAddress();
            i = (ipAddress / (256 * 256 * 256));
            j = (ipAddress % (256 * 256 * 256) / (256 * 256));
            k = (ipAddress % (256 * 256 * 256) % (256 * 256) / 256);
            Connected_IP = String.valueOf((ipAddress % (256 * 256 * 256) % (256 * 256) % 256)) + "." + String.valueOf(k) + "." + String.valueOf(j) + "." + String.valueOf(i);
            WifiConnected = true;
        }
        mScanResults = SCLib.WifiGetScanResults();
        APList_Clear();
        wifiArrayList.clear();
        if (mScanResults != null) {
            j = 0;
            // i indexes scan results and j the slot; both advance together, so a skipped result
            // leaves its slot at aliveFlag 0, and at most APNumber results are read.
            for (i = 0; (i < mScanResults.size()) && (j < APNumber); i++, j++) {
                if (i >= APNumber) {
                    break;
                }

                g_ScanResult = mScanResults.get(i);
                // Results with an empty SSID (hidden networks) are left out.
                if (g_ScanResult.SSID.length() == 0) {
                    continue;
                }

                // skip SSIDs that are already in the list
                boolean isThere = false;
                // Every slot is checked, but only alive ones are compared, so the first result
                // with a given SSID keeps the slot and later results with that SSID are dropped.
                for (k = 0; k < APNumber; k++) {
                    if (APInfo[k].getaliveFlag() == 1) {
                        if (g_ScanResult.SSID.equals(APInfo[k].getName())) {
                            isThere = true;
                            continue;
                        }
                    }
                }

                if (isThere) {
                    continue;
                }

                if ((SCCtlOps.ConnectedSSID != null) && (SCCtlOps.ConnectedSSID.length() > 0)) {
                    if ((SCCtlOps.ConnectedSSID.equals(g_ScanResult.SSID) == true)) {
                        SCLib.isWifiConnected(SCCtlOps.ConnectedSSID);
                    }
                }

                // Stores the ordinal from getSecurity, not the enum itself.
                APInfo[j].setsecurityType(getSecurity(g_ScanResult));
                APInfo[j].setaliveFlag(1);
                APInfo[j].setName(g_ScanResult.SSID);
                APInfo[j].setmacAdrress(g_ScanResult.BSSID);
                APInfo[j].setconnectedflag(false);
                if (WifiConnected == true) {
                    if (Connected_SSID.length() > 0) {
                        if (Connected_SSID_ONLY.indexOf(Connected_SSID) >= 0) {
                            APInfo[j].setIP(Connected_IP);
                        }
                    }
                } else {
                    APInfo[j].setIP("");
                }
                // RSSI in dBm: above -60 shows signal4, above -70 signal3, above -80 signal2, else
                // signal1; for example -65 gives signal3.
                if (g_ScanResult.level > -50) {
                    APInfo[j].setimg(getResources().getDrawable(R.drawable.signal4));
                } else if (g_ScanResult.level > -60) {
                    APInfo[j].setimg(getResources().getDrawable(R.drawable.signal4));
                } else if (g_ScanResult.level > -70) {
                    APInfo[j].setimg(getResources().getDrawable(R.drawable.signal3));
                } else if (g_ScanResult.level > -80) {
                    APInfo[j].setimg(getResources().getDrawable(R.drawable.signal2));
                } else {
                    APInfo[j].setimg(getResources().getDrawable(R.drawable.signal1));
                }

                // The slot whose BSSID matches the connected BSSID is marked connected, and its
                // values are copied into SelectedAPInfo, which APList_Clear recreated for this
                // scan.
                if (WifiConnected == true) {
                    if (Connected_BSSID.equals(APInfo[j].getmacAdrress())) {
                        if (APInfo[j].getName().length() > 0) {
                            APInfo[j].setIP(Connected_IP);
                            APInfo[j].setconnectedflag(true);
                            SelectedAPInfo.setconnectedflag(true);
                            SelectedAPInfo.setName(APInfo[j].getName());
                            SelectedAPInfo.setaliveFlag(1);
                            SelectedAPInfo.setimg(APInfo[j].getimg());
                            SelectedAPInfo.setIP(APInfo[j].getIP());
                            SelectedAPInfo.setmacAdrress(APInfo[j].getmacAdrress());
                            SelectedAPInfo.setsecurityType(APInfo[j].getsecurityType());
                        }
                    }
                }
            }
        }
    }

    /**
     * Empties every one of the APNumber slots (aliveFlag 0, blank strings, no image) and swaps
     * SelectedAPInfo for a new blank object, so nothing from an earlier scan survives.
     */
    private void APList_Clear() {
        int i = 0;
        for (i = 0; i < APNumber; i++) {
            APInfo[i].setconnectedflag(false);
            APInfo[i].setaliveFlag(0);
            APInfo[i].setName("");
            APInfo[i].setIP("");
            APInfo[i].setmacAdrress("");
            APInfo[i].setsecurityType(0);
            APInfo[i].setimg(null);
        }

        SelectedAPInfo = new ConfigurationDevice.DeviceInfo();
        SelectedAPInfo.setconnectedflag(false);
        SelectedAPInfo.setaliveFlag(0);
        SelectedAPInfo.setName("");
        SelectedAPInfo.setIP("");
        SelectedAPInfo.setmacAdrress("");
        SelectedAPInfo.setsecurityType(0);
        SelectedAPInfo.setimg(null);
    }

    /**
     * Checks the capabilities string in the order WEP, PSK, EAP and the first match wins;
     * "[WPA2-PSK-CCMP][ESS]" gives SECURITY_PSK, and a string with none of the three gives
     * SECURITY_NONE.
     */
    private static int getSecurity(ScanResult result)
    {
        if (result.capabilities.contains("WEP"))
        {
            return WiFiType.SECURITY_TYPE.SECURITY_WEP.ordinal();
        }
        else if (result.capabilities.contains("PSK"))
        {
            return WiFiType.SECURITY_TYPE.SECURITY_PSK.ordinal();
        }
        else if (result.capabilities.contains("EAP"))
        {
            return WiFiType.SECURITY_TYPE.SECURITY_EAP.ordinal();
        }
        else
            return WiFiType.SECURITY_TYPE.SECURITY_NONE.ordinal();
    }

    /**
     * Without a Wi-Fi connection only a tip dialog is shown; otherwise an input dialog titled with
     * the SSID opens, and an empty password just closes it.
     */
    private void inputPwd(String ssid) {
        if (!WifiConnected) {
            TipDialog.show(this, "请先连接WiFi", 0, 1);
            return;
        }
        InputDialog.show(this, ssid, "请输入正确WiFi密码：", new InputDialogOkButtonClickListener() {
            @Override
            public void onClick(Dialog dialog, String password) {
                if (TextUtils.isEmpty(password)){
                    dialog.dismiss();
                    return;
                }
            }
        });
    }

    /**
     * Receives messages from SCLib once checkWiFi has registered it; every msg.what is only
     * logged.
     */
    class WiFiMsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.d("Handler msg:" + msg.what);
            switch (msg.what) {

            }
        }
    }

    private void openWifiDialog() {}
}
