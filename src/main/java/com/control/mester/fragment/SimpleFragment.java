/*
 * Shows the fragment_simple layout, the same one GroupControlSimpleFragment fills, but binds no
 * views and loads no data since initView and lazyFetchData are empty.
 */
package com.control.mester.fragment;

import com.control.mester.R;
import com.allezo.basemodel.base.BaseFragment;

public class SimpleFragment extends BaseFragment {
    private String mTitle;

    public static SimpleFragment getInstance(String title) {
        SimpleFragment sf = new SimpleFragment();
        sf.mTitle = title;
        return sf;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_simple;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void lazyFetchData() {

    }

}
