// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (SmartRefreshLayout library): a
// FrameLayout around one content view; a pull-down on the content (when it cannot scroll up) or
// autoRefresh() shows the header and calls the refresh listener, finishRefresh hides it again.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A pull-to-refresh FrameLayout: once a downward drag passes the touch slop while the content
 * cannot scroll up, the content shifts down to show the header, and a release at full header
 * height or autoRefresh() calls the listener. finishRefresh later hides the header through a
 * main-thread Runnable. Unlike the library, this stub has no footer or load-more.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int HEADER_HEIGHT_DP = 60;

    private static DefaultRefreshHeaderCreator sHeaderCreator;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private RefreshHeader mHeader;
    private int[] mPrimaryColors;
    private OnRefreshListener mRefreshListener;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;

    private final Runnable mFinishRunnable = new Runnable() {
        @Override
        public void run() {
            mRefreshing = false;
            showPull(0);
        }
    };

    /** Every SmartRefreshLayout made after this call gets its header from the creator. */
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (sHeaderCreator != null) {
            mHeader = sHeaderCreator.createRefreshHeader(context, this);
        }
        if (mHeader != null) {
            if (mPrimaryColors != null) {
                mHeader.setPrimaryColors(mPrimaryColors);
            }
            View headerView = mHeader.getView();
            headerView.setVisibility(GONE);
            addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
        }
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = getContext().getResources().getColor(primaryColorId[i]);
        }
        mPrimaryColors = colors;
        if (mHeader != null) {
            mHeader.setPrimaryColors(colors);
        }
        return this;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /** Starts a refresh as a pull-down would; false when one is already running. */
    public boolean autoRefresh() {
        return startRefresh();
    }

    /** Ends the refresh after delayed milliseconds and hides the header. */
    public void finishRefresh(int delayed) {
        mHandler.removeCallbacks(mFinishRunnable);
        mHandler.postDelayed(mFinishRunnable, Math.max(0, delayed));
    }

    private boolean startRefresh() {
        if (mRefreshing) {
            return false;
        }
        mRefreshing = true;
        mHandler.removeCallbacks(mFinishRunnable);
        // The content jumps straight to the full header height, where the library animates it
        // there.
        showPull(mHeaderHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    /** The one child that is not the header. */
    private View getContentView() {
        View headerView = mHeader == null ? null : mHeader.getView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    /** Moves the content down by offset pixels, with the header in the gap. */
    private void showPull(float offset) {
        if (mHeader != null) {
            mHeader.getView().setVisibility(offset > 0 ? VISIBLE : GONE);
        }
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    private boolean canStartPull(float dy) {
        if (mRefreshing || dy <= mTouchSlop) {
            return false;
        }
        View content = getContentView();
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canStartPull(ev.getY() - mDownY)) {
                    mDragging = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing inside took the touch: follow it here.
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && canStartPull(dy)) {
                    mDragging = true;
                }
                if (mDragging) {
                    // The content follows the finger one to one and stops at the header height,
                    // where the library damps the drag and lets it pass the header; with density 2
                    // the header is 120 px, so a 200 px drag shows 120 px.
                    showPull(Math.max(0, Math.min(dy, mHeaderHeight)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    if (dy >= mHeaderHeight) {
                        startRefresh();
                    } else {
                        showPull(0);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    showPull(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
