/*
 * Connects WiFiListActivity's annotated fields to views in its layout and routes back-button
 * clicks to onViewClicked. Construction finds each view by id and fails with the given description
 * if a view is missing or of the wrong type; unbind undoes this once.
 */
package com.control.mester.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.control.mester.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WiFiListActivity_ViewBinding implements Unbinder {
  private WiFiListActivity target;

  private View idIbBackView;

  @UiThread
  public WiFiListActivity_ViewBinding(WiFiListActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WiFiListActivity_ViewBinding(final WiFiListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_ib_back, "field 'id_ib_back' and method 'onViewClicked'");
    target.id_ib_back = Utils.castView(view, R.id.id_ib_back, "field 'id_ib_back'", ImageButton.class);
    // Kept so unbind can detach the click listener.
    idIbBackView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap on back reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.id_tv_title = Utils.findRequiredViewAsType(source, R.id.id_tv_title, "field 'id_tv_title'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.wifi_list_view, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WiFiListActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_ib_back = null;
    target.id_tv_title = null;
    target.smartRefreshLayout = null;
    target.mListView = null;

    idIbBackView.setOnClickListener(null);
    idIbBackView = null;
  }
}
