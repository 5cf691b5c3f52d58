/*
 * Shows the lights stored in the local database. refreshLights reloads the list in onStart, when
 * the page becomes visible, and after each rename, pairing or deletion. A gateway search goes
 * through the shared socket manager; each reply to the search command is parsed and added to the
 * found list once. Tapping a found device starts pairing, guarded by a timeout thread that is
 * cancelled by a successful result or by onDestroyView. Pairing and deletion both end with a
 * database sync to the gateway. The offline strip starts from App.isConnect and then follows the
 * socket connect-state listener.
 */
package com.control.mester.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.control.mester.R;
import com.control.mester.activity.ColorTemperatureActivity;
import com.control.mester.activity.ControlLightActivity;
import com.control.mester.activity.SearchBluetoothActivity;
import com.control.mester.activity.SearchWiFiActivity;
import com.control.mester.adapter.ControlAdapter;
import com.control.mester.adapter.SearchLight2APAdapter;
import com.control.mester.app.App;
import com.control.mester.bean.ReceiveBean;
import com.control.mester.db.sqlite.Light;
import com.control.mester.db.sqlite.LightGroup;
import com.control.mester.db.sqlite.SqliteDBMrg;
import com.control.mester.utils.JsonUtils;
import com.control.mester.utils.OkSocketMrg;
import com.control.mester.utils.PopupMenu;
import com.control.mester.utils.SocketConnectAction;
import com.control.mester.utils.SynDB2Gateway;
import com.control.mester.utils.TimeoutThread;
import com.control.mester.widght.OfflineTitleView;
import com.kongzue.dialog.listener.InputDialogOkButtonClickListener;
import com.kongzue.dialog.v2.InputDialog;
import com.kongzue.dialog.v2.MessageDialog;
import com.kongzue.dialog.v2.TipDialog;
import com.kongzue.dialog.v2.WaitDialog;
import com.allezo.basemodel.base.BaseFragment;
import com.xuhao.android.libsocket.sdk.client.ConnectionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Light list from the local database, with swipe actions to rename or delete a light, and the
 * search that finds new lights through the gateway and pairs them.
 */
