/*
 * Shows a light-adjustment screen that only sets its title and closes when the back button is
 * tapped. The layout id and initView are hooks overridden from BaseActivity, and
 * AdjustLightActivity_ViewBinding fills the two view fields.
 */
package com.control.mester.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.control.mester.R;
import com.allezo.basemodel.base.BaseActivity;

public class AdjustLightActivity extends BaseActivity {

    @BindView(R.id.id_ib_back)
    ImageButton id_ib_back;
    @BindView(R.id.id_tv_title)
    TextView id_tv_title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adjust_light;
    }

    @Override
    protected void initView() {
        id_tv_title.setText("灯光调节");
    }


    @OnClick({R.id.id_ib_back })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_ib_back:
                finish();
                break;
        }
    }
}
