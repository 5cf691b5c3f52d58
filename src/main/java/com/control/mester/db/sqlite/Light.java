/*
 * Mirrors a row of the Light table as public fields and is Serializable. lightGroupId has no
 * column of that name in the Light table.
 */
package com.control.mester.db.sqlite;

import java.io.Serializable;

public class Light implements Serializable
{
    public String name;
    public int lightId;
    public int state;//Light状态
    public int brightness;
    public int brightness_lock;
    public int scene;
    public String cwrgb;
    public String bt_addr;
    public String mesh_addr;
    public String udb;
    public String lightGroupId;

}
