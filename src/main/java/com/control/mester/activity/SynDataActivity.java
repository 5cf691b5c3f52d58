/*
 * Lets the user download gateway data over the shared OkSocketMrg connection. onResume connects
 * when no connection exists, using the first address from getGateWayIP and a listener that shows a
 * toast on failure. The sync button runs SynDB2Gateway.downLoadGateway on ThreadPool behind a wait
 * dialog, then, back on the UI thread, shows the result; on success it sends the time sync and
 * replaces this screen with MainActivity.
 */
package com.control.mester.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.control.mester.R;
import com.control.mester.utils.OkSocketMrg;
import com.control.mester.utils.SocketConnectAction;
import com.control.mester.utils.SynDB2Gateway;
import com.control.mester.utils.ThreadPool;
import com.kongzue.dialog.v2.WaitDialog;
import com.allezo.basemodel.base.BaseActivity;

public class SynDataActivity extends BaseActivity {
    @BindView(R.id.id_tv_title)
    TextView id_tv_title;
    @BindView(R.id.id_btn_syn)
    Button id_btn_syn;
    /**
     * Shared instance fetched in initView and used by onResume and the download.
     */
    private OkSocketMrg socketMrg;

    @Override
    protected void initView() {
        initControls();
        socketMrg = OkSocketMrg.getOkSocketMrg();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_syn_data;
    }

    private void initControls() {
        id_tv_title.setText(getString(R.string.download_gateway));
    }


    @OnClick({R.id.id_btn_syn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // No break here, so control falls into default, which only breaks.
            case R.id.id_btn_syn:
                downLoadGateWayData();
            default:
                break;
        }
    }

    private void downLoadGateWayData() {
        WaitDialog.show(this, getString(R.string.downloading_data));
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread because the download blocks; the result is final so the UI
                // runnable can read it.
                final boolean result = SynDB2Gateway.downLoadGateway(socketMrg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(result ? getString(R.string.download_successful) : getString(R.string.download_failed));
                        WaitDialog.dismiss();
                        // The time sync is sent only after a successful download, and
                        // startThenKill leaves this screen.
                        if (result){
                            socketMrg.sendSynTime();
                            startThenKill(MainActivity.class);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only when no connection exists, so returning to the screen does not reconnect a live
        // socket; the first entry of getGateWayIP's array is used as the host.
        if (!socketMrg.isConnect()) {
            final String[] ip = OkSocketMrg.getGateWayIP(this);
            socketMrg.configOkSocket(ip[0], OkSocketMrg.SOCKET_PORT, 0x008000, true);
            socketMrg.setSocketListener();
            // The first connection result needs a listener; the home page registers its own later.
            SocketConnectAction.setSocketConnectStateListen(new SocketConnectAction.SocketConnectStateListen() {
                @Override
                public void onSocketConnectState(boolean state) {
                    if (!state) {
                        showToast(getString(R.string.ple_connect_check));
                    }
                }
            });
            socketMrg.connect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
