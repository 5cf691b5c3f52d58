/*
 * Feeds a fixed list of fragments and their tab titles to a ViewPager, the title at each index
 * naming the fragment at that index.
 */
package com.control.mester.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class GroupPagerAdapter extends FragmentPagerAdapter {

    /**
     * This empty list is replaced by the constructor's argument.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles;

    public GroupPagerAdapter(FragmentManager fm, ArrayList<Fragment> mFragments, String[] mTitles) {
        super(fm);
        this.mFragments = mFragments;
        this.mTitles = mTitles;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // mTitles needs at least as many entries as mFragments, or this throws
        // ArrayIndexOutOfBoundsException for the later pages.
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }
}
