/*
 * Builds the home screen's seven pages in a fixed order and hands them, with the title array, to a
 * fragment pager adapter. initView must read the titles before it creates the pages, because three
 * of the pages take their titles from the array. The same array then feeds the tab bar's adapter.
 * ViewPagerHelper links the tab bar to the pager, and a tap on a tab moves the pager.
 */
package com.control.mester.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.control.mester.R;
import com.control.mester.adapter.GroupPagerAdapter;
import com.control.mester.fragment.AboutFragment;
import com.control.mester.fragment.ControlFragment;
import com.control.mester.fragment.GroupControlSimpleFragment;
import com.control.mester.fragment.GroupFragment;
import com.control.mester.fragment.GroupLightSimpleFragment;
import com.control.mester.fragment.ScheduleFragment;
import com.control.mester.fragment.SimpleFragment;
import com.control.mester.widght.ScaleTransitionPagerTitleView;
import com.allezo.basemodel.base.BaseActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;

/**
 * Home screen: the pages in a ViewPager, with a tab bar below that follows it.
 */
public class MainActivity extends BaseActivity {

    private ViewPager mViewPager;
    /**
     * Title text in page order. It is read by the pager adapter and by the tab adapter, which use
     * the same indexes.
     */
    private String[] mTitles;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Titles in page order: the first four pages, then the three titled simple pages.
        mTitles = getResources().getStringArray(R.array.main_titles);
        // The list order is the page order, and tab index i opens fragments.get(i).
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(ControlFragment.getInstance());
        fragments.add(GroupFragment.getInstance());
        fragments.add(ScheduleFragment.getInstance());
        fragments.add(AboutFragment.getInstance());
        // Indexes 4 to 6 need the title array to hold at least seven entries. Otherwise this line
        // throws ArrayIndexOutOfBoundsException before the pager is set up.
        fragments.add(GroupControlSimpleFragment.getInstance(mTitles[4]));
        fragments.add(GroupLightSimpleFragment.getInstance(mTitles[5]));
        fragments.add(SimpleFragment.getInstance(mTitles[6]));

        mViewPager = findViewById(R.id.id_view_pager);
        mViewPager.setAdapter(new GroupPagerAdapter(getSupportFragmentManager(), fragments, mTitles));
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.id_magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The number of tabs comes from the titles, not from the fragment list. The array
                // should therefore list as many titles as there are pages (seven here).
                return mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(mTitles[index]);
                titleView.setNormalColor(Color.GRAY);
                titleView.setSelectedColor(Color.BLACK);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the tab's position, which is also the page position, so tapping
                        // tab 2 shows the third fragment.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The pager is bound after setNavigator, so the indicator follows swipes and page changes
        // from tab taps.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }
}
