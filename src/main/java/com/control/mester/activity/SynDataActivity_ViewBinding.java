/*
 * Connects SynDataActivity's title and sync button, and sends button clicks to onViewClicked
 * through a debouncing listener that drops rapid repeats. unbind nulls both fields and the
 * listener, and a second call throws IllegalStateException.
 */
package com.control.mester.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.control.mester.R;

public class SynDataActivity_ViewBinding implements Unbinder {
  private SynDataActivity target;

  /**
   * Kept so unbind can remove the click listener after the field is nulled.
   */
  private View idBtnSynView;

  @UiThread
  public SynDataActivity_ViewBinding(SynDataActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SynDataActivity_ViewBinding(final SynDataActivity target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field when the layout lacks this id.
    target.id_tv_title = Utils.findRequiredViewAsType(source, R.id.id_tv_title, "field 'id_tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_btn_syn, "field 'id_btn_syn' and method 'onViewClicked'");
    target.id_btn_syn = Utils.castView(view, R.id.id_btn_syn, "field 'id_btn_syn'", Button.class);
    idBtnSynView = view;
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
    // Read into a local and null the field first, so a second call hits the check below.
    SynDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_tv_title = null;
    target.id_btn_syn = null;

    idBtnSynView.setOnClickListener(null);
    idBtnSynView = null;
  }
}
