/*
 * Stores lights, light groups, schedules, light-to-group links and a last-address record in a
 * SQLite database reached through a DBHelper. Callers usually go through getInstance, which lazily
 * builds one shared manager tied to the application Context. Every public operation opens a
 * writable connection, runs one bound statement or query, and closes the connection before
 * returning, so no cursor or connection outlives a call. Query methods copy each row into a new
 * model object, reading columns by name, and return a new list that is empty rather than null when
 * nothing matches. Lights and groups are keyed by their bt_addr and group_addr strings, which also
 * join them through Light_REF_Group.
 */
package com.control.mester.db.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.control.mester.app.App;

import java.util.ArrayList;
import java.util.List;

public class SqliteDBMrg {

    /**
     * Read outside the lock in getInstance; volatile ensures a thread that skips the synchronized
     * block sees a fully constructed manager.
     */
    private static volatile SqliteDBMrg instance;


    /**
     * The first null check avoids locking once the manager exists. The second check, inside the
     * lock, stops two threads that both saw null from each building one. The Context is whatever
     * App.getInstance() returns on the first call, and it is kept from then on.
     */
    public static SqliteDBMrg getInstance() {
        if (instance == null) {
            synchronized (SqliteDBMrg.class) {
                if (instance == null) {
                    instance = new SqliteDBMrg(App.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so code can also build managers with its own Context; each such
     * manager has its own DBHelper, apart from the shared instance.
     */
    public SqliteDBMrg(Context context) {
        dbhelper = new DBHelper(context);
    }

    /**
     * Assigned once in the constructor and used by every method to open a connection. The helper
     * is kept, while each connection it hands out is closed after use.
     */
    private DBHelper dbhelper;

    public void addLight(Light light) {
        // light.lightGroupId is written to the group_addr column, the same column findAllLights
        // reads back into lightGroupId. light_id is left out of the insert, so its value comes
        // from the table.
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        db.execSQL(
                "insert into Light(name,state,brightness,brightness_lock,scene,bt_addr,mesh_addr,udb,cwrgb,group_addr) " +
                        "values(?,?,?,?,?,?,?,?,?,?)",
                new Object[]{light.name, light.state, light.brightness, light.brightness_lock, light.scene, light.bt_addr, light.mesh_addr, light.udb, light.cwrgb, light.lightGroupId});
        // Because the connection is closed here, the next call's getWritableDatabase opens a fresh
        // one.
        db.close();
    }


    public void deleteLight(String bt_addr) {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // A bt_addr that matches no row deletes nothing and raises no error. A null argument binds
        // SQL NULL, which never satisfies "=". No statement here touches Light_REF_Group or
        // Schedule.
        db.execSQL("delete from Light where bt_addr=?", new Object[]{bt_addr});
        db.close();
    }

    public void updateLightName(String bt_addr, String lightName) {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        db.execSQL("PRAGMA foreign_keys=ON");
        db.execSQL("update  Light SET name = ? where bt_addr=?", new Object[]{lightName, bt_addr});
        db.close();
    }

    public void updateLightTheGroupName(String group_addr, String lightGroupName) {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        db.execSQL("PRAGMA foreign_keys=ON");
        // Renames only the LightGroup row, matched on group_addr; lights in the group are
        // unchanged.
        db.execSQL("update  LightGroup SET name = ? where group_addr=?", new Object[]{lightGroupName, group_addr});
        db.close();
    }

    /**
     * The row is matched on the bt_addr column. No error is raised if no row matches.
     */
    public void updateLightCWRGB(String cwrgb, String state, String bt_addr) {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        db.execSQL("PRAGMA foreign_keys=ON");
        db.execSQL("update  Light SET cwrgb = ?,state=? where bt_addr=?", new Object[]{cwrgb, state, bt_addr});
        db.close();
    }

    public void updateLightGroupCWRGB(String cwrgb, String state, String group_addr) {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        db.execSQL("PRAGMA foreign_keys=ON");
        // Only the group row's cwrgb and state change. Member Light rows keep their own values,
        // which updateLightCWRGB sets one bt_addr at a time.
        db.execSQL("update  LightGroup SET cwrgb = ?,state=? where group_addr=?", new Object[]{cwrgb, state, group_addr});
        db.close();
    }

    public List<Light> findAllLights() {
        List<Light> lights = new ArrayList<>();
        // A writable connection is opened even though this only reads. There is no ORDER BY, so
        // list order is whatever SQLite returns.
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from Light ", null);
        while (cursor.moveToNext()) {
            Light light = new Light();
            light.lightId = cursor.getInt(cursor.getColumnIndex("light_id"));
            light.name = cursor.getString(cursor.getColumnIndex("name"));
            light.state = cursor.getInt(cursor.getColumnIndex("state"));
            light.brightness = cursor.getInt(cursor.getColumnIndex("brightness"));
            light.brightness_lock = cursor.getInt(cursor.getColumnIndex("brightness_lock"));
            light.scene = cursor.getInt(cursor.getColumnIndex("scene"));
            light.bt_addr = cursor.getString(cursor.getColumnIndex("bt_addr"));
            light.mesh_addr = cursor.getString(cursor.getColumnIndex("mesh_addr"));
            light.udb = cursor.getString(cursor.getColumnIndex("udb"));
            light.cwrgb = cursor.getString(cursor.getColumnIndex("cwrgb"));
            light.lightGroupId = cursor.getString(cursor.getColumnIndex("group_addr"));
            lights.add(light);
        }
        // The cursor is closed before its connection, so the query's resources are released while
        // the database is still open.
        cursor.close();
        db.close();
        return lights;
    }

    public void addGroup(LightGroup lightGroup) {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // groupId is not bound; findAllGroups and findGroupsByAddress read it back from group_id.
        db.execSQL(
                "insert into LightGroup(name,group_addr,cwrgb,state) " +
                        "values(?,?,?,?)",
                new Object[]{lightGroup.name, lightGroup.group_addr, lightGroup.cwrgb, lightGroup.state});
        db.close();
    }

    public void deleteLightGroup(String group_addr) {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // Only the group row is deleted. Its Light_REF_Group links and any schedules naming it are
        // left in place here.
        db.execSQL("delete from LightGroup where group_addr=?", new Object[]{group_addr});
        db.close();
    }

    public List<LightGroup> findAllGroups() {
        List<LightGroup> lightGroups = new ArrayList<>();
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // Same pattern as findAllLights: one LightGroup per row, and an empty table gives an empty
        // list.
        Cursor cursor = db.rawQuery("select * from LightGroup ", null);
        while (cursor.moveToNext()) {
            LightGroup lightGroup = new LightGroup();
            lightGroup.groupId = cursor.getInt(cursor.getColumnIndex("group_id"));
            lightGroup.name = cursor.getString(cursor.getColumnIndex("name"));
            lightGroup.group_addr = cursor.getString(cursor.getColumnIndex("group_addr"));
            lightGroup.cwrgb = cursor.getString(cursor.getColumnIndex("cwrgb"));
            lightGroup.state = cursor.getInt(cursor.getColumnIndex("state"));
            lightGroups.add(lightGroup);
        }
        cursor.close();
        db.close();
        return lightGroups;
    }

    public void addSchedule(Schedule schedule) {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // schedule_id is not bound. The value findAllSchedule later reads for it is the key that
        // deleteSchedule and updateSchedule use.
        db.execSQL(
                "insert into Schedule(hours,minutes,mesh,repeat,switchValue,cwrgb,scheduleLightId,scheduleGroupId) " +
                        "values(?,?,?,?,?,?,?,?)",
                new Object[]{schedule.hours, schedule.minutes, schedule.mesh, schedule.repeat, schedule.switchValue, schedule.cwrgb, schedule.scheduleLightId, schedule.scheduleGroupId});
        db.close();
    }

    public void deleteSchedule(int scheduleId) {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        db.execSQL("delete from Schedule where schedule_id=?", new Object[]{scheduleId});
        db.close();
    }

    public void updateSchedule(Schedule schedule) {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // Every data column is rewritten from the object, so any field left unset on the passed
        // Schedule replaces the stored value. The row is chosen by schedule.scheduleId; an id with
        // no row changes nothing.
        db.execSQL("update  Schedule SET hours = ?,minutes=?,mesh=?,repeat=?,switchValue=?,cwrgb=?,scheduleLightId=?,scheduleGroupId=? where schedule_id=?", new Object[]{schedule.hours, schedule.minutes, schedule.mesh, schedule.repeat, schedule.switchValue, schedule.cwrgb, schedule.scheduleLightId, schedule.scheduleGroupId, schedule.scheduleId});
        db.close();
    }

    public List<Schedule> findAllSchedule() {
        List<Schedule> schedules = new ArrayList<>();
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // hours, minutes and switchValue are read as strings and repeat as an int, matching how
        // addSchedule bound them.
        Cursor cursor = db.rawQuery("select * from Schedule", null);
        while (cursor.moveToNext()) {
            Schedule schedule = new Schedule();
            schedule.scheduleId = cursor.getInt(cursor.getColumnIndex("schedule_id"));
            schedule.hours = cursor.getString(cursor.getColumnIndex("hours"));
            schedule.minutes = cursor.getString(cursor.getColumnIndex("minutes"));
            schedule.mesh = cursor.getString(cursor.getColumnIndex("mesh"));
            schedule.repeat = cursor.getInt(cursor.getColumnIndex("repeat"));
            schedule.switchValue = cursor.getString(cursor.getColumnIndex("switchValue"));
            schedule.cwrgb = cursor.getString(cursor.getColumnIndex("cwrgb"));
            schedule.scheduleLightId = cursor.getString(cursor.getColumnIndex("scheduleLightId"));
            schedule.scheduleGroupId = cursor.getString(cursor.getColumnIndex("scheduleGroupId"));
            schedules.add(schedule);
        }
        cursor.close();
        db.close();
        return schedules;
    }

    public List<Schedule> findSchedulesByLightID(String mesh_addr) {
        List<Schedule> schedules = new ArrayList<>();
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // The argument is compared with scheduleLightId, the value addSchedule stored from
        // schedule.scheduleLightId. The explicit column list yields the same column names as
        // select *, so the mapping below matches findAllSchedule.
        Cursor cursor = db.rawQuery("select schedule_id, hours ,minutes,mesh,repeat,switchValue,cwrgb,scheduleLightId,scheduleGroupId from Schedule  where scheduleLightId=?", new String[]{mesh_addr});

        while (cursor.moveToNext()) {
            Schedule schedule = new Schedule();
            schedule.scheduleId = cursor.getInt(cursor.getColumnIndex("schedule_id"));
            schedule.hours = cursor.getString(cursor.getColumnIndex("hours"));
            schedule.minutes = cursor.getString(cursor.getColumnIndex("minutes"));
            schedule.mesh = cursor.getString(cursor.getColumnIndex("mesh"));
            schedule.repeat = cursor.getInt(cursor.getColumnIndex("repeat"));
            schedule.switchValue = cursor.getString(cursor.getColumnIndex("switchValue"));
            schedule.cwrgb = cursor.getString(cursor.getColumnIndex("cwrgb"));
            schedule.scheduleLightId = cursor.getString(cursor.getColumnIndex("scheduleLightId"));
            schedule.scheduleGroupId = cursor.getString(cursor.getColumnIndex("scheduleGroupId"));
            schedules.add(schedule);
        }
        cursor.close();
        db.close();
        return schedules;
    }

    public List<Schedule> findSchedulesByGroupID(String group_addr) {
        List<Schedule> schedules = new ArrayList<>();
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // Same as findSchedulesByLightID, except that rows are filtered on scheduleGroupId.
        Cursor cursor = db.rawQuery("select schedule_id, hours ,minutes,mesh,repeat,switchValue,cwrgb,scheduleLightId,scheduleGroupId from Schedule  where scheduleGroupId=?", new String[]{group_addr});
        while (cursor.moveToNext()) {
            Schedule schedule = new Schedule();
            schedule.scheduleId = cursor.getInt(cursor.getColumnIndex("schedule_id"));
            schedule.hours = cursor.getString(cursor.getColumnIndex("hours"));
            schedule.minutes = cursor.getString(cursor.getColumnIndex("minutes"));
            schedule.mesh = cursor.getString(cursor.getColumnIndex("mesh"));
            schedule.repeat = cursor.getInt(cursor.getColumnIndex("repeat"));
            schedule.switchValue = cursor.getString(cursor.getColumnIndex("switchValue"));
            schedule.cwrgb = cursor.getString(cursor.getColumnIndex("cwrgb"));
            schedule.scheduleLightId = cursor.getString(cursor.getColumnIndex("scheduleLightId"));
            schedule.scheduleGroupId = cursor.getString(cursor.getColumnIndex("scheduleGroupId"));
            schedules.add(schedule);
        }
        cursor.close();
        db.close();
        return schedules;
    }

    /**
     * Returns the LightGroup rows whose group_addr equals the argument, usually zero or one.
     */
    public List<LightGroup> findGroupsByAddress(String group_addr) {
        List<LightGroup> lightGroups = new ArrayList<>();
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select group_id, name ,group_addr,cwrgb,state from LightGroup where group_addr=?", new String[]{group_addr});
        while (cursor.moveToNext()) {
            LightGroup lightGroup = new LightGroup();
            lightGroup.groupId = cursor.getInt(cursor.getColumnIndex("group_id"));
            lightGroup.name = cursor.getString(cursor.getColumnIndex("name"));
            lightGroup.group_addr = cursor.getString(cursor.getColumnIndex("group_addr"));
            lightGroup.cwrgb = cursor.getString(cursor.getColumnIndex("cwrgb"));
            lightGroup.state = cursor.getInt(cursor.getColumnIndex("state"));
            lightGroups.add(lightGroup);
        }
        cursor.close();
        db.close();
        return lightGroups;
    }

    public void addLastRecord(LastRecord lastRecord) {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // Each call adds a new row rather than replacing one, so findLastRecord can return
        // several. updateLastRecord rewrites an existing row by record_id instead.
        db.execSQL(
                "insert into LastRecord(lastAddress) " +
                        "values(?)",
                new Object[]{lastRecord.lastAddress});
        db.close();
    }

    public void deleteLastRecord(int LastRecordId) {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        db.execSQL("delete from LastRecord where record_id=?", new Object[]{LastRecordId});
        db.close();
    }

    public List<LastRecord> findLastRecord() {
        List<LastRecord> lastRecordList = new ArrayList<>();
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from LastRecord ", null);
        while (cursor.moveToNext()) {
            LastRecord lastRecord = new LastRecord();
            // record_id becomes LastRecordId, the key taken by updateLastRecord and
            // deleteLastRecord.
            lastRecord.LastRecordId = cursor.getInt(cursor.getColumnIndex("record_id"));
            lastRecord.lastAddress = cursor.getString(cursor.getColumnIndex("lastAddress"));
            lastRecordList.add(lastRecord);
        }
        cursor.close();
        db.close();
        return lastRecordList;
    }

    public void updateLastRecord(int LastRecordId, String lastAddress) {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // An id with no row changes nothing, so calling this before any addLastRecord has no
        // effect.
        db.execSQL("update  LastRecord SET lastAddress = ? where record_id=?", new Object[]{lastAddress, LastRecordId});
        db.close();
    }


    public void deleteLightTable() {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // DELETE without WHERE empties the table but keeps its definition. No other table is
        // cleared by this call.
        db.execSQL("DELETE FROM Light");
        db.close();
    }


    public void deleteLightGroupTable() {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        db.execSQL("DELETE FROM LightGroup");
        db.close();
    }

    public void deleteLightScheduleTable() {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        db.execSQL("DELETE FROM Schedule");
        db.close();
    }


    public void addLightAndGroup(LightAndGroup lightAndGroup) {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // The link stores a light's bt_addr as light_addr next to a group_addr. Nothing here
        // checks whether the same pair is already present.
        db.execSQL(
                "insert into Light_REF_Group(light_addr,group_addr) " +
                        "values(?,?)",
                new Object[]{lightAndGroup.light_addr, lightAndGroup.group_addr});
        db.close();
    }

    public List<Light> findLightFromGroup(String group_addr) {
        List<Light> lights = new ArrayList<>();
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // This is an inner join, so a link whose light_addr has no matching Light.bt_addr returns
        // nothing. String.valueOf turns a null argument into the text "null", which then matches
        // only group_addr values equal to that text.
        Cursor cursor = db.rawQuery("select * from Light,Light_REF_Group where Light_REF_Group.group_addr=? and Light_REF_Group.light_addr = Light.bt_addr", new String[]{String.valueOf(group_addr)});
        while (cursor.moveToNext()) {
            Light light = new Light();
            light.lightId = cursor.getInt(cursor.getColumnIndex("light_id"));
            light.name = cursor.getString(cursor.getColumnIndex("name"));
            light.state = cursor.getInt(cursor.getColumnIndex("state"));
            light.brightness = cursor.getInt(cursor.getColumnIndex("brightness"));
            light.brightness_lock = cursor.getInt(cursor.getColumnIndex("brightness_lock"));
            light.scene = cursor.getInt(cursor.getColumnIndex("scene"));
            light.bt_addr = cursor.getString(cursor.getColumnIndex("bt_addr"));
            light.mesh_addr = cursor.getString(cursor.getColumnIndex("mesh_addr"));
            light.udb = cursor.getString(cursor.getColumnIndex("udb"));
            light.cwrgb = cursor.getString(cursor.getColumnIndex("cwrgb"));
            // With select * over both tables, there is a group_addr column from Light and another
            // from Light_REF_Group. getColumnIndex returns one of them by name.
            light.lightGroupId = cursor.getString(cursor.getColumnIndex("group_addr"));
            lights.add(light);
        }
        cursor.close();
        db.close();
        return lights;
    }


    public List<LightAndGroup> findLightRefGroup() {
        List<LightAndGroup> lightAndGroups = new ArrayList<>();
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // Link rows are returned as stored, with no join, so an address may refer to a light or
        // group row that has since been deleted.
        Cursor cursor = db.rawQuery("select * from Light_REF_Group ", null);
        while (cursor.moveToNext()) {
            LightAndGroup lightAndGroup = new LightAndGroup();
            lightAndGroup.light_addr = cursor.getString(cursor.getColumnIndex("light_addr"));
            lightAndGroup.group_addr = cursor.getString(cursor.getColumnIndex("group_addr"));
            lightAndGroups.add(lightAndGroup);
        }
        cursor.close();
        db.close();
        return lightAndGroups;
    }


    public void deleteLightRefGroup(String light_addr, String group_addr) {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // Both addresses must match, so this removes just that one link; the Light and LightGroup
        // rows stay.
        db.execSQL("delete from Light_REF_Group where Light_REF_Group.light_addr=? and Light_REF_Group.group_addr=?", new Object[]{light_addr, group_addr});
        db.close();
    }


    /**
     * This no-argument overload empties the whole link table; deleteAllTable relies on it.
     */
    public void deleteLightRefGroup() {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        db.execSQL("DELETE FROM Light_REF_Group");
        db.close();
    }

    /**
     * Each step opens and closes its own connection, so the four deletions are separate statements
     * with no shared transaction. If one throws, the tables cleared before it stay empty.
     * LastRecord is not among the tables cleared.
     */
    public void deleteAllTable() {
        deleteLightTable();
        deleteLightGroupTable();
        deleteLightScheduleTable();
        deleteLightRefGroup();
    }
}
