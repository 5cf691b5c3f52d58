/*
 * A pager title that keeps its parent's color transition and also scales between mMinScale and 1
 * as its tab is left or entered.
 */
package com.control.mester.widght;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float mMinScale = 0.75f;
    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent,
                        boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Scale rises linearly from mMinScale to 1; with 0.75 and enterPercent 0.5 it is 0.875.
        setScaleX(mMinScale+((1.0f - mMinScale) * enterPercent));
        setScaleY(mMinScale+((1.0f - mMinScale) * enterPercent));

    }
    @Override
    public void onLeave(int index, int totalCount, float leavePercent,
                        boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirror of onEnter: leavePercent 0 keeps scale 1, and 1 reaches mMinScale.
        setScaleX(1.0f+(mMinScale-1.0f) * leavePercent);
        setScaleY(1.0f+(mMinScale-1.0f) * leavePercent);
    }

    public float getMinScale() {
        return mMinScale;
    }

    /**
     * 设置最小缩放比例
     */
    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }
}
