/*
 * Shows a fixed, non-scrolling list inside an XRecyclerView. initView builds six MultipleItemBean
 * rows in code and hands them to a GroupControlSimpleAdapter. A click on any row only shows a
 * toast with its position. Nothing is loaded from storage, and lazyFetchData does nothing.
 */
package com.control.mester.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.control.mester.R;
import com.control.mester.adapter.GroupControlSimpleAdapter;
import com.control.mester.bean.MultipleItemBean;
import com.control.mester.bean.TestBean;
import com.allezo.basemodel.base.BaseFragment;
import com.zhouyou.recyclerview.XRecyclerView;
import com.zhouyou.recyclerview.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupControlSimpleFragment extends BaseFragment {
  @BindView(R.id.id_simple_list)
  XRecyclerView mRecyclerView;
  private GroupControlSimpleAdapter mAdapter;

  private String mTitle;

  public static GroupControlSimpleFragment getInstance(String title) {
    GroupControlSimpleFragment sf = new GroupControlSimpleFragment();
    sf.mTitle = title;
    return sf;
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_simple;
  }

  @Override
  protected void initView() {
    initControls();
  }

  @Override protected void lazyFetchData() {
  }

  private void initControls() {
    LinearLayoutManager manager = new LinearLayoutManager(getContext());
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    // Scrolling is turned off and no loading listener is set, so the list neither scrolls itself
    // nor triggers refresh or load-more callbacks.
    mRecyclerView.setLayoutManager(manager);
    mRecyclerView.setLoadingListener(null);
    mRecyclerView.setEnabledScroll(false);
    // The last constructor argument is 0, 1 and 2 for the first three rows and 3 for every device
    // row below them.
    List<MultipleItemBean> list = new ArrayList<>();
    list.add(new MultipleItemBean("\u63a7\u5236\u8be5\u7ec4\u706f\u7684\u5f00\u5173", "\u706f\u5f00\u5173", 1, 0));
    list.add(new MultipleItemBean("\u8c03\u8282\u8be5\u7ec4\u706f\u7684\u4eae\u5ea6", "", 20, 1));
    list.add(new MultipleItemBean("\u8be5\u7ec4\u7684\u6240\u6709\u706f", "", 0, 2));

    //加入的设备item
    list.add(new MultipleItemBean("", "Light1", 0, 3));
    list.add(new MultipleItemBean("", "Light2", 0, 3));
    list.add(new MultipleItemBean("", "Light3", 0, 3));

    mAdapter = new GroupControlSimpleAdapter(getContext());
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setListAll(list);

    mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<TestBean>() {
      @Override
      public void onItemClick(View view, TestBean data, int position) {
        // The toast reports only the clicked position; the row's data is not read.
        Toast.makeText(getContext(), "我是item type " + position, Toast.LENGTH_LONG).show();
      }
    });
  }

}
