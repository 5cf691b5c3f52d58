/*
 * Reads the SSID of the currently connected Wi-Fi network through the application context's
 * WifiManager, returning it exactly as WifiInfo reports it.
 */
package com.control.mester.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WiFiMrg {
    //得到链接wifi的ssid
    public static String getConnectWifiSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        return wifiInfo.getSSID();
    }
}
