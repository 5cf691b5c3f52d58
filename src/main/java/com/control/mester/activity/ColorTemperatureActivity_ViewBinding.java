/*
 * Wires ColorTemperatureActivity to its layout. The back button gets a debounced listener that
 * calls onViewClicked, and the title view and BubbleSeekBar are looked up and stored. unbind nulls
 * all three fields and removes the listener.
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
import com.xw.repo.BubbleSeekBar;

public class ColorTemperatureActivity_ViewBinding implements Unbinder {
  private ColorTemperatureActivity target;

  /**
   * Only the back button gets a listener, so it is the only view kept here for unbind.
   */
  private View view2131296449;

  @UiThread
  public ColorTemperatureActivity_ViewBinding(ColorTemperatureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColorTemperatureActivity_ViewBinding(final ColorTemperatureActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source, so a layout missing the back
    // button fails at bind time.
    view = Utils.findRequiredView(source, R.id.id_ib_back, "field 'id_ib_back' and method 'onViewClicked'");
    target.id_ib_back = Utils.castView(view, R.id.id_ib_back, "field 'id_ib_back'", ImageButton.class);
    view2131296449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.id_tv_title = Utils.findRequiredViewAsType(source, R.id.id_tv_title, "field 'id_tv_title'", TextView.class);
    // The seek bar gets no listener here; ColorTemperatureActivity adds its own progress listener
    // in initUI.
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.bubble_seek_bar, "field 'mSeekBar'", BubbleSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorTemperatureActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_ib_back = null;
    target.id_tv_title = null;
    target.mSeekBar = null;

    view2131296449.setOnClickListener(null);
    view2131296449 = null;
  }
}
