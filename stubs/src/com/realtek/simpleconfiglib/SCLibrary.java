// Stand-in for com.realtek.simpleconfiglib.SCLibrary (Realtek Simple Config SDK): only the WiFi
// calls the app makes, answered by Android's WifiManager. It sends no chip configuration and posts
// no messages to TreadMsgHandler.
package com.realtek.simpleconfiglib;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import java.util.List;

public class SCLibrary {

    /** Where the SDK would post its messages; kept as the app sets it. */
    public Handler TreadMsgHandler;

    private WifiManager mWifiManager;

    public SCLibrary() {
    }

    /** The SDK's set-up; the stand-in has nothing to prepare. */
    public void rtk_sc_init() {
    }

    /** Keeps the WifiManager of the application context. */
    public void WifiInit(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void WifiOpen() {
        if (mWifiManager != null) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    public void WifiStartScan() {
        if (mWifiManager != null) {
            mWifiManager.startScan();
        }
    }

    /** The latest scan results; null before WifiInit. */
    public List<ScanResult> WifiGetScanResults() {
        if (mWifiManager == null) {
            return null;
        }
        return mWifiManager.getScanResults();
    }

    /** Whether the phone's current WiFi connection has this SSID. */
    public boolean isWifiConnected(String ssid) {
        if (mWifiManager == null || ssid == null) {
            return false;
        }
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return false;
        }
        String current = info.getSSID();
        if (current.length() >= 2 && current.startsWith("\"") && current.endsWith("\"")) {
            current = current.substring(1, current.length() - 1);
        }
        return ssid.equals(current);
    }
}
