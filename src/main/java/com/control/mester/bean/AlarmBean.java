/*
 * Holds five string fields and one int field, set together by the six-argument constructor or left
 * at their defaults by the empty one.
 */
package com.control.mester.bean;

public class AlarmBean {

    public String A,T,H,M,C;//给灯发送的
    public int D;

    public AlarmBean() {
    }

    public AlarmBean(String a, String t, String h, String m, String c,int d) {
        A = a;
        T = t;
        H = h;
        M = m;
        C = c;
        D = d;
    }
}
