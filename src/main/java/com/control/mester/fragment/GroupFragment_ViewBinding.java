/*
 * Binds GroupFragment's title, add button, swipe list and refresh layout by id, routes clicks on
 * the add button to onViewClick, and undoes all of it in unbind(). Construction must come before
 * unbind(), which may run only once.
 */
package com.control.mester.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.control.mester.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GroupFragment_ViewBinding implements Unbinder {
  private GroupFragment target;

  /**
   * Kept so unbind() can detach the click listener after the target's fields are nulled.
   */
  private View idIbAddView;

  @UiThread
  public GroupFragment_ViewBinding(final GroupFragment target, View source) {
    this.target = target;

    View view;
    target.id_tv_title = Utils.findRequiredViewAsType(source, R.id.id_tv_title, "field 'id_tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_ib_add, "field 'id_ib_add' and method 'onViewClick'");
    target.id_ib_add = Utils.castView(view, R.id.id_ib_add, "field 'id_ib_add'", ImageButton.class);
    idIbAddView = view;
    // Debounced, so a fast double tap on the add button opens only one input dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.id_group_list, "field 'mListView'", SwipeMenuListView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind() throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_tv_title = null;
    target.id_ib_add = null;
    target.mListView = null;
    target.smartRefreshLayout = null;

    idIbAddView.setOnClickListener(null);
    idIbAddView = null;
  }
}
