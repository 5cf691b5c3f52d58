/*
 * Binds GroupControlSimpleFragment's one view, the XRecyclerView with id id_simple_list, into
 * mRecyclerView, and unbind() nulls it again.
 */
package com.control.mester.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.control.mester.R;
import com.zhouyou.recyclerview.XRecyclerView;

public class GroupControlSimpleFragment_ViewBinding implements Unbinder {
  private GroupControlSimpleFragment target;

  @UiThread
  public GroupControlSimpleFragment_ViewBinding(GroupControlSimpleFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks that id or the view there isn't an XRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_simple_list, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupControlSimpleFragment target = this.target;
    // A second unbind() call throws because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
