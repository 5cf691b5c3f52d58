/*
 * Lists the stored schedules of one light or one light group and lets the user switch each one on
 * or off. initData reads the target from the intent. initControls builds an adapter that renders
 * each Schedule's repeat value, hours, minutes and cwrgb string. onStart reloads the list from
 * SqliteDBMrg each time the screen is shown. Flipping a row's switch sets or clears bit 0 of
 * repeat and sends the result to the gateway through OkSocketMrg; only a successful reply stores
 * the change and resyncs the database to the gateway. The add button and a row tap both open
 * ScheduSetActivity, and a tap also passes the chosen schedule.
 */
package com.control.mester.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import com.control.mester.R;
import com.control.mester.app.App;
import com.control.mester.bean.AlarmBean;
import com.control.mester.db.sqlite.Light;
import com.control.mester.db.sqlite.LightGroup;
import com.control.mester.db.sqlite.Schedule;
import com.control.mester.db.sqlite.SqliteDBMrg;
import com.control.mester.utils.JsonUtils;
import com.control.mester.utils.OkSocketMrg;
import com.control.mester.utils.SynDB2Gateway;
import com.allezo.basemodel.base.BaseActivity;
import com.allezo.basemodel.recycleview.BaseAdapter;
import com.allezo.basemodel.recycleview.BaseViewHolder;
import com.allezo.basemodel.utils.HexUtils;
import com.xuhao.android.libsocket.sdk.client.ConnectionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScheduleListActivity extends BaseActivity {
    @BindView(R.id.id_ib_add)
    ImageButton id_ib_add;
    @BindView(R.id.id_ib_back)
    ImageButton id_ib_back;
    @BindView(R.id.id_tv_title)
    TextView id_tv_title;
    @BindView(R.id.id_recyclerView)
    RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Replaced on each loadData, so the adapter and the switch listeners read rows from whichever
     * list it holds at that moment.
     */
    private List<Schedule> mSchedules;
    private LightGroup lightGroup;
    /**
     * Chooses between light and lightGroup as the target. The chosen one must be non-null, or
     * loadData and setSchedule throw NullPointerException.
     */
    private boolean isLight;
    private Light light;
    /**
     * initData overwrites this with seven names ordered Sunday back to Monday, so index 7 - i maps
     * repeat bit i to its day.
     */
    private List<String> mWeek = new ArrayList<>();
    private OkSocketMrg socketMrg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schedule_list;
    }

    @Override
    protected void initView() {
        // initData must run first, because the adapter built in initControls wraps the mSchedules
        // list that initData creates.
        initData();
        initControls();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            light = (Light) bundle.get("light");
            lightGroup = (LightGroup) bundle.get("group");
            isLight = bundle.getBoolean("isLight");
        }
        mSchedules = new ArrayList<>();
        mWeek = Arrays.asList(
                getString(R.string.sunday),
                getString(R.string.saturday),
                getString(R.string.friday),
                getString(R.string.thursday),
                getString(R.string.wednesday),
                getString(R.string.tuesday),
                getString(R.string.monday));
        socketMrg = OkSocketMrg.getOkSocketMrg();
    }

    private void initControls() {
        id_tv_title.setText(getString(R.string.timing_list));
        id_ib_back.setVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mBaseAdapter = new BaseAdapter(this, R.layout.item_schedule, mSchedules) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, final int position) {
                super.onBindViewHolder(holder, position);
                // Bit 0 of repeat is the on/off flag. Rows that are off are drawn in the line
                // colour and show their switch closed.
                boolean state = getLightState(mSchedules.get(position).repeat);
                if (state) {
                    holder.setTextColor(R.id.id_tv_repeat, getResources().getColor(R.color.colorBlack));
                    holder.setTextColor(R.id.id_tv_time, getResources().getColor(R.color.colorBlack));
                    holder.setTextColor(R.id.id_tv_day, getResources().getColor(R.color.colorBlack));
                } else {
                    holder.setTextColor(R.id.id_tv_repeat, getResources().getColor(R.color.colorLine));
                    holder.setTextColor(R.id.id_tv_time, getResources().getColor(R.color.colorLine));
                    holder.setTextColor(R.id.id_tv_day, getResources().getColor(R.color.colorLine));
                }

                final SwitchView mSwitchView = holder.getView(R.id.id_switch);
                mSwitchView.setOpened(state);

                // hours and minutes are stored as decimal strings, so a non-numeric value throws
                // NumberFormatException while binding.
                int hour = Integer.parseInt(mSchedules.get(position).hours);
                int minutes = Integer.parseInt(mSchedules.get(position).minutes);
                String hourAM = getResources().getStringArray(R.array.half_day)[0];
                String hourPM = getResources().getStringArray(R.array.half_day)[1];
                // Hours from 12 move to the second half_day label, as in the editor's pickers:
                // "18" shows as 06, "12" as 00 and "0" keeps the first label as 00.
                if (hour >= 12) {
                    holder.setText(R.id.id_tv_day, hourPM);
                    hour = hour - 12;
                } else {
                    holder.setText(R.id.id_tv_day, hourAM);
                }
                holder.setText(R.id.id_tv_time, String.format("%02d:%02d", hour, minutes));

                // Each channel value v becomes 100 - v*100/255 with integer division: 255 gives 0,
                // 128 gives 50 and 0 gives 100. A cwrgb that is not ten characters long reads as 0
                // and so shows 100.
                int c = 100 - (getLightC(mSchedules.get(position).cwrgb) * 100 / 255);
                int w = 100 - (getLightW(mSchedules.get(position).cwrgb) * 100 / 255);
                int r = 100 - (getColorR(mSchedules.get(position).cwrgb) * 100 / 255);
                String rgbw = "(" + getString(R.string.color_red) + ":" + c + "," + getString(R.string.color_blue) + ":" + w + "," + getString(R.string.color_white) + ":" + r + ")";

                holder.setText(R.id.id_tv_repeat, getWeekTimePlan(mSchedules.get(position).repeat) + rgbw);

                //定时开关点击无效
                holder.setOnClickListener(R.id.id_switch, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }

                });
                //定时开关状态回调事件
                mSwitchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                    @Override
                    public void toggleToOn(SwitchView view) {
                        // Without a gateway connection the switch is not forced to the new state
                        // and nothing is sent.
                        if (!App.isConnect) {
                            showToast(getString(R.string.ple_connect_gateway));
                            return;
                        }
                        view.setOpened(true);
                        // setSchedule changes repeat in memory at once, so this redraw shows the
                        // new state before the gateway answers.
                        setSchedule(mSchedules.get(position), true);
                        mBaseAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void toggleToOff(SwitchView view) {
                        if (!App.isConnect) {
                            showToast(getString(R.string.ple_connect_gateway));
                            return;
                        }
                        view.setOpened(false);
                        setSchedule(mSchedules.get(position), false);
                        mBaseAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void convert(BaseViewHolder holder, Object o) {
            }
        };
        mRecyclerView.setAdapter(mBaseAdapter);
        mBaseAdapter.setOnItemClickLitener(new scheduleOnItemClick());
    }

    @OnClick({R.id.id_ib_back, R.id.id_ib_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_ib_back:
                finish();
                break;
            case R.id.id_ib_add:
                // The add button passes only the target; isNewTimePlan set to true tells the
                // editor to create a schedule rather than edit one.
                Bundle bundle = new Bundle();
                if (light != null) {
                    bundle.putSerializable("light", light);
                }
                if (lightGroup != null) {
                    bundle.putSerializable("lightGroup", lightGroup);
                }
                bundle.putBoolean("isNewTimePlan", true);
                bundle.putBoolean("isLight", isLight);
                startActivity(ScheduSetActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here picks up schedules added or changed in ScheduSetActivity when this screen
        // comes back.
        loadData();
        // The flag is cleared right after the sync, so each time it is set it causes one push to
        // the gateway.
        if (App.isSynData) {
            SynDB2Gateway.synGateway(socketMrg);
            App.isSynData = false;
        }
    }

    private List<Schedule> queryLightSchedule(String meshAddr) {
        return SqliteDBMrg.getInstance().findSchedulesByLightID(meshAddr);
    }

    private List<Schedule> queryLightGroupSchedule(String groupAddr) {
        return SqliteDBMrg.getInstance().findSchedulesByGroupID(groupAddr);
    }

    private void loadData() {
        // Needs light when isLight is true and lightGroup otherwise; the unused one may be null.
        if (isLight == true)
            mSchedules = queryLightSchedule(light.mesh_addr);
        else
            mSchedules = queryLightGroupSchedule(lightGroup.group_addr);

        // The adapter gets the new list, and onBindViewHolder reads from the same reassigned
        // field.
        mBaseAdapter.replaceAll(mSchedules);
    }

    //点击定时项，进入定时编辑界面
    class scheduleOnItemClick implements BaseAdapter.OnItemClickListener {
        @Override
        public void onItemClick(int position, BaseViewHolder viewHolder) {
            Bundle bundle = new Bundle();
            // The row's position and Schedule go with the target so the editor opens with that
            // schedule's values.
            bundle.putBoolean("isNewTimePlan", false);
            bundle.putSerializable("light", light);
            bundle.putInt("position", position);
            bundle.putBoolean("isLight", isLight);
            bundle.putSerializable("lightGroup", lightGroup);
            bundle.putSerializable("schedules", mSchedules.get(position));
            startActivity(ScheduSetActivity.class, bundle);
        }

        @Override
        public void onItemLongClick(int position) {
        }
    }

    /***
     * 获取是星期一到天的星期周期
     */
    private String getWeekTimePlan(int repeat) {
        // Bits 1 to 7 of repeat mark Monday to Sunday, and bit 0 is skipped. For 0x07, bits 1 and 2
        // give Monday、Tuesday. All seven bits give every_day, and no day bits leave the week part
        // empty.
        StringBuffer buffer = new StringBuffer();
        int weekPeriod = 0;
        for (int i = 1; i < 8; i++) {
            if (i < 8) {                  // 星期一到星期天
                if ((charOutBit((char) repeat, i) > 0)) { // 是否有 repeat[i]&位运算的值
                    // Bit 1 reads index 6 (Monday) and bit 7 reads index 0 (Sunday). Each name
                    // gets a trailing separator.
                    buffer.append(mWeek.get(7 - i) + "、");
                    weekPeriod++;
                }
            }
        }
        String week = buffer.toString();
        if (weekPeriod == 7) {
            week = getString(R.string.every_day);
        } else if (!TextUtils.isEmpty(week)) {
            // Drops the separator left after the last day.
            week = week.substring(0, week.length() - 1);
        }
        return getString(R.string.time_plan) + ", " + week;
    }

    /**
     * True only when bit 0 of repeat is 1.
     */
    private boolean getLightState(int repeat) {
        // The int is cast to a 16-bit char first, so only bits 0 to 15 of repeat survive; only bit
        // 0 is read here.
        int bit = (charOutBit((char) repeat, 0));
        boolean isLightON = false;
        if (bit == 1) {
            isLightON = true;
        }
        return isLightON;
    }

    /**
     * cwrgb is read as two-character fields: this method takes the first pair, getLightW the
     * second and getColorR the third. Any string that is not exactly ten characters long gives 0.
     */
    private int getLightC(String cwrgb) {
        int C = 0;
        if (TextUtils.isEmpty(cwrgb))
            return C;
        if (cwrgb.length() == 10) {
            C = (int) HexUtils.parseMd5L16ToLong(cwrgb.substring(0, 2));
        }
        return C;
    }

    private int getLightW(String cwrgb) {
        int W = 0;
        if (TextUtils.isEmpty(cwrgb))
            return W;
        if (cwrgb.length() == 10) {
            W = (int) HexUtils.parseMd5L16ToLong(cwrgb.substring(2, 4));
        }
        return W;
    }

    private int getColorR(String cwrgb) {
        int R = 0;
        if (TextUtils.isEmpty(cwrgb))
            return R;
        if (cwrgb.length() == 10) {
            R = (int) HexUtils.parseMd5L16ToLong(cwrgb.substring(4, 6));
        }
        return R;
    }

    /***
     * 定时开关
     *
     * @param schedule
     */
    private void setSchedule(final Schedule schedule, boolean openclose) {
        // Setting or clearing bit 0 leaves the day bits 1 to 7 unchanged, and the AND with 254
        // also drops anything above bit 7. For example, repeat 0x07 switched off becomes 0x06 and
        // is sent as the string "0x06".
        int T = schedule.repeat;
        if (openclose == true) {
            T = T | 1;                   // 开灯
        } else {
            T = T & 254;                 // 关灯  0xfe = 254
        }
        // The in-memory row changes before sending. If there is no "ok" reply, the list shows the
        // new state while the database keeps the old one, until onStart reloads it.
        schedule.repeat = T;
        // The alarm is addressed to the light's mesh address or to the group's address, depending
        // on isLight.
        String mesh_addr = "";
        if (isLight == true)
            mesh_addr = light.mesh_addr;
        else
            mesh_addr = lightGroup.group_addr;

        AlarmBean alarmBean = new AlarmBean();
        alarmBean.A = mesh_addr;
        alarmBean.T = String.format("0x%02x", T);
        alarmBean.H = schedule.hours;
        alarmBean.M = schedule.minutes;
        alarmBean.C = schedule.cwrgb;
        alarmBean.D = 1;
        String pdu = JsonUtils.object2json(alarmBean);
        // The connection callbacks do nothing, so a failed send shows only as the missing database
        // update.
        socketMrg.sendAlarm(pdu, new OkSocketMrg.OkSocketResultsListen() {
            @Override
            public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
            }

            @Override
            public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
            }

            @Override
            public void onSocketReadResponse(int opcode, String responses) {
                // Only a CMD_SET_ALERM reply of exactly "ok" writes the change to the database.
                if (opcode == OkSocketMrg.CMD_SET_ALERM && responses.equals("ok")) {
                    updataScheduleDB(schedule);
                }
            }
        });
    }

    /**
     * 更新数据库
     */
    private void updataScheduleDB(Schedule schedule) {
        // After the local update, the whole database is pushed to the gateway again.
        SqliteDBMrg.getInstance().updateSchedule(schedule);
        SynDB2Gateway.synGateway(socketMrg);
    }

    /***
     * 取 inchar 的第 outbit 位(0~7)，结果为 0 或 1；越界返回 0xff
     */
    private int charOutBit(char inchar, int outbit) {
        // For example, inchar 0x06 with outbit 1 gives (6 >> 1) & 1 = 1, and with outbit 0 it
        // gives 0.
        int outbits;
        if ((outbit >= 0) && (outbit <= 7)) {
            outbits = ((inchar) >> outbit) & 0x01;
        } else {
            outbits = 0xff;   //非法wei0~wei7
        }
        return outbits;
    }

}
