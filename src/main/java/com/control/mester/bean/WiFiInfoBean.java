/*
 * Plain mutable holder for one Wi-Fi network's details, with a Drawable icon kept alongside the
 * text and number fields for display.
 */
package com.control.mester.bean;

import android.graphics.drawable.Drawable;

//"SSID","secuType","RSSI","connectedflag","IP address","MAC address"
public class WiFiInfoBean {
    public boolean connectedflag;
    public int signalLevel;
    public String name;
    public String macAdrress;
    public String IP;
    public int securityType;
    public String securityTypeStr;
    public int aliveFlag;
    public Drawable img;
}
