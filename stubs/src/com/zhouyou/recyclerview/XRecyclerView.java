// Stand-in for com.zhouyou.recyclerview.XRecyclerView (XRecyclerView library): a RecyclerView
// whose own scrolling can be turned off; it has no pull-to-refresh or load-more of its own.
package com.zhouyou.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XRecyclerView extends RecyclerView {

    private LoadingListener mLoadingListener;
    private boolean mEnabledScroll = true;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** May be null. */
    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /** false: the list no longer scrolls by touch nor takes part in nested scrolling; item taps still work. */
    public void setEnabledScroll(boolean enabled) {
        mEnabledScroll = enabled;
        setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return mEnabledScroll && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return mEnabledScroll && super.onTouchEvent(e);
    }

    /** Kept for the app's setLoadingListener call; this stand-in starts no loading. */
    public interface LoadingListener {
    }
}
