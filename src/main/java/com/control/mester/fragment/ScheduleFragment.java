/*
 * Shows the schedule layout and sets its title text in initView; no data is loaded, as
 * lazyFetchData is empty.
 */
package com.control.mester.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.control.mester.R;
import com.allezo.basemodel.base.BaseFragment;

public class ScheduleFragment extends BaseFragment {
  @BindView(R.id.id_tv_title)
  TextView id_tv_title;

  public static ScheduleFragment getInstance() {
    return new ScheduleFragment();
  }

  @Override
  protected void initView() {
    id_tv_title.setText("Edit Simple Schedule");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_schedule;
  }

  @Override protected void lazyFetchData() {

  }

  public void onViewClicked(View view) {
  }

}
