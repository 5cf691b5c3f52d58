/*
 * One row of the Light_REF_Group join table, pairing a light's mesh address with a group address.
 */
package com.control.mester.db.sqlite;

public class LightAndGroup
{
    public String light_addr;
    public String group_addr;

    public LightAndGroup() {
    }

    public LightAndGroup(String light_addr, String group_addr) {
        this.light_addr = light_addr;
        this.group_addr = group_addr;
    }
}
