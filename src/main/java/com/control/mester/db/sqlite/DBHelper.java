/*
 * SQLiteOpenHelper for the file light.db at version 1. On first open it creates five tables:
 * Light, LightGroup, Schedule, LastRecord, and the Light_REF_Group join table.
 */
package com.control.mester.db.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String TAG = "DBHelper";

    public DBHelper(Context context) {
        // The version is fixed at 1 and onUpgrade is empty. A higher number would make Android
        // call onUpgrade, which currently changes nothing.
        super(context, "light.db", null, 1);
    }

    /**
     * Runs only when the database file does not exist yet, and builds all tables in a single pass.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //创建灯表
        createLightTable(db);
        //创建组表
        createGroupTable(db);
        //创建编程表
        createScheduleTable(db);
        //创建上次连接时保存的地址表
        createLastGroupTable(db);
        //创建light和Group中间表
        createLightAndGroup(db);

    }

    /**
     * 创建Light表
     * @param db
     */
    private void createLightTable(SQLiteDatabase db) {
        // light_id is assigned automatically. bt_addr is declared as a foreign key to
        // Schedule.scheduleLightId, even though Schedule is created after this table; SQLite
        // accepts a reference to a table created later. SQLite does not enforce varchar lengths.
        String sql = "CREATE TABLE Light(" +
                "light_id INTEGER primary key AUTOINCREMENT," +
                "name varchar(20)," +
                "state INTEGER," +
                "brightness INTEGER," +
                "brightness_lock INTEGER," +
                "scene INTEGER," +
                "bt_addr varchar(8)," +
                "mesh_addr varchar(8)," +
                "udb varchar(32)," +
                "cwrgb varchar(10)," +
                "group_addr varchar(10)," +
                "foreign key (bt_addr) references Schedule(scheduleLightId)" +
                ")";
        db.execSQL(sql);
    }

    /**
     * 创建Group表
     * @param db
     */
    private void createGroupTable(SQLiteDatabase db) {
        // group_addr is declared as a foreign key to Schedule.scheduleGroupId, and group_id is
        // assigned automatically.
        String sql = "CREATE TABLE LightGroup(" +
                "group_id INTEGER primary key AUTOINCREMENT," +
                "name varchar(20)," +
                "group_addr varchar(10)," +
                "cwrgb varchar(10)," +
                "state INTEGER," +
                "foreign key (group_addr) references Schedule(scheduleGroupId)" +
                ")";
        db.execSQL(sql);
    }

    /**
     * 创建Schedule表
     * @param db
     */
    private void createScheduleTable(SQLiteDatabase db) {
        // Schedule stores hours, minutes and switchValue as text, and links to a light or group
        // through scheduleLightId and scheduleGroupId.
        String sql = "CREATE TABLE Schedule(" +
                "schedule_id INTEGER primary key AUTOINCREMENT," +
                "hours varchar(8)," +
                "minutes varchar(4)," +
                "mesh varchar(4)," +
                "repeat INTEGER," +
                "switchValue varchar(4)," +
                "cwrgb varchar(10)," +
                "scheduleLightId varchar(10)," +
                "scheduleGroupId varchar(10)" +
                ")";
        db.execSQL(sql);
    }

    /**
     * 创建上次连接时保存的地址表
     * @param db
     */
    private void createLastGroupTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE LastRecord(" +
                "record_id INTEGER primary key AUTOINCREMENT," +
                "lastAddress varchar(10)" +
                ")";
        db.execSQL(sql);
    }

    /**
     * 创建lignt和group中间表
     * @param db
     */
    private void createLightAndGroup(SQLiteDatabase db) {
        // The join table has no primary key, so the same light and group pair can be stored more
        // than once. light_addr references Light.mesh_addr, not light_id.
        String sql = "CREATE TABLE Light_REF_Group(" +
                "light_addr INTEGER," +
                "group_addr INTEGER," +
                "foreign key (light_addr) references Light(mesh_addr)," +
                "foreign key (group_addr) references LightGroup(group_addr)" +
                ")";
        db.execSQL(sql);
    }

    /**
     * Left empty, so a version bump would keep the old schema as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
