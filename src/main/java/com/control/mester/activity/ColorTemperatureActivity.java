/*
 * Lets the user set the white brightness of one light or of a light group. initData reads the
 * target kind, the light or group, and colour values from the launching intent's extras. initUI
 * then seeds the seek bar from the red value and sends the inverted progress to the light's or
 * group's address through the shared OkSocketMrg when the finger lifts. initData must run before
 * initUI, because the listener reads mType, light or lightGroup, and socketMrg.
 */
package com.control.mester.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.control.mester.R;
import com.control.mester.db.sqlite.Light;
import com.control.mester.db.sqlite.LightGroup;
import com.control.mester.utils.OkSocketMrg;
import com.allezo.basemodel.base.BaseActivity;
import com.allezo.basemodel.utils.LogUtil;
import com.xw.repo.BubbleSeekBar;

public class ColorTemperatureActivity extends BaseActivity {
    @BindView(R.id.id_ib_back)
    ImageButton id_ib_back;
    @BindView(R.id.id_tv_title)
    TextView id_tv_title;
    @BindView(R.id.bubble_seek_bar)
    BubbleSeekBar mSeekBar;

    /**
     * 0 selects a single Light read from the "light" extra; any other value selects a LightGroup
     * read from the "group" extra.
     */
    private int mType;
    private Light light;
    private LightGroup lightGroup;
    private OkSocketMrg socketMrg;
    private int ColorR;
    private int ColorG;
    private int ColorB;

    private class MsgHandler extends  Handler{
        @Override
        public void dispatchMessage(Message message) {
            super.dispatchMessage(message);
            int  type = message.what;
            switch (type){

            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_color_temperature;
    }

    @Override
    protected void initView() {
        initData();
        initUI();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        mType  = bundle.getInt("type");
        if(mType == 0){
            light = (Light) bundle.get("light");
        }else{
            lightGroup = (LightGroup) bundle.get("group");
        }
        // Of the three colour values, only ColorR is used below, as the starting slider position.
        ColorR = bundle.getInt("colorR");
        ColorG = bundle.getInt("colorG");
        ColorB = bundle.getInt("colorB");

        socketMrg = OkSocketMrg.getOkSocketMrg();
    }

    private void initUI() {
        id_tv_title.setText("色温控制");
        LogUtil.d("ColorR:"+ColorR);
        mSeekBar.setProgress(ColorR);
        mSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                if(mType == 0){
                    // Both branches make the same setBrightnessW call; only the address differs,
                    // taken from whichever object initData filled.
                    socketMrg.setBrightnessW(light.mesh_addr, 255 - progress);
                }else{
                    socketMrg.setBrightnessW(lightGroup.group_addr, 255 - progress);
                }
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }
        });
    }

    @OnClick({R.id.id_ib_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_ib_back:
                finish();
                break;
        }
    }
    
}
