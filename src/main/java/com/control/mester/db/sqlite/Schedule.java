/*
 * Mirrors one Schedule table row. Hours, minutes and switchValue are strings because the table
 * stores them as varchar.
 */
package com.control.mester.db.sqlite;

import java.io.Serializable;

public class Schedule implements Serializable
{

    public int scheduleId;
    public int repeat;
    public String hours;
    public String minutes;
    public String mesh;
    public String scheduleLightId;
    public String scheduleGroupId;
    public String cwrgb;
    public String switchValue;
}
