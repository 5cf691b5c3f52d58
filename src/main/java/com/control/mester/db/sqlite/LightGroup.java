/*
 * Mirrors one LightGroup table row as public fields, and is Serializable.
 */
package com.control.mester.db.sqlite;

import java.io.Serializable;

public class LightGroup implements Serializable
{

    public String name;
    public int state;
    public int groupId;
    public String group_addr;
    public String cwrgb;
}
