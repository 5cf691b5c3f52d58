/*
 * Splash screen that needs WRITE_EXTERNAL_STORAGE before moving on to SynDataActivity. initView
 * checks the permission and either calls skip or asks through EasyPermissions;
 * onRequestPermissionsResult passes the answer on, so onPermissionsGranted or onPermissionsDenied
 * runs. A denial shows a dialog leading to the app settings, and coming back from there with the
 * permission granted also calls skip. skip posts mRunnable on mHandler with a one second delay,
 * and onDestroy removes it again. addBaseData fills the database with sample lights, groups and
 * schedules when no light exists yet.
 */
package com.control.mester.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.control.mester.R;
import com.control.mester.db.sqlite.Light;
import com.control.mester.db.sqlite.LightAndGroup;
import com.control.mester.db.sqlite.LightGroup;
import com.control.mester.db.sqlite.Schedule;
import com.control.mester.db.sqlite.SqliteDBMrg;
import com.allezo.basemodel.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class WelcomeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Shared by the permission request and the settings dialog, and checked in
     * onPermissionsDenied and onActivityResult.
     */
    public static final int PERMISSION = 100;

    /**
     * Holds the activity only through a WeakReference, so queued work does not keep a destroyed
     * activity alive; handleMessage adds nothing to the base class.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<WelcomeActivity> mActivity;

        public MyHandler(WelcomeActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    private MyHandler mHandler = new MyHandler(this);
    /**
     * Opens SynDataActivity, closes this screen through startThenKill and sets the transition
     * animations.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            startThenKill(SynDataActivity.class);
            overridePendingTransition(R.anim.scale_in, R.anim.shrink_out);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, permissions)) {
            skip();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.pre_run), PERMISSION, permissions);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        skip();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == PERMISSION) {
            // Cancel finishes the activity; the positive button opens the app settings under
            // request code PERMISSION, whose return is handled in onActivityResult.
            new AppSettingsDialog.Builder(this, getString(R.string.pre_hope_pass))
                    .setTitle(getString(R.string.pre_setting))
                    .setPositiveButton(getString(R.string.dev_set))
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            WelcomeActivity.this.finish();
                        }
                    })
                    .setRequestCode(PERMISSION)
                    .build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding EasyPermissions never calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the app settings that the dialog opened: go on once the permission was granted
        // there.
        if (requestCode == PERMISSION && EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            skip();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending mRunnable, so leaving within the one second delay does not start
        // SynDataActivity.
        mHandler.removeCallbacks(mRunnable);
    }

    private void skip() {
        mHandler.postDelayed(mRunnable, 1000);
    }

    /**
     * Returns at once when any light exists. Otherwise it makes 120 lights, each with a schedule;
     * every 20th light (120 / 6, so i = 0, 20, ..., 100) also creates a group, a light-to-group
     * link and a group schedule, giving six groups.
     */
    private void addBaseData() {
        List<Light> lights = SqliteDBMrg.getInstance().findAllLights();
        if (lights != null && lights.size() != 0) return;
        int lightCount = 120;
        int groupCount = 6;
        for (int i = 0; i < lightCount; i++) {
            Light light = new Light();
            // %03d pads the index to three digits, so i = 7 ends in "007"; the same string serves
            // as name, bt_addr and mesh_addr.
            String address = "78da07b86" + String.format("%03d", i);
            light.name = address;
            light.state = 0x01;
            light.brightness = 14;
            light.brightness_lock = 1;
            light.scene = 0;
            light.bt_addr = address;
            light.mesh_addr = light.name;
            // Gives "50-50-50-50-50", the same value the groups use.
            light.cwrgb = String.format("%d-%d-%d-%d-%d", 50, 50, 50, 50, 50);
            light.udb = "0x361B807DA7806070890A0B0C0DEFO";
            light.lightGroupId = "-1";
            //添加灯光
            SqliteDBMrg.getInstance().addLight(light);
            Schedule schedule = new Schedule();
            schedule.hours = "12";
            schedule.minutes = "00";
            schedule.repeat = 291;
            schedule.scheduleLightId = light.mesh_addr;
            schedule.scheduleGroupId = "0";
            schedule.mesh = light.mesh_addr;
            // Three zero bytes as two-digit hex plus "0000" give the ten-character "0000000000".
            schedule.cwrgb = String.format("%02x%02x%02x0000", 0, 0, 0);
            //添加定时
            SqliteDBMrg.getInstance().addSchedule(schedule);

            if (i % (lightCount / groupCount) == 0) {
                LightGroup group = new LightGroup();
                group.name = "组" + i;
                // 0xBFFF plus the index as four lowercase hex digits: i = 0 gives "0xbfff", i = 20
                // gives "0xc013".
                group.group_addr = String.format("0x%04x", 0xBFFF + i);
                group.state = 1;
                group.cwrgb = "50-50-50-50-50";
                SqliteDBMrg.getInstance().addGroup(group);
                //添加灯光和群组的关联关系，使用蓝牙的物理地址和群组地址作为关联
                SqliteDBMrg.getInstance().addLightAndGroup(new LightAndGroup(light.bt_addr, group.group_addr));
                Schedule schedule2 = new Schedule();
                schedule2.hours = "12";
                schedule2.minutes = "00";
                schedule2.repeat = 291;
                schedule2.scheduleLightId = "0";
                schedule2.scheduleGroupId = group.group_addr;
                schedule2.mesh = group.group_addr;
                schedule2.cwrgb = String.format("%02x%02x%02x0000", 0, 0, 0);
                SqliteDBMrg.getInstance().addSchedule(schedule2);
            }
        }
    }
}
