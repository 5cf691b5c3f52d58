/*
 * Lets the user create, change or delete one timed alarm for a single light or a light group. It
 * sends the alarm to the gateway over the socket and mirrors the result in the local schedule
 * table. initData reads the target and any existing Schedule from the intent extras. initControls
 * then fills the three pickers, the repeat text and the color values from that schedule or from
 * the current clock. On save or delete, the picker time, the repeat bitmask timePlan and the three
 * color percentages are packed into AlarmBean JSON; only a CMD_SET_ALERM reply writes the database
 * and closes the screen.
 */
package com.control.mester.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.control.mester.R;
import com.control.mester.app.App;
import com.control.mester.bean.AlarmBean;
import com.control.mester.db.sqlite.Light;
import com.control.mester.db.sqlite.LightGroup;
import com.control.mester.db.sqlite.Schedule;
import com.control.mester.db.sqlite.SqliteDBMrg;
import com.control.mester.utils.JsonUtils;
import com.control.mester.utils.OkSocketMrg;
import com.control.mester.widght.NumberPickerView;
import com.control.mester.widght.SelectColorDialog;
import com.control.mester.widght.SelectTimePlanDialog;
import com.allezo.basemodel.base.BaseActivity;
import com.allezo.basemodel.utils.HexUtils;
import com.allezo.basemodel.utils.LogUtil;
import com.xuhao.android.libsocket.sdk.client.ConnectionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Schedu set activity
 *
 */
public class ScheduSetActivity extends BaseActivity implements NumberPickerView.OnValueChangeListener {

    @BindView(R.id.id_ib_back)
    ImageButton id_ib_back;
    @BindView(R.id.id_tv_title)
    TextView id_tv_title;
    @BindView(R.id.id_btn_save)
    Button id_btn_save;
    @BindView(R.id.picker_half_day)
    NumberPickerView mPickerViewD;
    @BindView(R.id.picker_hour)
    NumberPickerView mPickerViewH;
    @BindView(R.id.picker_minute)
    NumberPickerView mPickerViewM;
    @BindView(R.id.id_repeat_layout)
    RelativeLayout id_repeat_layout;
    @BindView(R.id.id_color_layout)
    RelativeLayout id_color_layout;
    @BindView(R.id.id_tv_repeat)
    TextView id_tv_repeat;
    @BindView(R.id.id_delete_btn)
    Button id_delete_btn;

