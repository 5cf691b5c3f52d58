/*
 * Shows the fragment_group_light_simple layout and nothing more: initView and lazyFetchData are
 * empty, so no views are bound and no data is loaded.
 */
package com.control.mester.fragment;

import com.control.mester.R;
import com.allezo.basemodel.base.BaseFragment;

public class GroupLightSimpleFragment extends BaseFragment {
    private String mTitle;

    public static GroupLightSimpleFragment getInstance(String title) {
        GroupLightSimpleFragment sf = new GroupLightSimpleFragment();
        sf.mTitle = title;
        return sf;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_light_simple;
    }

    @Override
    protected void initView() {

    }

    @Override protected void lazyFetchData() {

    }

}
