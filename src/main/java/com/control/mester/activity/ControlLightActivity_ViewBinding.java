/*
 * Butter Knife binding for ControlLightActivity. The constructor looks up each annotated view in
 * the given root and stores it in the activity's matching field. For each clickable view it also
 * installs a listener that forwards to onViewClicked. The one-argument constructor searches the
 * window's decor view, so the content layout must already be set when it runs. unbind reverses
 * this by nulling the activity's fields and removing the listeners, and it may be called only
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
import com.xw.repo.BubbleSeekBar;

public class ControlLightActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null and checks for null to detect a second call.
     */
    private ControlLightActivity target;

    /**
     * Clickable views, one field per view with an onViewClicked binding, kept so unbind can detach
     * their listeners.
     */
    private View view2131296449;

    private View view2131296429;

    private View view2131296431;

    private View view2131296468;

    private View view2131296432;

    private View view2131296433;

    private View view2131296419;

    private View view2131296420;

    private View view2131296437;

    private View view2131296438;

    private View view2131296426;

    @UiThread
    public ControlLightActivity_ViewBinding(ControlLightActivity target) {
        // Uses the decor view as the search root; it contains the activity's content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ControlLightActivity_ViewBinding(ControlLightActivity target, View source) {
        this.target = target;

        // The required lookups throw an exception naming the field if the layout lacks the id or
        // the view has a different type.
        target.id_tv_title = Utils.findRequiredViewAsType(source, R.id.id_tv_title, "field 'id_tv_title'", TextView.class);
        // Reused for each clickable view: the view is fetched once, cast into the activity field,
        // remembered for unbind, and then given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.id_ib_back, "field 'id_ib_back' and method 'onViewClicked'");
        target.id_ib_back = Utils.castView(view, R.id.id_ib_back, "field 'id_ib_back'", ImageButton.class);
        view2131296449 = view;
        // DebouncingOnClickListener ignores clicks that arrive right after an accepted one, across
        // all debounced views, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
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
        view = Utils.findRequiredView(source, R.id.id_schedule_layout, "field 'id_schedule_layout' and method 'onViewClicked'");
        target.id_schedule_layout = Utils.castView(view, R.id.id_schedule_layout, "field 'id_schedule_layout'", RelativeLayout.class);
        view2131296468 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Labels and bars are bound without click listeners; the activity attaches the bar
        // listeners itself in initUI.
        target.id_tv_red_value = Utils.findRequiredViewAsType(source, R.id.id_tv_red_value, "field 'id_tv_red_value'", TextView.class);
        target.id_tv_blue_value = Utils.findRequiredViewAsType(source, R.id.id_tv_blue_value, "field 'id_tv_blue_value'", TextView.class);
        target.id_tv_white_value = Utils.findRequiredViewAsType(source, R.id.id_tv_white_value, "field 'id_tv_white_value'", TextView.class);
        target.id_red_seekBar = Utils.findRequiredViewAsType(source, R.id.id_red_seekBar, "field 'id_red_seekBar'", BubbleSeekBar.class);
        target.id_blue_seekBar = Utils.findRequiredViewAsType(source, R.id.id_blue_seekBar, "field 'id_blue_seekBar'", BubbleSeekBar.class);
        target.id_white_seekBar = Utils.findRequiredViewAsType(source, R.id.id_white_seekBar, "field 'id_white_seekBar'", BubbleSeekBar.class);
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
        // The cover is bound like the buttons, so its taps also go to onViewClicked.
        view = Utils.findRequiredView(source, R.id.id_btn_cover, "field 'id_btn_cover' and method 'onViewClicked'");
        target.id_btn_cover = Utils.castView(view, R.id.id_btn_cover, "field 'id_btn_cover'", Button.class);
        view2131296426 = view;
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
        ControlLightActivity target = this.target;
        // A second unbind throws instead of running the cleanup again on already-cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so this binding no longer holds the activity even if a later step fails.
        this.target = null;

        // Dropping the field references lets the views be collected together with the activity.
        target.id_tv_title = null;
        target.id_ib_back = null;
        target.id_btn_off = null;
        target.id_btn_on = null;
        target.id_schedule_layout = null;
        target.id_tv_red_value = null;
        target.id_tv_blue_value = null;
        target.id_tv_white_value = null;
        target.id_red_seekBar = null;
        target.id_blue_seekBar = null;
        target.id_white_seekBar = null;
        target.id_btn_red_left = null;
        target.id_btn_red_right = null;
        target.id_btn_blue_left = null;
        target.id_btn_blue_right = null;
        target.id_btn_white_left = null;
        target.id_btn_white_right = null;
        target.id_btn_cover = null;

        // Each listener captures the target activity, so removing the listeners matters as much as
        // releasing the stored views.
        view2131296449.setOnClickListener(null);
        view2131296449 = null;
        view2131296429.setOnClickListener(null);
        view2131296429 = null;
        view2131296431.setOnClickListener(null);
        view2131296431 = null;
        view2131296468.setOnClickListener(null);
        view2131296468 = null;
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
        view2131296426.setOnClickListener(null);
        view2131296426 = null;
    }
}
