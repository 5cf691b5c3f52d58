/*
 * Binds ControlGroupActivity's views from a root view, finding each required view by id, casting
 * it to the field's type and storing it on the activity. Eleven of them also get a debounced
 * listener that sends every tap to one onViewClicked method, which must tell them apart by view
 * id: back, add, off, on, the schedule row, and a left and right button for each of red, blue and
 * white. The recycler view, seek bars, value labels, cover button and scroll layout are only
 * stored. unbind may run once; it nulls all twenty-one fields and removes each of the eleven
 * listeners.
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
import com.control.mester.widght.MyScrollView;
import com.xw.repo.BubbleSeekBar;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class ControlGroupActivity_ViewBinding implements Unbinder {
  private ControlGroupActivity target;

  /**
   * Each of these eleven fields holds one clickable view so unbind can remove its listener; the
   * constructor sets them in the same order unbind clears them.
   */
  private View view2131296449;

  private View view2131296448;

  private View view2131296429;

  private View view2131296431;

  private View view2131296468;

  private View view2131296432;

  private View view2131296433;

  private View view2131296419;

  private View view2131296420;

  private View view2131296437;

  private View view2131296438;

  @UiThread
  public ControlGroupActivity_ViewBinding(ControlGroupActivity target) {
    // With no root given, the search runs from the activity window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ControlGroupActivity_ViewBinding(final ControlGroupActivity target, View source) {
    this.target = target;

    // This one local is reused for each clickable view: the view is found untyped, cast for the
    // field, saved for unbind, then given its listener.
    View view;
    // findRequiredView throws when the id is absent under source, so a layout missing any of these
    // ids fails here and not later on a null field.
    view = Utils.findRequiredView(source, R.id.id_ib_back, "field 'id_ib_back' and method 'onViewClicked'");
    target.id_ib_back = Utils.castView(view, R.id.id_ib_back, "field 'id_ib_back'", ImageButton.class);
    view2131296449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_ib_add, "field 'id_ib_add' and method 'onViewClicked'");
    target.id_ib_add = Utils.castView(view, R.id.id_ib_add, "field 'id_ib_add'", ImageButton.class);
    view2131296448 = view;
    // The add button shares onViewClicked with every other clickable view, so adding a new id
    // means adding a case there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that get no listener use findRequiredViewAsType, which finds and casts in one call
    // because no untyped reference needs keeping.
    target.id_tv_title = Utils.findRequiredViewAsType(source, R.id.id_tv_title, "field 'id_tv_title'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    // The off and on buttons share onViewClicked; the activity tells them apart only by view id.
    view = Utils.findRequiredView(source, R.id.id_btn_off, "field 'id_btn_off' and method 'onViewClicked'");
    target.id_btn_off = Utils.castView(view, R.id.id_btn_off, "field 'id_btn_off'", Button.class);
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_on, "field 'id_btn_on' and method 'onViewClicked'");
    target.id_btn_on = Utils.castView(view, R.id.id_btn_on, "field 'id_btn_on'", Button.class);
    view2131296431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The whole RelativeLayout row is clickable, so a tap anywhere in the schedule row reaches
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.id_schedule_layout, "field 'id_schedule_layout' and method 'onViewClicked'");
    target.id_schedule_layout = Utils.castView(view, R.id.id_schedule_layout, "field 'id_schedule_layout'", RelativeLayout.class);
    view2131296468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three seek bars and their three value labels are only stored; no listeners are attached
    // to them here.
    target.id_red_seekBar = Utils.findRequiredViewAsType(source, R.id.id_red_seekBar, "field 'id_red_seekBar'", BubbleSeekBar.class);
    target.id_blue_seekBar = Utils.findRequiredViewAsType(source, R.id.id_blue_seekBar, "field 'id_blue_seekBar'", BubbleSeekBar.class);
    target.id_white_seekBar = Utils.findRequiredViewAsType(source, R.id.id_white_seekBar, "field 'id_white_seekBar'", BubbleSeekBar.class);
    target.id_tv_red_value = Utils.findRequiredViewAsType(source, R.id.id_tv_red_value, "field 'id_tv_red_value'", TextView.class);
    target.id_tv_blue_value = Utils.findRequiredViewAsType(source, R.id.id_tv_blue_value, "field 'id_tv_blue_value'", TextView.class);
    target.id_tv_white_value = Utils.findRequiredViewAsType(source, R.id.id_tv_white_value, "field 'id_tv_white_value'", TextView.class);
    // Each colour has a left and a right ImageButton, six in all, and each is wired the same way
    // as the buttons above.
    view = Utils.findRequiredView(source, R.id.id_btn_red_left, "field 'id_btn_red_left' and method 'onViewClicked'");
    target.id_btn_red_left = Utils.castView(view, R.id.id_btn_red_left, "field 'id_btn_red_left'", ImageButton.class);
    view2131296432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_red_right, "field 'id_btn_red_right' and method 'onViewClicked'");
    target.id_btn_red_right = Utils.castView(view, R.id.id_btn_red_right, "field 'id_btn_red_right'", ImageButton.class);
    view2131296433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_blue_left, "field 'id_btn_blue_left' and method 'onViewClicked'");
    target.id_btn_blue_left = Utils.castView(view, R.id.id_btn_blue_left, "field 'id_btn_blue_left'", ImageButton.class);
    view2131296419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_blue_right, "field 'id_btn_blue_right' and method 'onViewClicked'");
    target.id_btn_blue_right = Utils.castView(view, R.id.id_btn_blue_right, "field 'id_btn_blue_right'", ImageButton.class);
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_white_left, "field 'id_btn_white_left' and method 'onViewClicked'");
    target.id_btn_white_left = Utils.castView(view, R.id.id_btn_white_left, "field 'id_btn_white_left'", ImageButton.class);
    view2131296437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_white_right, "field 'id_btn_white_right' and method 'onViewClicked'");
    target.id_btn_white_right = Utils.castView(view, R.id.id_btn_white_right, "field 'id_btn_white_right'", ImageButton.class);
    view2131296438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cover button is stored without a listener, unlike the on and off buttons.
    target.id_btn_cover = Utils.findRequiredViewAsType(source, R.id.id_btn_cover, "field 'id_btn_cover'", Button.class);
    // castView and findRequiredViewAsType check the type, so the layout must declare MyScrollView
    // for this id or binding fails.
    target.id_scroll_layout = Utils.findRequiredViewAsType(source, R.id.id_scroll_layout, "field 'id_scroll_layout'", MyScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControlGroupActivity target = this.target;
    // target is cleared before any field, so a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views so none of them are used
    // after unbind.
    target.id_ib_back = null;
    target.id_ib_add = null;
    target.id_tv_title = null;
    target.mRecyclerView = null;
    target.id_btn_off = null;
    target.id_btn_on = null;
    target.id_schedule_layout = null;
    target.id_red_seekBar = null;
    target.id_blue_seekBar = null;
    target.id_white_seekBar = null;
    target.id_tv_red_value = null;
    target.id_tv_blue_value = null;
    target.id_tv_white_value = null;
    target.id_btn_red_left = null;
    target.id_btn_red_right = null;
    target.id_btn_blue_left = null;
    target.id_btn_blue_right = null;
    target.id_btn_white_left = null;
    target.id_btn_white_right = null;
    target.id_btn_cover = null;
    target.id_scroll_layout = null;

    // Each listener is removed because the anonymous listener captures the activity as target, and
    // a view that outlives the binding would keep the activity reachable.
    view2131296449.setOnClickListener(null);
    view2131296449 = null;
    view2131296448.setOnClickListener(null);
    view2131296448 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131296431.setOnClickListener(null);
    view2131296431 = null;
    view2131296468.setOnClickListener(null);
    view2131296468 = null;
    // The six colour buttons are detached in the order they were wired: red left and right, then
    // blue, then white.
    view2131296432.setOnClickListener(null);
    view2131296432 = null;
    view2131296433.setOnClickListener(null);
    view2131296433 = null;
    view2131296419.setOnClickListener(null);
    view2131296419 = null;
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131296437.setOnClickListener(null);
    view2131296437 = null;
    view2131296438.setOnClickListener(null);
    view2131296438 = null;
  }
}
