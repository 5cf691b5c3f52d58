/*
 * Keeps process-wide connection state in one static field that any class can read.
 */
package com.control.mester.link;

public class SCCtlOps {
    //当前连接的路由SSID，未连接时为null
    public static String ConnectedSSID;
}
