/*
 * Connects ScheduleListActivity's annotated fields to the views of its layout and routes clicks on
 * the back and add buttons to onViewClicked. The one-argument constructor uses the window's decor
 * view as the root. The two-argument one looks up each view, failing if a required id is missing,
 * and keeps the two clickable views so unbind can detach their listeners. unbind clears the
 * activity's fields and those listeners, and it works only once.
 */
package com.control.mester.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.control.mester.R;

public class ScheduleListActivity_ViewBinding implements Unbinder {
  private ScheduleListActivity target;

  /**
   * Holds the add button so unbind can remove its click listener.
   */
  private View view2131296448;

  /**
   * Holds the back button for the same reason.
   */
  private View view2131296449;

  @UiThread
  public ScheduleListActivity_ViewBinding(ScheduleListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleListActivity_ViewBinding(final ScheduleListActivity target, View source) {
    this.target = target;

    View view;
    target.id_tv_title = Utils.findRequiredViewAsType(source, R.id.id_tv_title, "field 'id_tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_ib_back, "field 'id_ib_back' and method 'onViewClicked'");
    target.id_ib_back = Utils.castView(view, R.id.id_ib_back, "field 'id_ib_back'", ImageButton.class);
    view2131296449 = view;
    // Both buttons forward to onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_ib_add, "field 'id_ib_add' and method 'onViewClicked'");
    target.id_ib_add = Utils.castView(view, R.id.id_ib_add, "field 'id_ib_add'", ImageButton.class);
    view2131296448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleListActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_tv_title = null;
    target.id_ib_back = null;
    target.id_ib_add = null;
    target.mRecyclerView = null;

    view2131296448.setOnClickListener(null);
    view2131296448 = null;
    view2131296449.setOnClickListener(null);
    view2131296449 = null;
  }
}
