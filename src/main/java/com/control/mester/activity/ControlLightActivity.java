/*
 * Screen for one mesh light. It receives a Light through the launching intent, shows that light's
 * on/off state and three 0–100 level bars, and sends level changes to the light through
 * OkSocketMrg. Each change, whether from a bar drag or a step button, updates the fields LightC,
 * LightW and ColorR. getCWRGB then encodes the levels as an inverted hex string for the socket,
 * and updateCWRGBState saves them to SQLite and back into the Light object as a dash-separated
 * string. onResume reads that string back into the bars, so the Light object carries the state
 * across resumes. Leaving runs a gateway sync first, while turning the screen off finishes the
 * screen at once.
 */
package com.control.mester.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.control.mester.R;
import com.control.mester.db.sqlite.Light;
import com.control.mester.db.sqlite.SqliteDBMrg;
import com.control.mester.utils.OkSocketMrg;
import com.control.mester.utils.SynDB2Gateway;
import com.kongzue.dialog.v2.WaitDialog;
import com.allezo.basemodel.base.BaseActivity;
import com.xw.repo.BubbleSeekBar;

public class ControlLightActivity extends BaseActivity {
    @BindView(R.id.id_tv_title)
    TextView id_tv_title;
    @BindView(R.id.id_ib_back)
    ImageButton id_ib_back;
    @BindView(R.id.id_btn_off)
    Button id_btn_off;
    @BindView(R.id.id_btn_on)
    Button id_btn_on;
    @BindView(R.id.id_schedule_layout)
    RelativeLayout id_schedule_layout;
    @BindView(R.id.id_tv_red_value)
    TextView id_tv_red_value;
    @BindView(R.id.id_tv_blue_value)
    TextView id_tv_blue_value;
    @BindView(R.id.id_tv_white_value)
    TextView id_tv_white_value;
    @BindView(R.id.id_red_seekBar)
    BubbleSeekBar id_red_seekBar;
    @BindView(R.id.id_blue_seekBar)
    BubbleSeekBar id_blue_seekBar;
    @BindView(R.id.id_white_seekBar)
    BubbleSeekBar id_white_seekBar;
    @BindView(R.id.id_btn_red_left)
    ImageButton id_btn_red_left;
    @BindView(R.id.id_btn_red_right)
    ImageButton id_btn_red_right;
    @BindView(R.id.id_btn_blue_left)
    ImageButton id_btn_blue_left;
    @BindView(R.id.id_btn_blue_right)
    ImageButton id_btn_blue_right;
    @BindView(R.id.id_btn_white_left)
    ImageButton id_btn_white_left;
    @BindView(R.id.id_btn_white_right)
    ImageButton id_btn_white_right;
    @BindView(R.id.id_btn_cover)
    Button id_btn_cover;

