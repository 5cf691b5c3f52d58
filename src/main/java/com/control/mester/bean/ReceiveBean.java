/*
 * Serializable message record holding an address, text, type and signal strength.
 */
package com.control.mester.bean;

import java.io.Serializable;

public class ReceiveBean  implements Serializable {

    public long bt_addr;
    public String msg;
    public int type;//标识消息类型
    public int rssi;

    public ReceiveBean() {
    }

    /**
     * Two records are equal when bt_addr and msg match, whatever their type and rssi. msg must be
     * non-null here and in hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReceiveBean that = (ReceiveBean) o;
        if (bt_addr != that.bt_addr) return false;
        return msg.equals(that.msg);
    }

    @Override
    public int hashCode() {
        // Combined as a long, then cut to int, and it uses the same two fields as equals.
        return (int) (bt_addr * 31L + msg.hashCode());
    }
}
