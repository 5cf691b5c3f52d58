/*
 * Connects SearchWiFiActivity to its layout: views are looked up by id under a root view and
 * written into the activity's fields, and clicks on the back button and both network rows go to
 * onViewClicked through debouncing listeners. The one-argument constructor uses the window's decor
 * view as the root. unbind nulls the fields and removes the listeners; a second call throws
 * IllegalStateException, because target is already null.
 */
package com.control.mester.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.control.mester.R;

public class SearchWiFiActivity_ViewBinding implements Unbinder {
  private SearchWiFiActivity target;

  /**
   * Each bound clickable view is also kept here, so unbind can still remove its listener after the
   * activity's fields are nulled.
   */
  private View idIbBackView;

  private View idCurrentLayoutView;

  private View idOtherLayoutView;

  @UiThread
  public SearchWiFiActivity_ViewBinding(SearchWiFiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchWiFiActivity_ViewBinding(final SearchWiFiActivity target, View source) {
    this.target = target;

    View view;
    // Fails when the id is missing from the layout; the text names the field and method for that
    // error.
    view = Utils.findRequiredView(source, R.id.id_ib_back, "field 'id_ib_back' and method 'onViewClicked'");
    target.id_ib_back = Utils.castView(view, R.id.id_ib_back, "field 'id_ib_back'", ImageView.class);
    idIbBackView = view;
    // Repeated clicks arriving in quick succession are dropped before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.id_tv_title = Utils.findRequiredViewAsType(source, R.id.id_tv_title, "field 'id_tv_title'", TextView.class);
    target.id_tv_ssid = Utils.findRequiredViewAsType(source, R.id.id_tv_ssid, "field 'id_tv_ssid'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_current_layout, "field 'id_current_layout' and method 'onViewClicked'");
    target.id_current_layout = view;
    idCurrentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_other_layout, "field 'id_other_layout' and method 'onViewClicked'");
    target.id_other_layout = view;
    idOtherLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local and null the field first, so the check below catches a second unbind.
    SearchWiFiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_ib_back = null;
    target.id_tv_title = null;
    target.id_tv_ssid = null;
    target.id_current_layout = null;
    target.id_other_layout = null;

    idIbBackView.setOnClickListener(null);
    idIbBackView = null;
    idCurrentLayoutView.setOnClickListener(null);
    idCurrentLayoutView = null;
    idOtherLayoutView.setOnClickListener(null);
    idOtherLayoutView = null;
  }
}