    /**
     * Shared socket manager, taken in initData; every command to the light goes through it.
     */
    private OkSocketMrg socketMrg;
    /**
     * Light passed in the intent extras under "light". Its mesh_addr addresses socket commands,
     * its bt_addr keys the database row, and updateCWRGBState rewrites its cwrgb and state fields.
     */
    private Light light;
    /**
     * Level fields, each kept in 0..100 by the bars and step buttons. The red bar and its buttons
     * write LightC, the blue ones write LightW and the white ones write ColorR. ColorG and ColorB
     * change only when setLightValue parses a stored string.
     */
    private int ColorR;
    private int ColorG;
    private int ColorB;
    private int LightC;
    private int LightW;
    private String mCWRGB;
    private int lightState; //亮灯状态 0：off  1：on
    /**
     * Finishes the screen when the screen turns off. It is registered in initView and unregistered
     * in onDestroy, so those two calls must stay paired.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {  //锁屏时关闭页面
                ControlLightActivity.this.finish();
            }
        }
    };

    @Override
    protected void initView() {
        // initData must run first, because initUI reads light.name and light.state and the bar
        // listeners use socketMrg.
        initData();
        initUI();

        //注册锁屏广播监听
        IntentFilter mKeyFilter = new IntentFilter();
        mKeyFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mReceiver, mKeyFilter);
    }

    private void initData(){
        // Throws if the activity was started without extras, since getExtras() then returns null.
        light = (Light) getIntent().getExtras().get("light");
        socketMrg = OkSocketMrg.getOkSocketMrg();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the bars are reset from light.cwrgb, the value passed in
        // and kept up to date by updateCWRGBState.
        getLightState();
    }

    private void initUI(){
        id_tv_title.setText(light.name);
        // Labels show the bars' initial progress until onResume loads the stored levels.
        id_tv_red_value.setText(String.valueOf(id_red_seekBar.getProgress()));
        id_tv_blue_value.setText(String.valueOf(id_blue_seekBar.getProgress()));
        id_tv_white_value.setText(String.valueOf(id_white_seekBar.getProgress()));

        id_red_seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                id_tv_red_value.setText(String.valueOf(progress));
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                LightC = progress;
                socketMrg.setBrightnessCWRGB(light.mesh_addr,getCWRGB());
                updateCWRGBState();
            }
        });
        id_blue_seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                id_tv_blue_value.setText(String.valueOf(progress));
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                LightW = progress;
                socketMrg.setBrightnessCWRGB(light.mesh_addr,getCWRGB());
                updateCWRGBState();
            }
        });
        id_white_seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                id_tv_white_value.setText(String.valueOf(progress));
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                ColorR = progress;
                socketMrg.setBrightnessCWRGB(light.mesh_addr,getCWRGB());
                updateCWRGBState();
            }
        });
        // Sets the on/off buttons from the stored state. onResume does this again and also sets
        // the cover.
        switchBtnChange(light.state);
    }

    @OnClick({R.id.id_ib_back, R.id.id_btn_on, R.id.id_btn_off, R.id.id_schedule_layout,
            R.id.id_btn_red_left, R.id.id_btn_red_right, R.id.id_btn_blue_left, R.id.id_btn_blue_right, R.id.id_btn_white_left,
            R.id.id_btn_white_right,R.id.id_btn_cover})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_ib_back:
                synDataExit();
                break;
            case R.id.id_btn_off:
                // Off highlights the off button and saves state 0 with the current levels kept. It
                // then sends setBrightnessMax to the light's mesh address.
                switchBtnChange(0);
                lightState = 0;
                updateCWRGBState();
                socketMrg.setBrightnessMax(light.mesh_addr);
                break;
            case R.id.id_btn_on:
                // On saves state 1 and resends the three bar levels one channel at a time, using
                // the same inversion as getCWRGB. For example, LightC 40 sends 255 - 40*255/100 =
                // 153. ColorG and ColorB are not sent here.
                switchBtnChange(1);
                lightState = 1;
                updateCWRGBState();
                socketMrg.setBrightnessC(light.mesh_addr,255 -LightC*255/100);
                socketMrg.setBrightnessW(light.mesh_addr,255 -LightW*255/100);
                socketMrg.setBrightnessR(light.mesh_addr,255 - ColorR*255/100);
                break;
            case R.id.id_schedule_layout:
                // Passes the same Light and an isLight flag to the schedule list.
                Bundle bundle = new Bundle();
                bundle.putSerializable("light",light);
                bundle.putBoolean("isLight",true);
                startActivity(ScheduleListActivity.class,bundle);
                break;
            case R.id.id_btn_red_left:
                adjustColor(R.id.id_btn_red_left, R.id.id_red_seekBar);
                break;
            case R.id.id_btn_red_right:
                adjustColor(R.id.id_btn_red_right, R.id.id_red_seekBar);
                break;
            case R.id.id_btn_blue_left:
                adjustColor(R.id.id_btn_blue_left, R.id.id_blue_seekBar);
                break;
            case R.id.id_btn_blue_right:
                adjustColor(R.id.id_btn_blue_right, R.id.id_blue_seekBar);
                break;
            case R.id.id_btn_white_left:
                adjustColor(R.id.id_btn_white_left, R.id.id_white_seekBar);
                break;
            case R.id.id_btn_white_right:
                adjustColor(R.id.id_btn_white_right, R.id.id_white_seekBar);
                break;
        }
    }

    /**
     * Steps one bar by one within 0..100 and then sends the full level string. groupID selects the
     * bar and operationID the direction. A step past either end returns before anything is sent or
     * saved. If operationID matches neither button of that bar, count stays unchanged and the
     * current level is resent.
     */
    private void adjustColor(int operationID,int groupID){
        if (groupID == R.id.id_red_seekBar){
            int count = id_red_seekBar.getProgress();
            if (operationID == R.id.id_btn_red_left){
                if (count == 0) {
                    return;
                }
                count -= 1;
            }else if (operationID == R.id.id_btn_red_right){
                if (count == 100) {
                    return;
                }
                count += 1;
            }
            // Keeps the level field in step with the bar, since getCWRGB and updateCWRGBState read
            // the fields, not the bars.
            LightC = count;
            id_red_seekBar.setProgress(count);
            id_tv_red_value.setText(String.valueOf(id_red_seekBar.getProgress()));
        }else if (groupID == R.id.id_blue_seekBar){
            int count = id_blue_seekBar.getProgress();
            if (operationID == R.id.id_btn_blue_left){
                if (count == 0) {
                    return;
                }
                count -= 1;
            }else if (operationID == R.id.id_btn_blue_right){
                if (count == 100) {
                    return;
                }
                count += 1;
            }
            LightW = count;
            id_blue_seekBar.setProgress(count);
            id_tv_blue_value.setText(String.valueOf(id_blue_seekBar.getProgress()));
        }else if (groupID == R.id.id_white_seekBar){
            int count = id_white_seekBar.getProgress();
            if (operationID == R.id.id_btn_white_left){
                if (count == 0) {
                    return;
                }
                count -= 1;
            }else if (operationID == R.id.id_btn_white_right){
                if (count == 100) {
                    return;
                }
                count += 1;
            }
            ColorR = count;
            id_white_seekBar.setProgress(count);
            id_tv_white_value.setText(String.valueOf(id_white_seekBar.getProgress()));
        }
        // Reached for any applied step, and also when no direction matched; a return at either end
        // of the range skips it.
        socketMrg.setBrightnessCWRGB(light.mesh_addr,getCWRGB());
        updateCWRGBState();
    }

