/*
 * Connects AdjustLightActivity to its layout. The constructor finds the back button and the title
 * view under a root view and stores them in the activity's fields. It also sends back-button taps
 * to onViewClicked, and unbind undoes each of these steps.
 */
package com.control.mester.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.control.mester.R;

public class AdjustLightActivity_ViewBinding implements Unbinder {
  private AdjustLightActivity target;

  /**
   * Kept so that unbind can remove the click listener from the back button.
   */
  private View view2131296449;

  @UiThread
  public AdjustLightActivity_ViewBinding(AdjustLightActivity target) {
    // With no root given, the search runs from the activity window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdjustLightActivity_ViewBinding(final AdjustLightActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_ib_back, "field 'id_ib_back' and method 'onViewClicked'");
    target.id_ib_back = Utils.castView(view, R.id.id_ib_back, "field 'id_ib_back'", ImageButton.class);
    view2131296449 = view;
    // DebouncingOnClickListener ignores quick repeat taps, so a fast double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.id_tv_title = Utils.findRequiredViewAsType(source, R.id.id_tv_title, "field 'id_tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustLightActivity target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException instead of nulling
    // views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_ib_back = null;
    target.id_tv_title = null;

    view2131296449.setOnClickListener(null);
    view2131296449 = null;
  }
}
