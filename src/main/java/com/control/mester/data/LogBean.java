/*
 * Pairs a log message with its timestamp, formatted as 24-hour hours:minutes:seconds in the
 * default time zone.
 */
package com.control.mester.data;

import java.text.SimpleDateFormat;

public class LogBean {
    public String mTime;
    public String mLog;
    public LogBean(long time,String log){
        mTime = new SimpleDateFormat("HH:mm:ss").format(time);
        mLog = log;
    }
}
