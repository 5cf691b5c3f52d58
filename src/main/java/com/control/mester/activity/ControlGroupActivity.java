/*
 * Drives one light group from a screen of three level sliders, on/off buttons and a list of the
 * group's lights. Slider and step-button changes go out to the gateway through the OkSocketMrg
 * singleton as a five-byte hex string, and are saved to SQLite as a dash-joined string on the
 * passed LightGroup. onStart reads those saved values back into the controls. Adding or removing a
 * light first sends a gateway request, then, when the reply callback runs, updates the link table
 * and reloads mLights. Every request is guarded by a TimeoutThread that is started before it and
 * cancelled in the reply, in onPause or when it fires.
 */
package com.control.mester.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.control.mester.R;
import com.control.mester.app.App;
import com.control.mester.db.sqlite.Light;
import com.control.mester.db.sqlite.LightAndGroup;
import com.control.mester.db.sqlite.LightGroup;
import com.control.mester.db.sqlite.SqliteDBMrg;
import com.control.mester.utils.OkSocketMrg;
import com.control.mester.utils.SynDB2Gateway;
import com.control.mester.utils.TimeoutThread;
import com.control.mester.widght.MyScrollView;
import com.kongzue.dialog.v2.MessageDialog;
import com.kongzue.dialog.v2.TipDialog;
import com.kongzue.dialog.v2.WaitDialog;
import com.allezo.basemodel.base.BaseActivity;
import com.allezo.basemodel.recycleview.BaseAdapter;
import com.allezo.basemodel.recycleview.BaseViewHolder;
import com.allezo.basemodel.utils.LogUtil;
import com.xw.repo.BubbleSeekBar;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ControlGroupActivity extends BaseActivity {

    @BindView(R.id.id_tv_title)
    TextView id_tv_title;
    @BindView(R.id.id_ib_back)
    ImageButton id_ib_back;

    @BindView(R.id.id_red_seekBar)
    BubbleSeekBar id_red_seekBar;
    @BindView(R.id.id_btn_red_left)
    ImageButton id_btn_red_left;
    @BindView(R.id.id_btn_red_right)
    ImageButton id_btn_red_right;

    @BindView(R.id.id_blue_seekBar)
    BubbleSeekBar id_blue_seekBar;
    @BindView(R.id.id_btn_blue_left)
    ImageButton id_btn_blue_left;
    @BindView(R.id.id_btn_blue_right)
    ImageButton id_btn_blue_right;

    @BindView(R.id.id_white_seekBar)
    BubbleSeekBar id_white_seekBar;
    @BindView(R.id.id_btn_white_left)
    ImageButton id_btn_white_left;
    @BindView(R.id.id_btn_white_right)
    ImageButton id_btn_white_right;

    @BindView(R.id.id_btn_on)
    Button id_btn_on;
    @BindView(R.id.id_btn_off)
    Button id_btn_off;
    @BindView(R.id.id_schedule_layout)
    RelativeLayout id_schedule_layout;

    @BindView(R.id.id_btn_cover)
    Button id_btn_cover;

    @BindView(R.id.id_tv_red_value)
    TextView id_tv_red_value;
    @BindView(R.id.id_tv_blue_value)
    TextView id_tv_blue_value;
    @BindView(R.id.id_tv_white_value)
    TextView id_tv_white_value;

    @BindView(R.id.id_scroll_layout)
    MyScrollView id_scroll_layout;

    @BindView(R.id.id_ib_add)
    ImageButton id_ib_add;
    @BindView(R.id.id_recyclerView)
    SwipeMenuRecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Adapter row of the latest right-menu swipe; it is copied into selectPosition before the
     * remove request.
     */
    private int position;

    private LightGroup lightGroup;
    private OkSocketMrg socketMrg;
    /**
     * Percent levels from 0 to 100, written by the first and second seek bars. getCWRGB, the on
     * button and updateCWRGBState all read them.
     */
    private int LightC, LightW;
    private TimeoutThread mTimeoutThread;
    /**
     * 0 means off and shows the cover button. Any other value highlights the on button.
     */
    private int groupState;
    private List<Light> mLights;
    /**
     * ColorR comes from the third seek bar. ColorG and ColorB are only set when a stored string is
     * parsed, yet they are still sent and saved with the others.
     */
    private int ColorR, ColorG, ColorB;
    /**
     * Inflated once and reused by every add-light dialog, so its inner RecyclerView keeps its
     * decorations between openings.
     */
    private View customView;
    private List<Light> mDialogLights;
    private BaseAdapter baseAdapterDialog;
    /**
     * Dialog row last tapped. The add reply removes this index, so it assumes no other row was
     * tapped while waiting.
     */
    private int dialogPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_control_group;
    }

    @Override
    protected void initView() {
        // initData must come first because initControls reads lightGroup and mLights.
        initData();
        initControls();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // This receiver stays registered for the activity's whole life and is unregistered in
        // onDestroy.
        registerReceiver(mReceiver, intentFilter);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // Finishing here also runs onPause, which drops any pending timeout.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 屏幕熄灭，这里做操作
                finish();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible. It rebuilds the switch, cover and sliders
        // from the in-memory lightGroup.
        getGroupLightState();
    }

    @Override
    protected void onPause() {
        // Cancelled before leaving so a late timeout does not post dialogs to a screen that is
        // gone.
        cancelTimeOut();
        super.onPause();
    }

    private void initData() {
        // The group comes from the "group" extra. Its group_addr is the key for every database
        // call and every gateway command in this class.
        lightGroup = (LightGroup) getIntent().getSerializableExtra("group");
        socketMrg = OkSocketMrg.getOkSocketMrg();
        mLights = SqliteDBMrg.getInstance().findLightFromGroup(lightGroup.group_addr);
    }

    private void initControls() {
        id_tv_title.setText(lightGroup.name);
        id_ib_back.setVisibility(View.VISIBLE);

        // The labels start from the bars' own progress; getGroupLightValue overwrites them later
        // if a stored string exists.
        id_tv_red_value.setText(String.valueOf(id_red_seekBar.getProgress()));
        id_tv_blue_value.setText(String.valueOf(id_blue_seekBar.getProgress()));
        id_tv_white_value.setText(String.valueOf(id_white_seekBar.getProgress()));
        id_red_seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                id_tv_red_value.setText(String.valueOf(progress));
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                // Only the release of the thumb sends and saves. Dragging only updates the label,
                // so each drag produces a single gateway command.
                LightC = progress;
                socketMrg.setBrightnessCWRGB(lightGroup.group_addr, getCWRGB());
                updateCWRGBState();
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }
        });
        id_blue_seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                id_tv_blue_value.setText(String.valueOf(progress));
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                LightW = progress;
                socketMrg.setBrightnessCWRGB(lightGroup.group_addr, getCWRGB());
                updateCWRGBState();
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }
        });
        id_white_seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                id_tv_white_value.setText(String.valueOf(progress));
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                // The third bar writes ColorR, the third field of both the hex string and the
                // stored string.
                ColorR = progress;
                socketMrg.setBrightnessCWRGB(lightGroup.group_addr, getCWRGB());
                updateCWRGBState();
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }
        });
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // convert is empty; titles are bound from the mLights field by position. That field has to
        // be reassigned in step with replaceAll.
        mBaseAdapter = new BaseAdapter(this, R.layout.item_light_base, mLights) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, @NonNull Object item) {

            }

            @Override
            public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.setText(R.id.id_tv_title, mLights.get(position).name);
            }
        };
        mRecyclerView.setAdapter(mBaseAdapter);
        customView = LayoutInflater.from(this).inflate(R.layout.layout_custom_light_list, null);
        // Posting waits until the scroll view has been laid out; a scroll before layout would have
        // nothing to move.
        id_scroll_layout.post(new Runnable() {
            @Override
            public void run() {
                id_scroll_layout.scrollTo(0, 10);
            }
        });
    }

    private void switchBtnChange(int pos) {
        // pos 0 fills the off button and outlines on; any other value does the reverse. The
        // transparent background clears the fill from the other button.
        if (pos == 0) {
            id_btn_off.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_share_btn));
            id_btn_off.setTextColor(Color.parseColor("#FFFFFF"));
            id_btn_on.setBackgroundColor(Color.parseColor("#00000000"));
            id_btn_on.setTextColor(Color.parseColor("#7fbe26"));
        } else {
            id_btn_on.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_share_btn));
            id_btn_on.setTextColor(Color.parseColor("#FFFFFF"));
            id_btn_off.setBackgroundColor(Color.parseColor("#00000000"));
            id_btn_off.setTextColor(Color.parseColor("#7fbe26"));
        }
    }

    @OnClick({R.id.id_btn_blue_left, R.id.id_btn_blue_right, R.id.id_btn_on, R.id.id_btn_red_left, R.id.id_btn_red_right,
            R.id.id_btn_white_left, R.id.id_btn_white_right, R.id.id_ib_add, R.id.id_ib_back, R.id.id_schedule_layout, R.id.id_btn_off})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_ib_back:
                synDataExit();
                break;
            case R.id.id_btn_red_left:
                adjustColor(R.id.id_btn_red_left, R.id.id_red_seekBar);
                break;
            case R.id.id_btn_red_right:
                adjustColor(R.id.id_btn_red_right, R.id.id_red_seekBar);
                break;
            case R.id.id_btn_blue_left:
                adjustColor(R.id.id_btn_blue_left, R.id.id_blue_seekBar);
                break;
            case R.id.id_btn_blue_right:
                adjustColor(R.id.id_btn_blue_right, R.id.id_blue_seekBar);
                break;
            case R.id.id_btn_white_left:
                adjustColor(R.id.id_btn_white_left, R.id.id_white_seekBar);
                break;
            case R.id.id_btn_white_right:
                adjustColor(R.id.id_btn_white_right, R.id.id_white_seekBar);
                break;
            case R.id.id_btn_on:
                // State is saved before the commands go out, so the stored state changes even when
                // the socket is not connected.
                switchBtnChange(1);
                groupState = 1;
                updateCWRGBState();
                // Each percent p is sent as 255 - p*255/100. For example, p = 40 gives 255 - 102 =
                // 153, so full level sends 0 and zero sends 255.
                socketMrg.setBrightnessC(lightGroup.group_addr, 255 - LightC * 255 / 100);
                socketMrg.setBrightnessW(lightGroup.group_addr, 255 - LightW * 255 / 100);
                socketMrg.setBrightnessR(lightGroup.group_addr, 255 - ColorR * 255 / 100);
                break;
            case R.id.id_btn_off:
                switchBtnChange(0);
                groupState = 0;
                updateCWRGBState();
                // Off sends a single setBrightnessMax for the group and leaves the saved levels
                // untouched, so the next on resends them.
                socketMrg.setBrightnessMax(lightGroup.group_addr);
                break;
            case R.id.id_ib_add:
                showAllLightDialog();
                break;
            case R.id.id_schedule_layout:
                Bundle bundle = new Bundle();
                bundle.putSerializable("group", lightGroup);
                bundle.putBoolean("isLight", false);
                // Opens the schedule list for this group; isLight false tells it the target is a
                // group rather than a single light.
                startActivity(ScheduleListActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Steps the matching slider by one within 0 to 100. It updates the level field and the label,
     * then sends and saves like a slider release.
     */
    private void adjustColor(int btn_id, int seek_id) {
        if (seek_id == R.id.id_red_seekBar) {
            int red_progress = id_red_seekBar.getProgress();
            if (btn_id == R.id.id_btn_red_left) {
                // At a bound the method returns before sending, so tapping left at 0 or right at
                // 100 causes no traffic.
                if (red_progress == 0) {
                    return;
                }
                red_progress--;
            } else if (btn_id == R.id.id_btn_red_right) {
                if (red_progress == 100) {
                    return;
                }
                red_progress++;
            }
            LightC = red_progress;
            id_red_seekBar.setProgress(red_progress);
            id_tv_red_value.setText(String.valueOf(id_red_seekBar.getProgress()));
        } else if (seek_id == R.id.id_blue_seekBar) {
            int blue_progress = id_blue_seekBar.getProgress();
            if (btn_id == R.id.id_btn_blue_left) {
                if (blue_progress == 0) {
                    return;
                }
                blue_progress--;
            } else if (btn_id == R.id.id_btn_blue_right) {
                if (blue_progress == 100) {
                    return;
                }
                blue_progress++;
            }
            LightW = blue_progress;
            id_blue_seekBar.setProgress(blue_progress);
            id_tv_blue_value.setText(String.valueOf(id_blue_seekBar.getProgress()));
        } else if (seek_id == R.id.id_white_seekBar) {
            int white_progress = id_white_seekBar.getProgress();
            if (btn_id == R.id.id_btn_white_left) {
                if (white_progress == 0) {
                    return;
                }
                white_progress--;
            } else if (btn_id == R.id.id_btn_white_right) {
                if (white_progress == 100) {
                    return;
                }
                white_progress++;
            }
            ColorR = white_progress;
            id_white_seekBar.setProgress(white_progress);
            id_tv_white_value.setText(String.valueOf(id_white_seekBar.getProgress()));
        }
        // The whole five-value string is sent even though only one level changed.
        socketMrg.setBrightnessCWRGB(lightGroup.group_addr, getCWRGB());
        updateCWRGBState();
    }

    /**
     * Candidates for the add dialog: all stored lights when the group is empty, otherwise those
     * whose mesh_addr is not in the group.
     */
    private List<Light> dialogLights() {
        List<Light> allLights = SqliteDBMrg.getInstance().findAllLights();
        if (mLights == null) return allLights;
        if (mLights != null && mLights.size() == 0) {
            return allLights;
        }
        return removeAll(allLights, mLights);
    }

    /**
     * A null collection gives null. A null elements list returns the input list itself, not a
     * copy.
     */
    private static List<Light> removeAll(List<Light> collection, List<Light> elements) {
        if (collection == null) return null;
        if (elements == null) return collection;

        // The copy leaves the caller's list unchanged. The address set makes each lookup constant
        // time, and every light sharing an excluded mesh_addr is dropped.
        List<Light> list = new LinkedList<>(collection);
        // addr set, for speed up in large data size
        Set<String> set = new HashSet<>();
        for (Light light : elements) {
            set.add(light.mesh_addr);
        }
        Iterator<Light> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (set.contains(iterator.next().mesh_addr)) iterator.remove();
        }
        return list;
    }

    //显示所有的灯
    private void showAllLightDialog() {
        mDialogLights = dialogLights();
        // With no candidates only a toast is shown, so the dialog never opens empty.
        if (mDialogLights.size() == 0) {
            showToast(getString(R.string.none_light_to_group));
            return;
        }
        // customView is inflated once in initControls and reused every time the dialog opens, so
        // its divider is added only the first time.
        RecyclerView dialogRecyclerView = customView.findViewById(R.id.id_recyclerView);
        dialogRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (dialogRecyclerView.getItemDecorationCount() == 0) dialogRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // A new adapter is built on each opening over a fresh mDialogLights, and the reply handler
        // removes from that list.
        baseAdapterDialog = new BaseAdapter(this, R.layout.item_light_base, mDialogLights) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, @NonNull Object item) {

            }

            @Override
            public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.setText(R.id.id_tv_title, mDialogLights.get(position).name);
                holder.setVisible(R.id.id_img_more, true);
                holder.setBackgroundResource(R.id.id_img_more, R.drawable.icon_add_light);//设置more摁钮背景
            }
        };
        dialogRecyclerView.setAdapter(baseAdapterDialog);
        // The OK listener does nothing, and the dialog dismisses itself. Cancel is wired by hand
        // because it sits inside the custom view.
        MessageDialog messageDialog = MessageDialog.show(ControlGroupActivity.this, getString(R.string.all), null, getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).setCustomView(customView).setCanCancel(true);
        Button btn_cancel = customView.findViewById(R.id.id_btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.doDismiss();
            }
        });
        baseAdapterDialog.setOnItemClickLitener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseViewHolder holder) {
                dialogPosition = position;
                // The database check matches by bt_addr, while dialogLights filtered by mesh_addr,
                // so a light listed under a new mesh address can still be caught here.
                if (checkSameLightAddress(mDialogLights.get(position).bt_addr)) {
                    TipDialog.show(ControlGroupActivity.this, getString(R.string.have_been_add), 0, 2);
                    return;
                }
                sendLight2Group(mDialogLights.get(position).bt_addr, mDialogLights.get(position).mesh_addr);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    private void sendLight2Group(String address,String meshAddress) {
        // Without a gateway connection nothing is sent and no timeout is started.
        if (!App.isConnect) {
            showToast(getString(R.string.ple_connect_gateway));
            return;
        }
        WaitDialog.show(this, getString(R.string.add_to_group));
        startTimeOut();
        // The request uses the mesh address, but the local link row uses the bt address. Neither
        // callback argument is read, so any reply runs the success path.
        boolean isSuccess = socketMrg.addLight2Group(meshAddress, lightGroup.group_addr, new OkSocketMrg.bluetoothGroupResultsListen() {
            @Override
            public void onBluetoothGroupResults(String msg, boolean isRemoved) {
                cancelTimeOut();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WaitDialog.dismiss();
                        updateLight2Group(address);
                        // The row leaves the dialog only after the reply, so the list stays full
                        // if the request times out.
                        mDialogLights.remove(dialogPosition);
                        baseAdapterDialog.notifyDataSetChanged();//更新
                        TipDialog.show(ControlGroupActivity.this, getString(R.string.add_sucess), 0, 2);
                    }
                });
            }
        });
        // The wait dialog is dismissed as soon as the call returns. A false result means the
        // request was not sent, and no reply is expected.
        WaitDialog.dismiss();
        if (!isSuccess) {
            TipDialog.show(this, getString(R.string.add_failure), 1, 1);
        }
    }


    /**
     * Saves the light-to-group link, then reloads the group's lights from the database rather than
     * adding one item locally, so the list matches the stored order.
     */
    private void updateLight2Group(String address) {
        SqliteDBMrg.getInstance().addLightAndGroup(new LightAndGroup(address, lightGroup.group_addr));
        mLights = SqliteDBMrg.getInstance().findLightFromGroup(lightGroup.group_addr);
        if (mBaseAdapter == null) {
            LogUtil.d("mBaseAdapter is null");
            return;
        }
        // The mLights field has already been reassigned, so the adapter and onBindViewHolder see
        // the same list.
        mBaseAdapter.replaceAll(mLights);
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // One delete item on the right side of every row, 70dp wide and full row height; the
            // left menu stays empty.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            SwipeMenuItem deleteItem = new SwipeMenuItem(ControlGroupActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setText(getString(R.string.delete))
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 各种文字和图标属性设置
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // -1: right-side menu
            if (direction == -1) {
                position = adapterPosition;
                selectPosition = position;
                sendRemoveLight(mLights.get(position));
            }
        }
    };

    private int selectPosition;

    /**
     * Same guard, wait and timeout pattern as sendLight2Group, but sends removeGroupInLight with
     * the light's mesh address.
     */
    private void sendRemoveLight(Light light) {
        if (!App.isConnect) {
            showToast(getString(R.string.ple_connect_gateway));
            return;
        }
        WaitDialog.show(this, getString(R.string.removing));
        startTimeOut();
        boolean isSuccess = socketMrg.removeGroupInLight(light.mesh_addr, lightGroup.group_addr, new OkSocketMrg.bluetoothGroupResultsListen() {
            @Override
            public void onBluetoothGroupResults(String msg, boolean isRemoved) {
                cancelTimeOut();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WaitDialog.dismiss();
                        // The row is read again at reply time through selectPosition, which
                        // assumes mLights has not been reloaded since the swipe.
                        updateRemoveLight(mLights.get(selectPosition).bt_addr);
                    }
                });
            }
        });
        WaitDialog.dismiss();
        if (!isSuccess) {
            showToast(getString(R.string.remove_failure));
        }
    }

    /**
     * Deletes the link by bt address and group address, then reloads and rebinds the list the same
     * way as updateLight2Group.
     */
    private void updateRemoveLight(String address) {
        SqliteDBMrg.getInstance().deleteLightRefGroup(address, lightGroup.group_addr);
        mLights = SqliteDBMrg.getInstance().findLightFromGroup(lightGroup.group_addr);
        mBaseAdapter.replaceAll(mLights);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView; skipping it would leak the receiver.
        unregisterReceiver(mReceiver);
        WaitDialog.dismiss();
    }

    private void getGroupLightState() {
        getGroupLightValue(lightGroup.cwrgb);
    }

    /**
     * Restores the on/off state from the passed group, and the levels only when the stored string
     * has dashes. A null, empty or dash-free string leaves the seek bars and fields at their
     * defaults. A string with fewer than five fields, or a non-number, throws here.
     */
    private void getGroupLightValue(String cwrgb) {
        // The switch and cover are applied even when the level string is missing.
        groupState = lightGroup.state;
        switchBtnChange(groupState);
        showCover(groupState);
        if (!TextUtils.isEmpty(cwrgb)) {
            if (cwrgb.contains("-")) {
                String[] cwrgbs = cwrgb.split("-");
                LightC = Integer.parseInt(cwrgbs[0].trim());
                LightW = Integer.parseInt(cwrgbs[1].trim());
                ColorR = Integer.parseInt(cwrgbs[2].trim());
                ColorG = Integer.parseInt(cwrgbs[3].trim());
                ColorB = Integer.parseInt(cwrgbs[4].trim());

                id_red_seekBar.setProgress(LightC);
                id_blue_seekBar.setProgress(LightW);
                id_white_seekBar.setProgress(ColorR);

                id_tv_red_value.setText(String.valueOf(LightC));
                id_tv_blue_value.setText(String.valueOf(LightW));
                id_tv_white_value.setText(String.valueOf(ColorR));
            }
        }
    }

    /**
     * Shows the cover button whenever the group is off and hides it otherwise.
     */
    private void showCover(int state) {
        id_btn_cover.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    private void updateCWRGBState() {
        // For example, levels 40, 60, 10, 0, 0 are stored as 40-60-10-0-0, the format
        // getGroupLightValue splits on dashes.
        String cwrgb = String.format("%d-%d-%d-%d-%d", LightC, LightW, ColorR,ColorG,ColorB);
        SqliteDBMrg.getInstance().updateLightGroupCWRGB(cwrgb, String.valueOf(groupState), lightGroup.group_addr);
        // onStart reapplies lightGroup, so it follows what is stored.
        lightGroup.cwrgb = cwrgb;
        lightGroup.state = groupState;
        showCover(groupState);
    }

    public void startTimeOut() {
        // Cancelling first leaves the field null, so the check below always passes and each
        // request gets a new timer.
        cancelTimeOut();
        if (mTimeoutThread == null) {
            mTimeoutThread = new TimeoutThread();
            mTimeoutThread.setTimeOutListen(new TimeoutThread.TimeOutListen() {
                @Override
                public void onTimeOut(boolean isTimeOut) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WaitDialog.dismiss();
                            if (isTimeOut) {
                                TipDialog.show(ControlGroupActivity.this, getString(R.string.connect_time_out), 1, 1);
                            }
                        }
                    });
                    // Runs from the timer's callback, so the field is cleared and the next request
                    // builds its own thread.
                    cancelTimeOut();
                }
            });
            mTimeoutThread.start();
        }
    }

    public void cancelTimeOut() {
        if (mTimeoutThread != null) {
            // The listener is detached before the cancel, and the field is nulled so the next
            // start does not reuse this thread.
            mTimeoutThread.setTimeOutListen(null);
            mTimeoutThread.cancel();
            mTimeoutThread = null;
        }
    }

    @Override
    public void onBackPressed() {
        synDataExit();
    }

    private void synDataExit() {
        // When synGateway returns false the screen closes at once. Otherwise a wait dialog is
        // shown for one second before finishing.
        if (!SynDB2Gateway.synGateway(socketMrg)) {
            finish();
            return;
        }
        WaitDialog.show(this, getString(R.string.syn_data));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WaitDialog.dismiss();
                finish();
            }
        }, 1000L);
    }

    private String getCWRGB() {
        // Five two-digit hex bytes after 0x, each 255 - p*255/100. Levels 40, 60, 10, 0, 0 give
        // 0x9966e6ffff, because 40 maps to 153 (0x99), 60 to 102 (0x66), 10 to 230 (0xe6) and 0 to
        // 255 (0xff).
        return String.format("0x%02x%02x%02x%02x%02x", 255 - LightC * 255 / 100, 255 - LightW * 255 / 100, 255 - ColorR * 255 / 100, 255 - ColorG * 255 / 100, 255 - ColorB * 255 / 100);
    }

    private boolean checkSameLightAddress(String address) {
        // Reads the group from the database on each call instead of using mLights. An empty group
        // returns false.
        List<Light> groupLights = SqliteDBMrg.getInstance().findLightFromGroup(lightGroup.group_addr);
        boolean isSame = false;
        for (int i = 0; i < groupLights.size(); i++) {
            if (groupLights.get(i).bt_addr.equals(address)) {
                isSame = true;
                break;
            }
        }
        return isSame;
    }
}
