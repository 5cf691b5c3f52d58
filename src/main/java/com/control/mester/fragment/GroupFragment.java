/*
 * Manages light groups stored in the local SQLite database through SqliteDBMrg. The list is
 * reloaded from findAllGroups on onStart, on becoming visible, on pull-to-refresh and after each
 * add, rename or delete. A tap opens ControlGroupActivity for the group and a long press opens
 * ColorTemperatureActivity. The swipe menu offers rename and delete, and the add button creates a
 * group at the next address after the one held in the last-record table. Adding or deleting
 * returns early with a toast unless App.isConnect is set, and every click handler indexes the
 * shared mList by position.
 */
package com.control.mester.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.control.mester.R;
import com.control.mester.activity.ColorTemperatureActivity;
import com.control.mester.activity.ControlGroupActivity;
import com.control.mester.adapter.GroupAdapter;
import com.control.mester.app.App;
import com.control.mester.db.sqlite.LastRecord;
import com.control.mester.db.sqlite.Light;
import com.control.mester.db.sqlite.LightGroup;
import com.control.mester.db.sqlite.SqliteDBMrg;
import com.control.mester.utils.OkSocketMrg;
import com.kongzue.dialog.listener.InputDialogOkButtonClickListener;
import com.kongzue.dialog.v2.InputDialog;
import com.kongzue.dialog.v2.MessageDialog;
import com.kongzue.dialog.v2.WaitDialog;
import com.allezo.basemodel.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends BaseFragment {
  @BindView(R.id.id_tv_title)
  TextView id_tv_title;
  @BindView(R.id.id_ib_add)
  ImageButton id_ib_add;

  @BindView(R.id.id_group_list)
  SwipeMenuListView mListView;
  @BindView(R.id.refreshLayout)
  SmartRefreshLayout smartRefreshLayout;

  /**
   * Replaced, not refilled, by refreshLightGroup; handlers read it by list position, so it must
   * stay the same list the adapter was given.
   */
  private List<LightGroup> mList = new ArrayList<>();
  private GroupAdapter mAdapter;
  private OkSocketMrg socketMrg;

  public static GroupFragment getInstance() {
    return new GroupFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_group;
  }

  @Override
  protected void initView() {
    socketMrg = OkSocketMrg.getOkSocketMrg();
    initControls();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Reloading here picks up changes made in the activities this fragment opens once the user
    // returns.
    refreshLightGroup();
  }

  @Override protected void lazyFetchData() {
  }

  /**
   * Also reloads when the page is reported visible, since a page kept alive off screen gets no new
   * onStart. A pager may report it before the view and its adapter exist; onStart loads it then.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && mAdapter != null) {
      refreshLightGroup();
    }
  }

  private void initControls() {
    id_tv_title.setText("Group");
    mAdapter = new GroupAdapter(getActivity());
    mListView.setAdapter(mAdapter);
    mListView.setOnItemClickListener(new GroupLightOnItemClick());
    // A long press opens the colour temperature of the whole group (type 1).
    mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putSerializable("group", mList.get(position));
        startActivity(ColorTemperatureActivity.class, bundle);
        return true;
      }
    });

    // The order of the addMenuItem calls fixes the indexes seen in onMenuItemClick: update is 0
    // and delete is 1.
    SwipeMenuCreator mc = new SwipeMenuCreator() {
      @Override public void create(SwipeMenu menu) {
        SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
        openItem.setBackground(new ColorDrawable(Color.rgb(0xFC, 0x89, 0x09)));
        openItem.setWidth(170);
        openItem.setTitle(getString(R.string.update));
        openItem.setTitleSize(18);
        openItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(openItem);

        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFB, 0x20, 0x26)));
        deleteItem.setWidth(170);
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        deleteItem.setTitle(getString(R.string.delete));
        menu.addMenuItem(deleteItem);
      }
    };

    mListView.setMenuCreator(mc);

    mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
        // index is the menu item's position, and position is the swiped row, used to look up the
        // group address in mList.
        switch (index) {
          case 0:
            //更新组名称
            updateGroupNameDialog(mList.get(position).group_addr);
            break;
          case 1:
            //删除组
            deleteGroupDialog(mList.get(position).group_addr);
            break;
        }
        return false;
      }
    });

    smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshLayout) {
        refreshLightGroup();
        // refreshLightGroup finishes synchronously, so the 200 millisecond delay only keeps the
        // refresh indicator visible briefly.
        smartRefreshLayout.finishRefresh(200);
      }
    });

  }

  @OnClick(value = {
      R.id.id_ib_add })
  public void onViewClick(View view) {
    switch (view.getId()) {
      case R.id.id_ib_add:
        //添加一个组
        showAddGroup();
        break;
    }
  }

  //创建组
  private void showAddGroup() {
    InputDialog.show(getActivity(), getString(R.string.create_group), getString(R.string.enter_group_name),
        getString(R.string.ok), new InputDialogOkButtonClickListener() {
          @Override public void onClick(Dialog dialog, String inputText) {
            // Empty input creates nothing, and the dialog closes either way.
            if (!TextUtils.isEmpty(inputText)) {
              addGroup2DB(inputText.trim());
            }
            dialog.dismiss();
          }
        }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

          }
        });
  }

  /**
   * Creates a group row with the next free address and stores that address as the new last record
   * before reloading the list.
   */
  private void addGroup2DB(String name) {
    //连接到网关才能执行此操作
    if (!App.isConnect) {
      showToast(getString(R.string.ple_connect_gateway));
      return;
    }
    // The last address is stored as a decimal string; on first use getLastAddress seeds 49151
    // (0xBFFF), so this becomes 49152.
    int lastAddress = Integer.parseInt(getLastAddress());
    lastAddress++;
    LightGroup lightGroup = new LightGroup();
    lightGroup.name = name;
    // Formatted as four lowercase hex digits: 49152 becomes 0xc000, and the next group gets
    // 0xc001.
    lightGroup.group_addr = String.format("0x%04x", lastAddress);
    lightGroup.state = 1;
    lightGroup.cwrgb = "50-50-50-50-50";
    //添加到数据库
    SqliteDBMrg.getInstance().addGroup(lightGroup);
    //更新地址
    SqliteDBMrg.getInstance().updateLastRecord(1, String.valueOf(lastAddress));
    refreshLightGroup();
  }

  /**
   * Creates the record on first call so get(0) below has a row to read; later calls just return
   * the stored value.
   */
  private String getLastAddress() {
    if (SqliteDBMrg.getInstance().findLastRecord().size() == 0) {
      LastRecord lr = new LastRecord();
      lr.lastAddress = String.valueOf(0xBFFF);
      SqliteDBMrg.getInstance().addLastRecord(lr);
    }

    return SqliteDBMrg.getInstance().findLastRecord().get(0).lastAddress;
  }

  //查询组
  private List<LightGroup> queryGroup() {
    return SqliteDBMrg.getInstance().findAllGroups();
  }

  private void refreshLightGroup() {
    List<LightGroup> list = queryGroup();
    // A null result keeps the current list and adapter contents.
    if (list != null) {
      mList.clear();
      mList = list;
      mAdapter.setGroup(mList);
      mAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Renames the group whose address is given; empty input shows a toast and saves nothing, and the
   * dialog closes on either button.
   */
  private void updateGroupNameDialog(final String address) {
    InputDialog.show(getActivity(), getString(R.string.update_dev_name), getString(R.string.ple_enter_dev_name),
        getString(R.string.ok), new InputDialogOkButtonClickListener() {
          @Override public void onClick(Dialog dialog, String inputText) {
            if (!TextUtils.isEmpty(inputText)) {
              SqliteDBMrg.getInstance().updateLightTheGroupName(address, inputText);
              refreshLightGroup();
            } else {
              showToast(getString(R.string.ple_enter_dev_name));
            }

            dialog.dismiss();
          }
        }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
  }

  /**
   * Asks for confirmation; only the OK button calls deleteGroup, with the address captured from
   * the swiped row.
   */
  private void deleteGroupDialog(final String address) {
    MessageDialog.show(getActivity(), getString(R.string.remove), getString(R.string.remove_light_msg),
        getString(R.string.ok), new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            deleteGroup(address);
          }
        });
  }

  /**
   * Removes a group. Each light linked to it is first unlinked by its bt_addr, then the group row
   * is deleted, so no light keeps a reference to the removed address. All steps run synchronously
   * on the calling thread, between showing and dismissing the wait dialog.
   */
  private void deleteGroup(String groupAddress) {
    //连接到网关才能执行此操作
    if (!App.isConnect) {
      showToast(getString(R.string.ple_connect_gateway));
      return;
    }
    WaitDialog.show(getActivity(), getString(R.string.removing));
    //获取该组的灯
    List<Light> lights = SqliteDBMrg.getInstance().findLightFromGroup(groupAddress);
    // An empty group skips the loop and is deleted directly.
    for (int i = 0; i < lights.size(); i++) {
      SqliteDBMrg.getInstance().deleteLightRefGroup(lights.get(i).bt_addr, groupAddress);
    }

    //删除该组数据
    SqliteDBMrg.getInstance().deleteLightGroup(groupAddress);
    refreshLightGroup();
    WaitDialog.dismiss();
  }

  class GroupLightOnItemClick implements android.widget.AdapterView.OnItemClickListener {

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Bundle bundle = new Bundle();
      // The ListView has no header rows, so position indexes mList directly.
      bundle.putSerializable("group", mList.get(position));
      startActivity(ControlGroupActivity.class, bundle);
    }
  }

}
