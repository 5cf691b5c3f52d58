// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (SwipeMenuListView library): a
// ListView whose rows show their menu items (made by the SwipeMenuCreator) after a left swipe on
// the row; a tap on an item calls the OnMenuItemClickListener and closes the menu. Taps and long
// presses without a swipe reach the ListView's own item listeners. A gesture that starts on a row
// keeps the parents (such as a ViewPager) from taking it, unless it turns into a swipe to the right.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

public class SwipeMenuListView extends ListView {

    private final int mTouchSlop;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mOpenPosition = INVALID_POSITION;
    private int mDownPosition = INVALID_POSITION;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
        if (getAdapter() != null) {
            invalidateViews();
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /** The list shows the adapter's rows, each wrapped with its menu. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
                // A gesture that starts on a row is the list's, so a pager around it keeps still;
                // a swipe to the right is handed back below.
                if (mMenuCreator != null && mDownPosition != INVALID_POSITION && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mOpenPosition != INVALID_POSITION && !isOnOpenMenu(mDownX, mDownY)) {
                    closeMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSwiping) {
                    return true;
                }
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (dx > mTouchSlop && dx > Math.abs(dy) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (mMenuCreator != null && mDownPosition != INVALID_POSITION
                        && -dx > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mSwiping = true;
                    // The list and the row drop the gesture: no click, no long press.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mSwiping) {
                    mSwiping = false;
                    // Here, any leftward move past the touch slop opens the menu when the finger
                    // lifts. The library opens it only after a fling or a drag past half the menu
                    // width.
                    openMenu(mDownPosition);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isOnOpenMenu(float x, float y) {
        View child = getChildAt(mOpenPosition - getFirstVisiblePosition());
        if (!(child instanceof MenuRow)) {
            return false;
        }
        View strip = ((MenuRow) child).mMenuStrip;
        if (strip == null || strip.getVisibility() != VISIBLE) {
            return false;
        }
        float left = child.getLeft() + strip.getLeft();
        float top = child.getTop() + strip.getTop();
        return x >= left && x < left + strip.getWidth() && y >= top && y < top + strip.getHeight();
    }

    private void openMenu(int position) {
        mOpenPosition = position;
        updateRows();
    }

    private void closeMenu() {
        mOpenPosition = INVALID_POSITION;
        updateRows();
    }

    private void updateRows() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MenuRow) {
                MenuRow row = (MenuRow) child;
                row.showMenu(row.mPosition == mOpenPosition);
            }
        }
    }

    /**
     * The listener's boolean result is ignored here, and the menu always closes. In the library,
     * returning true keeps the menu open.
     */
    private void onMenuItemTapped(MenuRow row, int index) {
        if (mOnMenuItemClickListener != null) {
            mOnMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, index);
        }
        closeMenu();
    }

    public interface OnMenuItemClickListener {

        /** position: the row; index: the item in the order the creator added them. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** A row: the adapter's own view, then the menu strip, hidden until the row is swiped. */
    private class MenuRow extends LinearLayout {

        private View mContent;
        private LinearLayout mMenuStrip;
        private SwipeMenu mMenu;
        private int mPosition;

        MenuRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        void setContent(View content) {
            if (content == mContent) {
                return;
            }
            if (mContent != null) {
                removeView(mContent);
            }
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int height = lp != null && lp.height > 0 ? lp.height : LayoutParams.WRAP_CONTENT;
            addView(content, 0, new LayoutParams(0, height, 1f));
            mContent = content;
        }

        void setMenu(SwipeMenu menu) {
            mMenu = menu;
            mMenuStrip = new LinearLayout(getContext());
            mMenuStrip.setOrientation(HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                if (item.getTitleSize() > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                if (item.getTitleColor() != 0) {
                    button.setTextColor(item.getTitleColor());
                }
                Drawable background = item.getBackground();
                if (background != null && background.getConstantState() != null) {
                    background = background.getConstantState().newDrawable();
                }
                button.setBackground(background);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemTapped(MenuRow.this, index);
                    }
                });
                int width = item.getWidth() > 0 ? item.getWidth() : LayoutParams.WRAP_CONTENT;
                mMenuStrip.addView(button, new LayoutParams(width, LayoutParams.MATCH_PARENT));
            }
            mMenuStrip.setVisibility(GONE);
            addView(mMenuStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        /**
         * The strip appears or disappears at once and the content is squeezed beside it by its
         * weight. The library slides the row content aside to reveal the menu.
         */
        void showMenu(boolean show) {
            if (mMenuStrip != null) {
                mMenuStrip.setVisibility(show ? VISIBLE : GONE);
            }
        }
    }

    /** Passes everything to the app's adapter; only the row views are wrapped. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = mAdapter.getView(position, row == null ? null : row.mContent, parent);
            if (row == null) {
                row = new MenuRow(getContext());
            }
            row.setContent(content);
            row.mPosition = position;
            if (row.mMenu == null && mMenuCreator != null) {
                SwipeMenu menu = new SwipeMenu();
                mMenuCreator.create(menu);
                row.setMenu(menu);
            }
            row.showMenu(position == mOpenPosition);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
