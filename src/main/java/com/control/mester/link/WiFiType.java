package com.control.mester.link;

public class WiFiType {
    /**
     * Stored by ordinal, so the order is part of the stored values.
     */
    public enum SECURITY_TYPE {
        SECURITY_NONE,
        SECURITY_WEP,
        SECURITY_PSK,
        SECURITY_EAP
    }
}