    /**
     * Target light; may be null when the screen was opened for a group.
     */
    private Light light;
    /**
     * Target group; when non-null its address wins over the light's in the socket messages.
     */
    private LightGroup lightGroup;
    /**
     * True when no stored schedule exists yet; it decides between add and delete-then-add on save
     * and hides the delete button.
     */
    private boolean isNewTimePlan;
    /**
     * Picks which of light or lightGroup insertSchedule reads, so the matching extra must be
     * present for the database step.
     */
    private boolean isLight;
    //用于记录修改或新增的定时计划
    private int timePlan;
    /**
     * Day names ordered Sunday first down to Monday, so index 7 - i gives the day for weekday bit
     * i of timePlan.
     */
    private List<String> mWeek;
    /**
     * Percentages 0..100 from the color dialog; each is inverted into one byte before it is sent
     * or stored.
     */
    private int LightC, LightW, ColorR;
    /**
     * The stored schedule being edited, or null for a new one until insertSchedule creates it.
     */
    private Schedule schedule;
    /**
     * The time of the schedule as loaded. The deletes sent on save and by the delete button use it,
     * so they name the old alarm even after the pickers change.
     */
    private String tmpHour, tmpMin;
    private OkSocketMrg socketMrg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schedu_set;
    }

    @Override
    protected void initView() {
        mWeek = new ArrayList<>();
        timePlan = 0;
        schedule = null;
        initData();
        initControls();
    }

    private void initControls() {
        id_tv_title.setText(getString(R.string.timing_setting));
        // A new plan has no stored time in tmpHour and tmpMin to delete by, so the delete button
        // is hidden.
        id_delete_btn.setVisibility(isNewTimePlan ? View.GONE : View.VISIBLE);
        id_tv_repeat.setText(isNewTimePlan ? getString(R.string.never) : "");
        mPickerViewH.setOnValueChangedListener(this);
        mPickerViewM.setOnValueChangedListener(this);
        mPickerViewD.setOnValueChangedListener(this);
        setScheduValue();

    }

    private void initData() {
        socketMrg = OkSocketMrg.getOkSocketMrg();
        Bundle b = getIntent().getExtras();
        isNewTimePlan = b.getBoolean("isNewTimePlan", false);
        light = (Light) b.get("light");
        lightGroup = (LightGroup) b.get("lightGroup");
        isLight = b.getBoolean("isLight");
        // Read under the key "schedules"; tmpHour and tmpMin are captured only when it is present.
        schedule = (Schedule) b.getSerializable("schedules");
        if (schedule != null) {
            tmpHour = schedule.hours;
            tmpMin = schedule.minutes;
        }
        mWeek = Arrays.asList(getString(R.string.sunday), getString(R.string.saturday), getString(R.string.friday),
                getString(R.string.thursday), getString(R.string.wednesday), getString(R.string.tuesday), getString(R.string.monday));
    }

    /**
     * Splits a 24-hour time over the AM/PM, hour and minute pickers; for 15:07, dayTime is 1, the
     * hour picker gets 3 and the minute picker 7.
     */
    private void initTime(int hrsInt, int minInt) {
        int dayTime;
        if (hrsInt < 12) {
            dayTime = 0;
        } else {
            dayTime = 1;
        }
        hrsInt %= 12;
        setData(mPickerViewH, 0, 11, hrsInt);
        setData(mPickerViewM, 0, 59, minInt);
        setData(mPickerViewD, 0, 1, dayTime);
    }

    private void setData(NumberPickerView pickerView, int minValue, int maxValue, int value) {
        // The range is set before the value so the value falls inside the picker's bounds.
        pickerView.setMinValue(minValue);
        pickerView.setMaxValue(maxValue);
        pickerView.setValue(value);
    }

    @Override
    public void onValueChange(NumberPickerView picker, final int oldVal, final int newVal) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Save and delete both stop with a toast when App.isConnect is false, so nothing is sent or
     * stored offline.
     */
    @OnClick({R.id.id_ib_back, R.id.id_btn_save, R.id.id_repeat_layout, R.id.id_color_layout, R.id.id_delete_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_ib_back:
                finish();
                break;
            case R.id.id_btn_save:
                if (!App.isConnect) {
                    showToast(getString(R.string.ple_connect_gateway));
                    return;
                }
                if (isNewTimePlan) {
                    setSchedule(0);
                } else {
                    // An edit is sent as a delete at the loaded time, then an add at the picked
                    // time; both messages go out back to back without waiting for a reply.
                    updateSchedule(2);
                    updateSchedule(0);
                }
                break;
            case R.id.id_repeat_layout://选择重复
                showRepeatDialog();
                break;
            case R.id.id_color_layout://选择色温 亮度
                showColorDialog();
                break;
            case R.id.id_delete_btn:
                if (!App.isConnect) {
                    showToast(getString(R.string.ple_connect_gateway));
                    return;
                }
                setSchedule(2);
                break;
            default:
                break;
        }
    }

    /**
     * Set schedule
     */
    private void setSchedule(int type) {
        // The group address is preferred; with neither target set the address sent is the empty
        // string.
        String mesh_addr = light != null ? light.mesh_addr : "";
        final String strAddr = lightGroup != null ? lightGroup.group_addr : mesh_addr;
        AlarmBean alarmBean = new AlarmBean();
        alarmBean.A = strAddr;
        // timePlan as a two-digit hex literal, e.g. bit 0 plus Monday's bit 1 gives "0x03", and
        // Sunday's bit 7 plus bit 0 gives "0x81".
        alarmBean.T = String.format("0x%02x", timePlan);
        // A delete names the alarm by the time it was loaded with, whatever the pickers show now.
        alarmBean.H = type == 2 ? tmpHour : hourFormat();
        alarmBean.M = type == 2 ? tmpMin : String.format("%02d", Integer.parseInt(mPickerViewM.getContentByCurrValue()));
        // Integer division inverts the percentage into a byte: 0 gives 255, 100 gives 0, and 50
        // gives 255 - 12750 / 100 = 128.
        int colorC = 255 - LightC * 255 / 100;
        int colorW = 255 - LightW * 255 / 100;
        int colorR = 255 - ColorR * 255 / 100;
        // Three two-digit hex bytes plus "0000" make a 10-character string, the length getLightC
        // and its siblings require, e.g. 128, 255, 0 gives "80ff000000".
        alarmBean.C = String.format("%02x" + "%02x" + "%02x" + "0000", colorC, colorW, colorR);
        alarmBean.D = type;
        final String json = JsonUtils.object2json(alarmBean);
        LogUtil.d("json=" + json);
        socketMrg.sendAlarm(json, new OkSocketMrg.OkSocketResultsListen() {
            @Override
            public void onSocketReadResponse(int retCode, String result) {
                // Only reply code CMD_SET_ALERM updates the database. Other codes and connection
                // failures leave the database and the screen unchanged.
                if (retCode == OkSocketMrg.CMD_SET_ALERM) {
                    insertSchedule(type);
                }
            }

            @Override
            public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {

            }

            @Override
            public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {

            }
        });

    }

    /**
     * Writes the confirmed change to the database: 0 adds, 1 updates, 2 deletes by scheduleId; it
     * then sets App.isSynData, shows a toast and closes the screen.
     */
    private void insertSchedule(int type) {
        String mesh_addr;
        if (isLight) {
            mesh_addr = light.mesh_addr;
        } else {
            mesh_addr = lightGroup.group_addr;
        }
        if (schedule == null) {
            schedule = new Schedule();
        }
        // The time, repeat, target and color fields are refreshed from the screen for every type,
        // although a delete uses only scheduleId.
        schedule.hours = hourFormat();
        schedule.minutes = String.format("%02d", Integer.parseInt(mPickerViewM.getContentByCurrValue()));
        schedule.repeat = timePlan;
        if (isLight) {
            schedule.scheduleLightId = mesh_addr;
            schedule.scheduleGroupId = "0";
        } else {
            schedule.scheduleLightId = "0";
            schedule.scheduleGroupId = mesh_addr;
        }
        schedule.mesh = mesh_addr;
        int colorC = 255 - LightC * 255 / 100;
        int colorW = 255 - LightW * 255 / 100;
        int colorR = 255 - ColorR * 255 / 100;
        schedule.cwrgb = String.format("%02x" + "%02x" + "%02x" + "0000", colorC, colorW, colorR);
        // 0: 新增, 1: 修改, 2: 删除
        if (type == 0) {
            SqliteDBMrg.getInstance().addSchedule(schedule);
        } else if (type == 1) {
            SqliteDBMrg.getInstance().updateSchedule(schedule);
        } else if (type == 2) {
            SqliteDBMrg.getInstance().deleteSchedule(schedule.scheduleId);
        }
        App.isSynData = true;
        if (type == 0 || type == 1) {
            showToast(getString(R.string.save_success));
        } else if (type == 2) {
            showToast(getString(R.string.delete_success));
        }
        finish();
    }

    /**
     * 修改闹钟，先删除后添加
     */
    private void updateSchedule(int type) {
        // Only types 2 and 0 are passed by onViewClicked; for any other value the JSON sent stays
        // empty.
        String json = "";
        if (type == 2) {
            json = updateData(type, tmpHour, tmpMin);
        } else if (type == 0) {
            json = updateData(type, hourFormat(), String.format("%02d", Integer.parseInt(mPickerViewM.getContentByCurrValue())));
        }
        socketMrg.sendAlarm(json, new OkSocketMrg.OkSocketResultsListen() {
            @Override
            public void onSocketReadResponse(int retCode, String result) {
                if (retCode == OkSocketMrg.CMD_SET_ALERM) {
                    // Only the add reply with "ok" touches the database, and it stores as an
                    // update (type 1) of the existing row; the delete reply is not acted on.
                    if (result.equals("ok") && type == 0) {
                        insertSchedule(1);
                    }
                }
            }

            @Override
            public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {

            }

            @Override
            public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {

            }
        });

    }

    /**
     * Builds the same AlarmBean as setSchedule but takes the hour and minute from its caller, so
     * the delete can carry the loaded time.
     */
    private String updateData(int type, String hour, String min) {
        String mesh_addr = light != null ? light.mesh_addr : "";
        final String strAddr = lightGroup != null ? lightGroup.group_addr : mesh_addr;
        AlarmBean alarmBean = new AlarmBean();
        alarmBean.A = strAddr;
        alarmBean.T = String.format("0x%02x", timePlan);
        alarmBean.H = hour;
        alarmBean.M = min;
        int colorC = 255 - LightC * 255 / 100;
        int colorW = 255 - LightW * 255 / 100;
        int colorR = 255 - ColorR * 255 / 100;
        alarmBean.C = String.format("%02x" + "%02x" + "%02x" + "0000", colorC, colorW, colorR);
        alarmBean.D = type;
        return JsonUtils.object2json(alarmBean);
    }


    /**
     * Rebuilds a two-digit 24-hour hour from the pickers by parsing the displayed hour text; with
     * the AM/PM picker at 1 and "3" shown, the result is "15".
     */
    private String hourFormat() {
        String hourStr = "";
        if (mPickerViewD.getValue() == 0) {
            hourStr = String.format("%02d", Integer.parseInt(mPickerViewH.getContentByCurrValue()));
        } else {
            hourStr = String.format("%02d", Integer.parseInt(mPickerViewH.getContentByCurrValue()) + 12);
        }
        return hourStr;
    }

    /**
     * 显示选择重复提醒
     */
    private void showRepeatDialog() {
        // The dialog gets the current bitmask as a char and hands back the new one when it closes.
        new SelectTimePlanDialog(this, mWeek, (char) timePlan).setCloseDialogLitener(new SelectTimePlanDialog.closeDialogLitener() {
            @Override
            public void closeTimePlanDialog(int tmpPlan) {
                int oldPlan = timePlan;
                timePlan = tmpPlan;
                String str = getTimePlanStr();
                // An empty text means no weekday bit 1..7 is set; the old plan is then restored
                // and the label left as it was.
                if (!TextUtils.isEmpty(str)) {
                    id_tv_repeat.setText(str);
                } else {
                    timePlan = oldPlan;
                }
            }
        });
    }

    /**
     * 选择色温和亮度
     */
    private void showColorDialog() {
        // The dialog opens on the current percentages and writes the chosen ones back into the
        // fields the next save uses.
        new SelectColorDialog(this, LightC, LightW, ColorR,
                new SelectColorDialog.OnLightColorValueListener() {
                    @Override
                    public void getColorValue(int lightC, int lightW, int colorR) {
                        LightC = lightC;
                        LightW = lightW;
                        ColorR = colorR;
                        showColorValue(lightC, lightW, colorR);
                    }
                });
    }

    private void showColorValue(int lightC, int lightW, int colorR) {
        String lightC_color = String.format("%s:%d,%s:%d,%s:%d", getString(R.string.color_red), lightC,
                getString(R.string.color_blue), lightW,
                getString(R.string.color_white), colorR);
        // The value label is looked up on each call rather than bound with the other views.
        TextView id_tv_color_value = findViewById(R.id.id_tv_color_value);
        id_tv_color_value.setText(lightC_color);
    }

    /**
     * 获取重复日期的显示文字
     *
     * @return 选中的星期，全选时为每天
     */
    private String getTimePlanStr() {
        // Lists the days for bits 1..7, Monday through Sunday, joined with "、"; bit 0 is not read.
        // For 0x0b, bits 1 and 3 give Monday and Wednesday, and all seven bits give the every-day
        // text.
        StringBuffer sb = new StringBuffer();
        int count = 0;
        for (int i = 1; i < 8; i++) {
            if (i < 8 && (timePlan & (1 << i)) > 0) {
                sb.append(mWeek.get(7 - i) + "、");
                count += 1;
            }
        }
        String timePlan_str = sb.toString();
        if (count == 7) {
            timePlan_str = getString(R.string.every_day);
        } else if (!TextUtils.isEmpty(timePlan_str)) {
            // Drops the trailing separator left by the loop.
            timePlan_str = timePlan_str.substring(0, timePlan_str.length() - 1);
        }
        return timePlan_str;
    }


    public void setScheduValue() {
        // Bit 0 is set first; for an existing schedule the assignment below replaces the whole
        // mask with the stored repeat value.
        timePlan |= (1 << 0);
        if (isNewTimePlan) {
            Calendar c = Calendar.getInstance();
            // A new plan repeats on today's weekday by default; on a Friday bit 5 is added, making
            // timePlan 0x21.
            switch (c.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    timePlan |= (1 << 7);
                    break;
                case Calendar.MONDAY:
                    timePlan |= (1 << 1);
                    break;
                case Calendar.TUESDAY:
                    timePlan |= (1 << 2);
                    break;
                case Calendar.WEDNESDAY:
                    timePlan |= (1 << 3);
                    break;
                case Calendar.THURSDAY:
                    timePlan |= (1 << 4);
                    break;
                case Calendar.FRIDAY:
                    timePlan |= (1 << 5);
                    break;
                case Calendar.SATURDAY:
                    timePlan |= (1 << 6);
                    break;
                default:
                    break;
            }
            GregorianCalendar gc = (GregorianCalendar) GregorianCalendar.getInstance();
            // A new plan starts at the current hour and minute.
            initTime(gc.get(GregorianCalendar.HOUR_OF_DAY), gc.get(GregorianCalendar.MINUTE));
        } else {
            timePlan = schedule.repeat;
            initTime(Integer.parseInt(schedule.hours), Integer.parseInt(schedule.minutes));
            String rgb = schedule.cwrgb;
            // Turns each stored byte back into a percentage with integer division; byte 128 gives
            // 100 - 12800 / 255 = 100 - 50 = 50, matching the encoding at 50.
            LightC = 100 - getLightC(rgb) * 100 / 255;
            LightW = 100 - getLightW(rgb) * 100 / 255;
            ColorR = 100 - getColorR(rgb) * 100 / 255;
        }
        showColorValue(LightC, LightW, ColorR);
        id_tv_repeat.setText(getTimePlanStr());
    }

    /**
     * Reads the first byte of the stored color string through HexUtils.parseMd5L16ToLong; an empty
     * string or any length other than 10 yields 0.
     */
    private int getLightC(String cwrgb) {
        int C = 0;
        if (TextUtils.isEmpty(cwrgb)) {
            return C;
        }
        if (cwrgb.length() == 10) {
            C = (int) HexUtils.parseMd5L16ToLong(cwrgb.substring(0, 2));
        }
        return C;
    }

    /**
     * Same as getLightC for the second two-character pair of the string.
     */
    private int getLightW(String cwrgb) {
        int W = 0;
        if (TextUtils.isEmpty(cwrgb)) {
            return W;
        }
        if (cwrgb.length() == 10) {
            W = (int) HexUtils.parseMd5L16ToLong(cwrgb.substring(2, 4));
        }
        return W;
    }

    /**
     * Same as getLightC for the third two-character pair of the string.
     */
    private int getColorR(String cwrgb) {
        int R = 0;
        if (TextUtils.isEmpty(cwrgb)) {
            return R;
        }
        if (cwrgb.length() == 10) {
            R = (int) HexUtils.parseMd5L16ToLong(cwrgb.substring(4, 6));
        }
        return R;
    }

    /**
     * 取出char的第bitNum位，bitNum从0开始算起
     *
     * @return 0或1，bitNum越界时返回255
     */
    private int charOutBit(char b, int bitNum) {
        if ((bitNum) < 0 || bitNum > 7) {
            return 255;
        } else {
            // Shifts the wanted bit down to position 0; for b = 0x05 and bitNum 2 the result is 1.
            return (b >> bitNum) & 0x01;
        }
    }

}
