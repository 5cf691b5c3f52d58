/*
 * Shows the activity_search_bluetooth layout and does no setup of its own, since initView is
 * empty.
 */
package com.control.mester.activity;

import com.control.mester.R;
import com.allezo.basemodel.base.BaseActivity;

public class SearchBluetoothActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_bluetooth;
    }

    @Override
    protected void initView() {

    }


}
