/*
 * Wires ControlFragment's layout into its fields. The constructor looks up each required view in
 * the source view by id, casts it to the field's type and stores it on the target. It also
 * attaches click listeners to the search button, cancel button and network status button, and all
 * three forward to the target's single onViewClicked(View). unbind() reverses this, nulling every
 * field and detaching the three listeners; it may run only once after construction, and a second
 * call throws.
 */
package com.control.mester.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.control.mester.R;

public class ControlFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind(); a null value marks the bindings as already cleared.
   */
  private ControlFragment target;

  /**
   * The three clickable views are kept apart from the target so unbind() can remove their
   * listeners after the target's fields have been nulled.
   */
  private View idIbSearchView;

  private View idIbCancelBtnView;

  private View idBtnNetworkStatusView;

  @UiThread
  public ControlFragment_ViewBinding(final ControlFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException quoting the description string when
    // the id is missing from source or the view has another type, so every view listed here must
    // exist in the layout.
    target.id_tv_title = Utils.findRequiredViewAsType(source, R.id.id_tv_title, "field 'id_tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_ib_search, "field 'id_ib_search' and method 'onViewClicked'");
    target.id_ib_search = Utils.castView(view, R.id.id_ib_search, "field 'id_ib_search'", ImageButton.class);
    idIbSearchView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three buttons share onViewClicked, so the target must tell them apart by the passed
        // view's id.
        target.onViewClicked(p0);
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.id_lv_list, "field 'mListView'", SwipeMenuListView.class);
    target.mFindListView = Utils.findRequiredViewAsType(source, R.id.id_find_list, "field 'mFindListView'", ListView.class);
    target.id_search_layout = Utils.findRequiredViewAsType(source, R.id.id_search_layout, "field 'id_search_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.id_ib_cancel_btn, "field 'id_ib_cancel_btn' and method 'onViewClicked'");
    target.id_ib_cancel_btn = Utils.castView(view, R.id.id_ib_cancel_btn, "field 'id_ib_cancel_btn'", Button.class);
    idIbCancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.id_tv_start_search = Utils.findRequiredViewAsType(source, R.id.id_tv_start_search, "field 'id_tv_start_search'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_btn_network_status, "field 'id_btn_network_status' and method 'onViewClicked'");
    target.id_btn_network_status = Utils.castView(view, R.id.id_btn_network_status, "field 'id_btn_network_status'", Button.class);
    idBtnNetworkStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.id_scrollView = Utils.findRequiredViewAsType(source, R.id.id_scrollView, "field 'id_scrollView'", ScrollView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.id_app_barLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.id_device_num = Utils.findRequiredViewAsType(source, R.id.id_device_num, "field 'id_device_num'", TextView.class);
    target.id_tv_start_search_num = Utils.findRequiredViewAsType(source, R.id.id_tv_start_search_num, "field 'id_tv_start_search_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControlFragment target = this.target;
    // Checking and clearing target first makes a second unbind() fail loudly instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_tv_title = null;
    target.id_ib_search = null;
    target.imageView = null;
    target.mListView = null;
    target.mFindListView = null;
    target.id_search_layout = null;
    target.id_ib_cancel_btn = null;
    target.id_tv_start_search = null;
    target.id_btn_network_status = null;
    target.id_scrollView = null;
    target.appBarLayout = null;
    target.id_device_num = null;
    target.id_tv_start_search_num = null;

    // Removing the listeners drops the views' references to the fragment, which the anonymous
    // listeners hold through the captured target.
    idIbSearchView.setOnClickListener(null);
    idIbSearchView = null;
    idIbCancelBtnView.setOnClickListener(null);
    idIbCancelBtnView = null;
    idBtnNetworkStatusView.setOnClickListener(null);
    idBtnNetworkStatusView = null;
  }
}