    /**
     * 切换开关按钮的背景，字体颜色变化
     * 0: off    1:on
     * @param type
     */
    private void switchBtnChange(int type){
        // 0 selects off; any other value is treated as on.
        if (type == 0){
            id_btn_off.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_share_btn));
            id_btn_off.setTextColor(Color.parseColor("#FFFFFF"));
            id_btn_on.setBackgroundColor(Color.parseColor("#00000000"));
            id_btn_on.setTextColor(Color.parseColor("#7fbe26"));
        }else {
            id_btn_on.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_share_btn));
            id_btn_on.setTextColor(Color.parseColor("#FFFFFF"));
            id_btn_off.setBackgroundColor(Color.parseColor("#00000000"));
            id_btn_off.setTextColor(Color.parseColor("#7fbe26"));
        }
    }

    /**
     * 从light的cwrgb字段读取亮灯数值
     */
    private void getLightState(){
        String cwrgb = light.cwrgb;
        setLightValue(cwrgb);
    }

    /**
     *
     * @param cwrgb
     * C-W-R-G-B
     */
    private void setLightValue(String cwrgb){
        // The on/off buttons and the cover follow light.state even when the string is empty or
        // unparsed, so they refresh on every resume.
        lightState = light.state;
        switchBtnChange(lightState);
        showCover(lightState);
        // Expects five dash-separated integers, C-W-R-G-B, for example "40-60-100-0-0". An empty
        // value or one without a dash leaves the levels as they are. Fewer parts or non-numeric
        // parts throw.
        if (!TextUtils.isEmpty(cwrgb) && cwrgb.contains("-")){
            String[] cwrgbs = cwrgb.split("-");
            LightC = Integer.parseInt(cwrgbs[0].trim());
            LightW = Integer.parseInt(cwrgbs[1].trim());
            ColorR = Integer.parseInt(cwrgbs[2].trim());
            ColorG = Integer.parseInt(cwrgbs[3].trim());
            ColorB = Integer.parseInt(cwrgbs[4].trim());
            // The red, blue and white bars show LightC, LightW and ColorR; ColorG and ColorB have
            // no bar.
            id_red_seekBar.setProgress(LightC);
            id_blue_seekBar.setProgress(LightW);
            id_white_seekBar.setProgress(ColorR);
            id_tv_red_value.setText(String.valueOf(LightC));
            id_tv_blue_value.setText(String.valueOf(LightW));
            id_tv_white_value.setText(String.valueOf(ColorR));
        }
    }

    /**
     * 根据关灯状态显示或隐藏遮盖
     * @param state
     */
    private void showCover(int state){
        // Shown while the light is off and hidden while on. Taps on it reach onViewClicked, where
        // no case matches.
        id_btn_cover.setVisibility(state==0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新数据库的cwrgb字段
     */
    private void updateCWRGBState(){
        // The stored form keeps the plain 0–100 levels, not the inverted hex. For example, LightC
        // 40, LightW 60, ColorR 100, ColorG 0 and ColorB 0 give "40-60-100-0-0", which
        // setLightValue parses back.
        String cwrgb = String.format("%d-%d-%d-%d-%d", LightC, LightW, ColorR, ColorG, ColorB);
        SqliteDBMrg.getInstance().updateLightCWRGB(cwrgb, String.valueOf(lightState), light.bt_addr);
        // Writing into the shared Light keeps onResume, which reloads from light.cwrgb, from
        // restoring older levels.
        light.cwrgb = cwrgb;
        light.state = lightState;
        showCover(lightState);//cover的显示随亮灯状态改变
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same sync-then-finish path as the title back button.
        synDataExit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_control_light;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the wait dialog in case the activity ends before the delayed finish has run.
        WaitDialog.dismiss();
        unregisterReceiver(mReceiver);
    }

    private void synDataExit(){
        // When synGateway returns false the screen finishes at once. When it returns true, a wait
        // dialog is shown and the screen finishes after 1000 ms.
        if (!SynDB2Gateway.synGateway(socketMrg)) {
            finish();
        } else {
            WaitDialog.show(this, getString(R.string.syn_data));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WaitDialog.dismiss();
                    ControlLightActivity.this.finish();
                }
            }, 1000);
        }
    }

    private String getCWRGB(){
        // Each level is inverted from the 0..100 range to 255..0 with integer division and written
        // as two hex digits, in C, W, R, G, B order. For example, levels 40, 60, 100, 0, 0 give
        // 153, 102, 0, 255, 255, which becomes "0x996600ffff".
        return String.format("0x%02x%02x%02x%02x%02x", 255-LightC*255/100,255-LightW*255/100,255-ColorR*255/100,255-ColorG*255/100,255-ColorB*255/100);
    }
}
