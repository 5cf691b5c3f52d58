/*
 * Connects ScheduSetActivity's annotated fields to the views in its layout and forwards clicks on
 * five of them to onViewClicked. The constructor looks up each required view by id, casts it to
 * the field's type and, for clickable views, keeps the view in a field and installs a debouncing
 * click listener. unbind later clears the activity's fields and those listeners, and may run only
 * once.
 */
package com.control.mester.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.control.mester.R;
import com.control.mester.widght.NumberPickerView;

public class ScheduSetActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which is how a second unbind is detected.
   */
  private ScheduSetActivity target;

  /**
   * Each view field holds a clickable view so unbind can remove its listener.
   */
  private View view2131296449;

  private View view2131296434;

  private View view2131296467;

  private View view2131296441;

  private View view2131296443;

  @UiThread
  public ScheduSetActivity_ViewBinding(ScheduSetActivity target) {
    // Binds against the activity's window decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduSetActivity_ViewBinding(final ScheduSetActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_ib_back, "field 'id_ib_back' and method 'onViewClicked'");
    target.id_ib_back = Utils.castView(view, R.id.id_ib_back, "field 'id_ib_back'", ImageButton.class);
    view2131296449 = view;
    // DebouncingOnClickListener forwards the click to onViewClicked, which switches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title, pickers and repeat label are bound without click handling, so no view field is
    // kept for them.
    target.id_tv_title = Utils.findRequiredViewAsType(source, R.id.id_tv_title, "field 'id_tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_btn_save, "field 'id_btn_save' and method 'onViewClicked'");
    target.id_btn_save = Utils.castView(view, R.id.id_btn_save, "field 'id_btn_save'", Button.class);
    view2131296434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPickerViewD = Utils.findRequiredViewAsType(source, R.id.picker_half_day, "field 'mPickerViewD'", NumberPickerView.class);
    target.mPickerViewH = Utils.findRequiredViewAsType(source, R.id.picker_hour, "field 'mPickerViewH'", NumberPickerView.class);
    target.mPickerViewM = Utils.findRequiredViewAsType(source, R.id.picker_minute, "field 'mPickerViewM'", NumberPickerView.class);
    view = Utils.findRequiredView(source, R.id.id_repeat_layout, "field 'id_repeat_layout' and method 'onViewClicked'");
    target.id_repeat_layout = Utils.castView(view, R.id.id_repeat_layout, "field 'id_repeat_layout'", RelativeLayout.class);
    view2131296467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_color_layout, "field 'id_color_layout' and method 'onViewClicked'");
    target.id_color_layout = Utils.castView(view, R.id.id_color_layout, "field 'id_color_layout'", RelativeLayout.class);
    view2131296441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.id_tv_repeat = Utils.findRequiredViewAsType(source, R.id.id_tv_repeat, "field 'id_tv_repeat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_delete_btn, "field 'id_delete_btn' and method 'onViewClicked'");
    target.id_delete_btn = Utils.castView(view, R.id.id_delete_btn, "field 'id_delete_btn'", Button.class);
    view2131296443 = view;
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
    ScheduSetActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_ib_back = null;
    target.id_tv_title = null;
    target.id_btn_save = null;
    target.mPickerViewD = null;
    target.mPickerViewH = null;
    target.mPickerViewM = null;
    target.id_repeat_layout = null;
    target.id_color_layout = null;
    target.id_tv_repeat = null;
    target.id_delete_btn = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // released activity.
    view2131296449.setOnClickListener(null);
    view2131296449 = null;
    view2131296434.setOnClickListener(null);
    view2131296434 = null;
    view2131296467.setOnClickListener(null);
    view2131296467 = null;
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
    view2131296443.setOnClickListener(null);
    view2131296443 = null;
  }
}
