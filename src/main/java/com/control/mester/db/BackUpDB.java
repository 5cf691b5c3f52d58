/*
 * Gathers one list per database row type, covering lights, groups, schedules, last records and the
 * light-group links, so the contents of all these tables can be handled as one object. It has no
 * logic beyond getters and setters.
 */
package com.control.mester.db;

import com.control.mester.db.sqlite.LastRecord;
import com.control.mester.db.sqlite.Light;
import com.control.mester.db.sqlite.LightAndGroup;
import com.control.mester.db.sqlite.LightGroup;
import com.control.mester.db.sqlite.Schedule;

import java.util.List;

public class BackUpDB {

    private List<Light> light;//部件表
    private List<LightGroup> lightGroup;//部件组表
    /**
     * Rows of the Schedule table.
     */
    private List<Schedule> schedule;

    private List<LastRecord> lastRecord;//保存上次连接的蓝牙地址
    private List<LightAndGroup> lightAndGroups;//Light表和Group表多对多之间的中间表

    /**
     * Leaves all five lists null; read only the lists that have been set.
     */
    public BackUpDB() {
    }

    public void setLight(List<Light> light) {
        this.light = light;
    }

    public List<Light> getLight() {
        return light;
    }

    public void setLightGroup(List<LightGroup> lightGroup) {
        this.lightGroup = lightGroup;
    }

    public List<LightGroup> getLightGroup() {
        return lightGroup;
    }

    public void setSchedule(List<Schedule> schedule) {
        this.schedule = schedule;
    }

    public List<Schedule> getSchedule() {
        return schedule;
    }

    public void setLastRecord(List<LastRecord> lastRecord) {
        this.lastRecord = lastRecord;
    }

    public List<LastRecord> getLastRecord() {
        return lastRecord;
    }

    public List<LightAndGroup> getLightAndGroups() {
        return lightAndGroups;
    }

    public void setLightAndGroups(List<LightAndGroup> lightAndGroups) {
        this.lightAndGroups = lightAndGroups;
    }
}