public class ControlFragment extends BaseFragment {
    @BindView(R.id.id_tv_title)
    TextView id_tv_title;
    @BindView(R.id.id_ib_search)
    ImageButton id_ib_search;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.id_lv_list)
    SwipeMenuListView mListView;
    @BindView(R.id.id_find_list)
    ListView mFindListView;
    @BindView(R.id.id_search_layout)
    LinearLayout id_search_layout;
    @BindView(R.id.id_ib_cancel_btn)
    Button id_ib_cancel_btn;
    @BindView(R.id.id_tv_start_search)
    TextView id_tv_start_search;
    @BindView(R.id.id_btn_network_status)
    Button id_btn_network_status;
    @BindView(R.id.id_scrollView)
    ScrollView id_scrollView;
    @BindView(R.id.id_app_barLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.id_device_num)
    TextView id_device_num;
    @BindView(R.id.id_tv_start_search_num)
    TextView id_tv_start_search_num;

    /**
     * refreshLights replaces this list as a whole and passes the same reference to the adapter.
     * That keeps list-view positions valid as indexes here for clicks and swipe actions.
     */
    private List<Light> mList = new ArrayList<>();
    /**
     * This list is given to the find adapter once and then only changed in place (clear, add,
     * remove), never reassigned. The adapter therefore always sees the current results.
     */
    private List<ReceiveBean> mFindList = new ArrayList<>();
    private ControlAdapter mAdapter;
    private SearchLight2APAdapter mFindAdapter;
    private OkSocketMrg socketMrg;
    /**
     * At most one timer is live: startTimeOut cancels any earlier one first, and cancelTimeOut
     * clears the field.
     */
    private TimeoutThread mTimeoutThread;

    /**
     * Each call returns a new fragment with no arguments.
     */
    public static ControlFragment getInstance() {
        return new ControlFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_control;
    }

    @Override
    protected void initView() {
        socketMrg = OkSocketMrg.getOkSocketMrg();
        initControls();
        // The state at creation comes from App.isConnect; the listener set below handles later
        // changes.
        showNetworkStatus(App.isConnect);
        // Replaces the listener of the screen before, so the offline strip follows the connection.
        SocketConnectAction.setSocketConnectStateListen(new SocketConnectAction.SocketConnectStateListen() {
            @Override
            public void onSocketConnectState(boolean state) {
                // ButterKnife sets the bound fields to null on unbind, so a state change that
                // arrives after the view is destroyed changes nothing.
                if (imageView != null) {
                    showNetworkStatus(state);
                }
            }
        });
    }

    /**
     * This page does not load lazily: onStart and setUserVisibleHint load the list instead.
     */
    @Override
    protected void lazyFetchData() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list reloads from the database each time the fragment starts. A screen opened from
        // here that then finishes therefore brings back the current data.
        refreshLights();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this while the page's view is destroyed; onStart refreshes it then.
        if (isVisibleToUser && id_device_num != null) {
            refreshLights();
        }
    }

    @Override
    public void onDestroyView() {
        // The timer is cancelled before the views are unbound. A timeout after the view is gone
        // then reaches no listener.
        cancelTimeOut();
        super.onDestroyView();
    }

    private void initControls() {
        id_tv_title.setText(getString(R.string.light_title));
        mAdapter = new ControlAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The Light is put into the extras as a Serializable, so the opened screen reads
                // its own copy. The position indexes mList, which matches the adapter's list.
                bundle.putSerializable("light", mList.get(position));
                startActivity(ControlLightActivity.class, bundle);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the normal item click does not also
                // open ControlLightActivity.
                openColorTemperature(mList.get(position));
                return true;
            }
        });

        // Item order fixes the index passed to the click listener: 0 is rename, 1 is delete.
        mListView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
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
        });
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index comes from the order of items in the menu creator, and position picks the
                // light from mList.
                switch (index) {
                    case 0:
                        // The rename is keyed by bt_addr, the hex device address that pairLight
                        // stores as the light's key.
                        updateLightNameDialog(mList.get(position).bt_addr);
                        break;
                    case 1:
                        deleteLightDialog(mList.get(position));
                        break;
                }
                return false;
            }
        });

        mFindAdapter = new SearchLight2APAdapter(getActivity());
        mFindAdapter.setData(mFindList);
        mFindListView.setAdapter(mFindAdapter);
        mFindListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up in mFindList by position, because the find adapter shows
                // that same list.
                pairLight(mFindList.get(position));
            }
        });
    }

    @OnClick({R.id.id_ib_search, R.id.id_ib_cancel_btn, R.id.id_btn_network_status})
    public void onViewClicked(View view) {
        // ButterKnife routes the three ids from the @OnClick annotation here; any other view id
        // does nothing.
        switch (view.getId()) {
            case R.id.id_ib_search:
                showSearchMenu();
                break;
            case R.id.id_ib_cancel_btn:
                stopSearch();
                break;
            case R.id.id_btn_network_status:
                //重新连接网关
                String[] ip = OkSocketMrg.getGateWayIP(getActivity());
                // The manager is configured with the first gateway address, and only then are its
                // listener set and connect called, so connect uses the settings just applied.
                socketMrg.configOkSocket(ip[0], OkSocketMrg.SOCKET_PORT, 0x008000, true);
                socketMrg.setSocketListener();
                socketMrg.connect();
                break;
        }
    }

    private void showSearchMenu() {
        // The array order decides the menu items: ITEM1 is the WiFi search, ITEM2 the Bluetooth
        // search and ITEM3 the WiFi configuration.
        final String[] tabs = new String[]{getString(R.string.wifi_search),
                getString(R.string.bluetooth_search), getString(R.string.config_wifi)};
        PopupMenu popupMenu = new PopupMenu(getActivity(), tabs);
        popupMenu.setOnItemClickListener(new PopupMenu.OnItemClickListener() {
            @Override
            public void onClick(PopupMenu.MENUITEM item, String name) {
                if (item == PopupMenu.MENUITEM.ITEM1) {
                    startSearch();
                } else if (item == PopupMenu.MENUITEM.ITEM2) {
                    startActivity(new Intent(getActivity(), SearchBluetoothActivity.class));
                } else if (item == PopupMenu.MENUITEM.ITEM3) {
                    startActivity(new Intent(getActivity(), SearchWiFiActivity.class));
                }
            }
        });
        // The popup is placed at the search button.
        popupMenu.showLocation(R.id.id_ib_search);
    }

    //网关搜索未配网的灯，每个结果是一条回复
    private void startSearch() {
        // Without a gateway connection nothing is sent and the results panel stays hidden.
        if (!App.isConnect) {
            showToast(getString(R.string.ple_connect_gateway));
            return;
        }
        // Results from an earlier search are cleared, and the count is set to 0, before the start
        // command is sent. Old and new devices therefore never mix.
        mFindList.clear();
        mFindAdapter.notifyDataSetChanged();
        id_tv_start_search_num.setText(getString(R.string.found_num, 0));
        id_search_layout.setVisibility(View.VISIBLE);
        socketMrg.sendMsg(OkSocketMrg.CMD_SEARCH_RESULTS, OkSocketMrg.MSG_BODY_START_SEARCH, new OkSocketMrg.OkSocketResultsListen() {
            @Override
            public void onSocketReadResponse(int msgAck, String msg) {
                // The listener can receive replies to other commands; only search-result replies
                // add devices.
                if (msgAck != OkSocketMrg.CMD_SEARCH_RESULTS) {
                    return;
                }
                ReceiveBean bean = JsonUtils.json2Object(msg);
                // A reply that does not parse (null) is skipped. List.contains uses ReceiveBean's
                // equals, so a device that the gateway reports twice and that equals matches is
                // listed once.
                if (bean != null && !mFindList.contains(bean)) {
                    mFindList.add(bean);
                    mFindAdapter.notifyDataSetChanged();
                    id_tv_start_search_num.setText(getString(R.string.found_num, mFindList.size()));
                }
            }

            @Override
            public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
            }

            @Override
            public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
            }
        });
    }

    private void stopSearch() {
        // The stop command is sent without a listener, and the panel hides whatever the send
        // returns. The found list stays as it is until the next search clears it.
        socketMrg.sendMsg(OkSocketMrg.CMD_SEARCH_RESULTS, OkSocketMrg.MSG_BODY_STOP_SEARCH, null);
        id_search_layout.setVisibility(View.GONE);
    }

    /**
     * Runs the pairing chain for a found device; on "ok" the light is saved under its device
     * address in hex and its unicast address in decimal, and the database is synced.
     */
    private void pairLight(final ReceiveBean bean) {
        if (!App.isConnect) {
            showToast(getString(R.string.ple_connect_gateway));
            return;
        }
        // The wait dialog is closed either by a successful pairing result or by the timeout
        // callback.
        WaitDialog.show(getActivity(), getString(R.string.pairing));
        startTimeOut();
        socketMrg.connectBluetooth(bean.msg, new OkSocketMrg.connectBluetoothResultsListen() {
            @Override
            public void onConnectBluetoothResults(String msg, long unicastaddr) {
                // A reply other than "ok" is ignored, leaving the wait dialog to the timeout. The
                // same goes for a reply that arrives after the fragment is detached, which also
                // prevents getString and dialogs from running without an activity.
                if (!"ok".equals(msg) || getActivity() == null) {
                    return;
                }
                // The timer is cancelled before anything is saved, so the timeout tip cannot show
                // after a successful pairing.
                cancelTimeOut();
                WaitDialog.dismiss();
                Light light = new Light();
                // The device address is written as lower-case hex with no prefix. For example,
                // 6699 becomes "1a2b", and the default name is the same text.
                light.bt_addr = String.format("%x", bean.bt_addr);
                light.name = light.bt_addr;
                // The unicast address is stored in decimal, for example 2 becomes "2". deleteLight
                // later sends this value to the gateway in removeLight.
                light.mesh_addr = String.valueOf(unicastaddr);
                light.udb = bean.msg;
                light.state = 1;
                // The initial colour text has five dash-separated parts, the form that
                // openColorTemperature splits.
                light.cwrgb = "50-50-50-50-50";
                light.lightGroupId = "-1";
                SqliteDBMrg.getInstance().addLight(light);
                // The paired device leaves the found list; remove matches it with ReceiveBean's
                // equals.
                mFindList.remove(bean);
                mFindAdapter.notifyDataSetChanged();
                id_tv_start_search_num.setText(getString(R.string.found_num, mFindList.size()));
                // The database is reloaded before the sync, so the list already shows the new
                // light.
                refreshLights();
                SynDB2Gateway.synGateway(socketMrg);
                TipDialog.show(getActivity(), getString(R.string.pair_success), 0, 2);
            }

            @Override
            public void onConnectBluetoothAddress(long addr) {
            }
        });
    }

    private void startTimeOut() {
        // Cancelling first means that starting a second pairing never leaves two timers that could
        // both fire.
        cancelTimeOut();
        mTimeoutThread = new TimeoutThread();
        mTimeoutThread.setTimeOutListen(new TimeoutThread.TimeOutListen() {
            @Override
            public void onTimeOut(final boolean isTimeOut) {
                // The callback can run off the main thread, so the dialog work is posted to the UI
                // thread. When the fragment is detached, it does nothing.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WaitDialog.dismiss();
                        // A callback with false only closes the wait dialog; true also shows the
                        // timeout tip.
                        if (isTimeOut) {
                            TipDialog.show(getActivity(), getString(R.string.connect_time_out), 1, 1);
                        }
                    }
                });
            }
        });
        mTimeoutThread.start();
    }

    private void cancelTimeOut() {
        if (mTimeoutThread != null) {
            // The listener is cleared before cancel, so a thread that still calls back reaches no
            // one.
            mTimeoutThread.setTimeOutListen(null);
            mTimeoutThread.cancel();
            mTimeoutThread = null;
        }
    }

    /**
     * Type 0 with the light and its C-W-R-G-B percentages, R, G and B as colorR, colorG and colorB.
     */
    private void openColorTemperature(Light light) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        bundle.putSerializable("light", light);
        // Text without a dash (or empty text) sends no colours. Otherwise there must be at least
        // five integer parts. For example, "50-50-50-50-50" gives colorR, colorG and colorB of 50
        // from parts 2, 3 and 4.
        if (!TextUtils.isEmpty(light.cwrgb) && light.cwrgb.contains("-")) {
            String[] cwrgb = light.cwrgb.split("-");
            bundle.putInt("colorR", Integer.parseInt(cwrgb[2].trim()));
            bundle.putInt("colorG", Integer.parseInt(cwrgb[3].trim()));
            bundle.putInt("colorB", Integer.parseInt(cwrgb[4].trim()));
        }
        startActivity(ColorTemperatureActivity.class, bundle);
    }

    private void refreshLights() {
        // This assigns a new list, so the adapter is given it before notifyDataSetChanged, and the
        // count label shows its size.
        mList = SqliteDBMrg.getInstance().findAllLights();
        mAdapter.setControlSrc(mList);
        mAdapter.notifyDataSetChanged();
        id_device_num.setText(getString(R.string.device_num, mList.size()));
    }

    private void showNetworkStatus(boolean isConnect) {
        if (isConnect) {
            // When connected, both the offline strip and the reconnect button are hidden; when
            // offline, both are shown.
            imageView.setVisibility(View.GONE);
            id_btn_network_status.setVisibility(View.GONE);
        } else {
            OfflineTitleView.showOffLineTitle(getActivity(), imageView);
            imageView.setVisibility(View.VISIBLE);
            id_btn_network_status.setVisibility(View.VISIBLE);
        }
    }

    private void updateLightNameDialog(final String address) {
        InputDialog.show(getActivity(), getString(R.string.update_dev_name), getString(R.string.ple_enter_dev_name),
                getString(R.string.ok), new InputDialogOkButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog, String inputText) {
                        // Empty input keeps the old name and shows a toast. The dialog closes in
                        // both cases.
                        if (!TextUtils.isEmpty(inputText)) {
                            SqliteDBMrg.getInstance().updateLightName(address, inputText);
                            refreshLights();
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

    private void deleteLightDialog(final Light light) {
        MessageDialog.show(getActivity(), getString(R.string.remove), getString(R.string.remove_light_msg),
                getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion starts only from the OK button; the dialog offers no other
                        // action.
                        deleteLight(light);
                    }
                });
    }

    /**
     * The light leaves the mesh at the gateway first; only then are it and its group links deleted
     * here and the database synced.
     */
    private void deleteLight(Light light) {
        // When removeLight returns false, only a toast is shown, and the light and its group links
        // stay in the local database.
        if (!socketMrg.removeLight(light.mesh_addr, null)) {
            showToast(getString(R.string.ple_connect_gateway));
            return;
        }
        SqliteDBMrg.getInstance().deleteLight(light.bt_addr);
        // The gateway drops the node from its groups too.
        for (LightGroup group : SqliteDBMrg.getInstance().findAllGroups()) {
            // Every group in the database is visited, and the link is removed by the light's
            // bt_addr and the group's group_addr.
            SqliteDBMrg.getInstance().deleteLightRefGroup(light.bt_addr, group.group_addr);
        }
        refreshLights();
        // The sync runs after all local deletions, so the gateway receives the database without
        // the light.
        SynDB2Gateway.synGateway(socketMrg);
    }
}
