/*
 * Keeps one socket connection to a gateway and turns app requests into text commands, each wrapped
 * as JSON with a cmd code and a msg string and sent as a MsgDataWithHead packet. Callers use
 * getOkSocketMrg, then configOkSocket, setSocketListener and connect; before configOkSocket every
 * sender returns false. The shared field MSG_ACK records which reply is awaited, and the adapter's
 * read callback branches on it. For a device connect it chains four steps, sending the next
 * command when a reply matches. Replies go to one of three listener fields, each replaced by the
 * next call that sets it, and the brightness setters keep the last channel values in fields so
 * each command carries all five channels.
 */
package com.control.mester.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.control.mester.app.App;
import com.control.mester.data.MsgDataWithHead;
import com.control.mester.data.UpLoadDataBean;
import com.google.gson.Gson;
import com.allezo.basemodel.utils.HexUtils;
import com.xuhao.android.common.basic.bean.OriginalData;
import com.xuhao.android.common.interfacies.client.msg.ISendable;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.client.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.client.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.client.action.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.client.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.client.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.client.connection.NoneReconnect;

import java.io.Serializable;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OkSocketMrg {

    private final static String TAG = OkSocketMrg.class.getSimpleName();


    public final static String WIFI_HEAD = "SYNIOT";

    /**
     * Created on the first getOkSocketMrg call; every later call returns the same object.
     */
    private static OkSocketMrg instance = null;

    public final static String MSG_BODY_START_SEARCH = "dis 1\r\n";
    public final static String MSG_BODY_STOP_SEARCH = "dis 0\r\n";
    public final static String MSG_BODY_PROV = "prov\r\n";

    public final static String PB_ADV_LINK_OPENED = "Ope";
    public final static String PB_ADV_LINK_FAILED = "Failed";

    /**
     * Substring that checkProv looks for before it extracts an address from a reply.
     */
    public final static String PB_ADV_PROVISIONED = "provisioned";
    public static final int SOCKET_PORT = 50000;
    public static int START_ADDRESS_GROUP = 49152;
    private ConnectionInfo mInfo;
    private OkSocketOptions mOkOptions;
    private IConnectionManager mManager;
    /**
     * Reply state read by the adapter: the command whose reply is awaited. Only one command is
     * tracked, so a new send overwrites an earlier one still waiting. The value -1 matches no
     * handled branch.
     */
    private int MSG_ACK;
    private OkSocketResultsListen mListen;
    /**
     * Address parsed from the provisioning reply; it is written in decimal into the later aka and
     * mab commands.
     */
    private long mProvAddr;
    private connectBluetoothResultsListen mConnectBluetoothResultsListen;
    private bluetoothGroupResultsListen mbluetoothGroupResultsListen;
    private boolean debug;
    /**
     * Last values sent for each channel, starting at 0; each single-channel setter replaces its
     * own value and reuses the other four.
     */
    private int LightC = 0, LightW = 0, ColorR = 0, ColorG = 0, ColorB = 0;
    /**
     * These codes fill the cmd field of the JSON and are stored in MSG_ACK to route the reply;
     * CMD_SET_LIGHT_VALUE is 0x10, so it is sent as 16.
     */
    public final static int CMD_SEARCH_RESULTS = 1;
    public final static int CMD_FIRST_CONNECT = 2;
    public final static int CMD_PROV = 3;
    public final static int CMD_CDG = 4;
    public final static int CMD_AKA = 5;
    public final static int CMD_MAB = 6;
    public final static int CMD_LIGHT_ADD_GROUP = 7;
    public final static int CMD_LIGHT_REMOVE_GROUP = 8;
    public final static int CMD_GET_LIGHT_VALUE = 9;
    public final static int CMD_SET_LIGHT_VALUE = 0x10;
    public final static int CMD_PING_LIGHT = 0x11;
    public final static int CMD_PING_END_LIGHT = 0x12;
    public final static int CMD_REMOVE_LIGHT = 0x13;
    public final static int CMD_BT_UPLOAD = 0xfe;
    public final static int CMD_BT_DOWNLOAD = 0xff;
    public final static int CMD_SET_TIME = 0xa0;
    public final static int CMD_SET_ALERM = 0xa1;
    public final static int CMD_RESTORE_GATEWAY = 0xa2;


    private OkSocketMrg() {
    }

    public static OkSocketMrg getOkSocketMrg() {
        if (instance == null) {
            synchronized (OkSocketMrg.class) {
                if (instance == null) {
                    instance = new OkSocketMrg();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a connection with no automatic reconnect, 1024-byte write packages and little-endian
     * byte order for reading and writing. Calling it again replaces mManager, so setSocketListener
     * must be called again to register the adapter on the new manager.
     */
    public void configOkSocket(String address, int port, int timeout, boolean debug) {
        mInfo = new ConnectionInfo(address, port);
        mOkOptions = new OkSocketOptions.Builder()
                .setReconnectionManager(new NoneReconnect())
                .setWritePackageBytes(1024)
                .setCallbackInThread(false)
                .setWriteByteOrder(ByteOrder.LITTLE_ENDIAN)
                .setReadByteOrder(ByteOrder.LITTLE_ENDIAN)
                .build();

        mManager = OkSocket.open(mInfo).option(mOkOptions);
        this.debug = debug;
    }

    /**
     * Without this registration, replies are not parsed and App.isConnect is not updated.
     */
    public void setSocketListener() {
        if (mManager != null) {
            mManager.registerReceiver(adapter);
        }
    }

    public boolean isConnect() {
        if (mManager == null) {
            return false;
        } else {
            return mManager.isConnect();
        }
    }

    /**
     * Returns at once; the outcome arrives through the adapter's success or failure callbacks.
     */
    public void connect() {
        if (mManager == null) {
            return;
        }
        mManager.connect();
    }

    public void disconnect() {
        if (mManager != null) {
            mManager.disconnect();
        }
    }

    /**
     * Starts the four-step connect: "pbadvcon <uuid>". Returning true means the command was
     * queued, not that the device is connected; the result comes later through listen.
     */
    public boolean connectBluetooth(String dev_uuid, connectBluetoothResultsListen listen) {
        String content;
        if (mManager != null) {
            content = String.format("pbadvcon %s\r\n", dev_uuid);
            MSG_ACK = CMD_FIRST_CONNECT;
            mConnectBluetoothResultsListen = listen;
            mManager.send(new MsgDataWithHead(object2json(new LightCode(CMD_FIRST_CONNECT, content))));
            return true;
        } else {
            return false;
        }
    }

    /**
     * The reply reaches the generic branch with ack 0x11, so it goes to whatever listener mListen
     * already holds; this method does not set one.
     */
    public boolean ping() {
        if (mManager != null) {
            MSG_ACK = CMD_PING_LIGHT;
            String content = "tping 0xffff \r\n";
            mManager.send(new MsgDataWithHead(object2json(new LightCode(CMD_PING_LIGHT, content))));
            return true;
        } else {
            return false;
        }
    }

    public boolean pingend() {
        if (mManager != null) {
            MSG_ACK = CMD_PING_END_LIGHT;
            String content = "\r\n";
            mManager.send(new MsgDataWithHead(object2json(new LightCode(CMD_PING_END_LIGHT, content))));
            return true;
        } else {
            return false;
        }
    }

    private boolean sendMsg(int cmd, String content, OkSocketResultsListen listen, long providerAddr) {
        if (mManager != null) {
            MSG_ACK = cmd;
            mListen = listen;
            mManager.send(new MsgDataWithHead(object2json(new LightCode(cmd, content))));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Prefixes a line break and replaces mListen even with null. Example: "lrg 5\r\n" is sent as
     * "\r\nlrg 5\r\n". With a null listener the generic branch delivers nothing and MSG_ACK keeps
     * cmd.
     */
    public boolean sendMsg(int cmd, String content, OkSocketResultsListen listen) {
        if (mManager != null) {
            MSG_ACK = cmd;
            mListen = listen;

            content = String.format("\r\n%s", content);
            mManager.send(new MsgDataWithHead(object2json(new LightCode(cmd, content))));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends the caller's value text unchanged and leaves the cached channel fields as they were.
     */
    public boolean setBrightnessCWRGB(String addr, String org_str) {
        String content;
        MSG_ACK = CMD_SET_LIGHT_VALUE;
        content = String.format("lrs %s %s\r\n", addr, org_str);
        return sendMsg(CMD_SET_LIGHT_VALUE, content, null);
    }

    /**
     * Channels go in the order C, W, R, G, B with two hex digits each for 0 to 255. Example: value
     * 128 with the others at 0 gives "lrs <addr> 0x8000000000". LightC is updated before the send,
     * even if the send fails.
     */
    public boolean setBrightnessC(String addr, int value) {
        String content;
        String sW, sR, sG, sB, sC;
        MSG_ACK = CMD_SET_LIGHT_VALUE;
        sC = int2Hex(value);
        sW = int2Hex(LightW);
        sR = int2Hex(ColorR);
        sG = int2Hex(ColorG);
        sB = int2Hex(ColorB);
        LightC = hex2Int(sC);
        content = String.format("lrs %s 0x%s%s%s%s%s\r\n", addr, sC, sW, sR, sG, sB);
        return sendMsg(CMD_SET_LIGHT_VALUE, content, null);
    }

    public boolean setBrightnessW(String addr, int value) {
        String content;
        String sW, sR, sG, sB, sC;

        MSG_ACK = CMD_SET_LIGHT_VALUE;

        sC = int2Hex(LightC);
        sW = int2Hex(value);
        sR = int2Hex(ColorR);
        sG = int2Hex(ColorG);
        sB = int2Hex(ColorB);
        LightW = hex2Int(sW);
        content = String.format("lrs %s 0x%s%s%s%s%s\r\n", addr, sC, sW, sR, sG, sB);
        return sendMsg(CMD_SET_LIGHT_VALUE, content, null);
    }

    public boolean setBrightnessR(String addr, int value) {
        String content;
        String sW, sR, sG, sB, sC;

        MSG_ACK = CMD_SET_LIGHT_VALUE;

        sC = int2Hex(LightC);
        sW = int2Hex(LightW);
        sR = int2Hex(value);
        sG = int2Hex(ColorG);
        sB = int2Hex(ColorB);
        ColorR = hex2Int(sR);

        content = String.format("lrs %s 0x%s%s%s%s%s\r\n", addr, sC, sW, sR, sG, sB);
        return sendMsg(CMD_SET_LIGHT_VALUE, content, null);
    }

    /**
     * Unlike the C, W and R setters, G and B take a numeric address written in decimal with %d.
     */
    public boolean setBrightnessG(long addr, int value) {
        String content;
        String sW, sR, sG, sB, sC;

        MSG_ACK = CMD_SET_LIGHT_VALUE;

        sC = int2Hex(LightC);
        sW = int2Hex(LightW);
        sR = int2Hex(ColorR);
        sG = int2Hex(value);
        sB = int2Hex(ColorB);
        ColorG = hex2Int(sG);
        content = String.format("lrs %d 0x%s%s%s%s%s\r\n", addr, sC, sW, sR, sG, sB);
        return sendMsg(CMD_SET_LIGHT_VALUE, content, null);

    }

    public boolean setBrightnessB(long addr, int value) {
        String content;
        String sW, sR, sG, sB, sC;

        MSG_ACK = CMD_SET_LIGHT_VALUE;
        sC = int2Hex(LightC);
        sW = int2Hex(LightW);
        sR = int2Hex(ColorR);
        sG = int2Hex(ColorG);
        sB = int2Hex(value);
        ColorB = hex2Int(sB);
        content = String.format("lrs %d 0x%s%s%s%s%s\r\n", addr, sC, sW, sR, sG, sB);
        return sendMsg(CMD_SET_LIGHT_VALUE, content, null);
    }

    /**
     * Sets C, W and R to ff and G and B to 00; the cached fields are not updated.
     */
    public boolean setBrightnessMax(String addr) {
        String content;
        content = String.format("lrs %s 0xffffff0000\r\n", addr);
        return sendMsg(CMD_SET_LIGHT_VALUE, content, null);
    }

    public boolean setBrightnessMin(long addr) {
        String content;
        content = String.format("lrs %d 0x0000000000\r\n", addr);
        return sendMsg(CMD_SET_LIGHT_VALUE, content, null);
    }

    /**
     * Needs a live connection. A reply containing the checkAddLight2Group marker reaches listen
     * with isRemoved false.
     */
    public boolean addLight2Group(String addrLight, String strIndex, bluetoothGroupResultsListen listen) {
        String content;
        if (!isConnect()) {
            return false;
        }
        if (mManager != null) {
            content = String.format("msa %s 0 0x1005d %s \r\n", addrLight, strIndex);
            MSG_ACK = CMD_LIGHT_ADD_GROUP;
            mbluetoothGroupResultsListen = listen;
            mManager.send(new MsgDataWithHead(object2json(new LightCode(CMD_LIGHT_ADD_GROUP, content))));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Mirrors addLight2Group with the msd command; the matching reply is reported with isRemoved
     * true.
     */
    public boolean removeGroupInLight(String addrLight, String strGroupIndex, bluetoothGroupResultsListen listen) {
        String content;
        if (!isConnect()) {
            return false;
        }
        if (mManager != null) {
            content = String.format("msd %s 0 0x1005d %s\r\n", addrLight, strGroupIndex);
            MSG_ACK = CMD_LIGHT_REMOVE_GROUP;
            mbluetoothGroupResultsListen = listen;
            mManager.send(new MsgDataWithHead(object2json(new LightCode(CMD_LIGHT_REMOVE_GROUP, content))));
            return true;
        } else {
            return false;
        }
    }


    /**
     * The reply reaches listen through the generic branch with ack CMD_REMOVE_LIGHT; returns true
     * whenever connected.
     */
    public boolean removeLight(String addr, OkSocketResultsListen listen) {
        String content;
        if (!isConnect()) {
            return false;
        }
        if (mManager != null) {
            mListen = listen;
            MSG_ACK = CMD_REMOVE_LIGHT;
            content = String.format("nr %s \r\n", addr);
            mManager.send(new MsgDataWithHead(object2json(new LightCode(CMD_REMOVE_LIGHT, content))));
        }
        return true;
    }

    /**
     * Uses the public sendMsg with a null listener, so mListen is cleared and generic replies are
     * dropped until a listener is set again.
     */
    public boolean synGatewayDataLen(String msg) {
        if (!isConnect()) {
            return false;
        }
        MSG_ACK = CMD_BT_UPLOAD;
        return sendMsg(CMD_BT_UPLOAD, msg + "\r\n", null);
    }

    /**
     * Sends the raw UpLoadDataBean without the JSON wrapper and leaves MSG_ACK as it was, so any
     * reply is handled under the command last armed.
     */
    public boolean synGatewayData(String msg) {
        if (!isConnect()) {
            return false;
        }
        if (mManager != null) {
            mManager.send(new UpLoadDataBean(msg));
            return true;
        }
        return false;
    }

    /**
     * The reply is delivered to listen with ack 0xff.
     */
    public boolean downLoadGatewayData(OkSocketResultsListen listen) {
        if (!isConnect()) {
            return false;
        }
        if (mManager != null) {
            MSG_ACK = CMD_BT_DOWNLOAD;
            return sendMsg(CMD_BT_DOWNLOAD, "\r\n", listen);
        }
        return false;
    }

    /**
     * gpCmd becomes the ack passed back with the reply, which lets callers tell their own reads
     * apart; the address is written in decimal.
     */
    public boolean getBrightnessCWRGB(int gpCmd, long addr, OkSocketResultsListen listen) {

        String content = String.format("lrg %d\r\n", addr);
        return sendMsg(gpCmd, content, listen);

    }

    /**
     * The public sendMsg adds a leading line break, so the text ends up framed by line breaks on
     * both sides.
     */
    public boolean sendAlarm(String content, OkSocketResultsListen listen) {
        MSG_ACK = CMD_SET_ALERM;
        return sendMsg(CMD_SET_ALERM, content + "\r\n", listen);
    }

    /**
     * Sent after each successful connect. The time is formatted in the default time zone, and the
     * digit in the pattern is copied as a literal. MSG_ACK is not changed and no leading line
     * break is added.
     */
    public boolean sendSynTime() {
        String content;
        long ms = System.currentTimeMillis();
        Date date = new Date(ms);
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy/MM/dd HH:mm:ss 8");
        content = simpleDateFormat.format(date) + "\r\n";
        mManager.send(new MsgDataWithHead(object2json(new LightCode(CMD_SET_TIME, content))));

        return true;
    }

    /**
     * Returns {gateway, netmask} as dotted strings from the current Wi-Fi DHCP lease.
     */
    public static String[] getGateWayIP(Context context) {

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

        return new String[]{long2ip(dhcpInfo.gateway), long2ip(dhcpInfo.netmask)};
    }

    private static String long2ip(long ip) {
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf(ip & 0xff));
        sb.append('.');
        sb.append(String.valueOf((ip >> 8) & 0xff));
        sb.append('.');
        sb.append(String.valueOf((ip >> 16) & 0xff));
        sb.append('.');
        sb.append(String.valueOf((ip >> 24) & 0xff));
        return sb.toString();
    }

    /**
     * Null gives an empty string; a LightCode(0x10, "x") becomes {"cmd":16,"msg":"x"}.
     */
    private String object2json(Object object) {
        return object == null ? "" : new Gson().toJson(object);
    }

    public void setOkSocketResultsListen(OkSocketResultsListen listen) {
        mListen = listen;
    }

    public void setConnectBluetoothResultsListen(connectBluetoothResultsListen listen) {
        mConnectBluetoothResultsListen = listen;
    }

    public void setBluetoothGroupResultsListen(bluetoothGroupResultsListen listen) {
        mbluetoothGroupResultsListen = listen;
    }

    /**
     * Receives every event of the manager it is registered on, and keeps App.isConnect and
     * SocketConnectAction in step with the link state.
     */
    private SocketActionAdapter adapter = new SocketActionAdapter() {
        /**
         * Socket连接成功
         */
        @Override
        public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {
            super.onSocketConnectionSuccess(context, info, action);
            if (debug)
                Log.d(TAG, "socket connect success");
            App.isConnect = true;
            SocketConnectAction.SocketConnectStateAction(true);
            sendSynTime();
        }

        /**
         * Socket连接关闭
         */
        @Override
        public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
            // A drop is handled as a failed connect.
            super.onSocketDisconnection(context, info, action, e);
            App.isConnect = false;
            SocketConnectAction.SocketConnectStateAction(false);
        }

        /**
         * Socket连接失败
         */
        @Override
        public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
            // Handled the same way as a disconnect: the flag is cleared and the state is broadcast
            // as false.
            super.onSocketConnectionFailed(context, info, action, e);
            App.isConnect = false;
            SocketConnectAction.SocketConnectStateAction(false);
        }

        /**
         * Socket读取到数据回调
         */
        @Override
        public void onSocketReadResponse(Context context, ConnectionInfo info, String action,
                                         OriginalData data) {
            super.onSocketReadResponse(context, info, action, data);

            // Only the body bytes are decoded as UTF-8; the library strips the header.
            String msgStr = new String(data.getBodyBytes(), Charset.forName("utf-8"));
            if (debug)
                Log.d(TAG, "socket read data:" + msgStr + "," + MSG_ACK);

            // Connect step 1: a reply containing "Ope" moves to provisioning and sends prov. Other
            // replies are ignored and the state stays the same.
            if (MSG_ACK == CMD_FIRST_CONNECT) {
                if (msgStr.contains(PB_ADV_LINK_OPENED)) {                   //connect success
                    MSG_ACK = CMD_PROV;
                    mManager.send(new MsgDataWithHead(object2json(new LightCode(CMD_PROV, MSG_BODY_PROV))));
                }


            } else if (MSG_ACK == CMD_PROV) {
                // Step 2: a non-empty address reports the address to the listener first, then
                // sends aka with the decimal address.
                String addrStr = checkProv(msgStr);
                if (!addrStr.equals("")) {
                    MSG_ACK = CMD_AKA;
                    mProvAddr = parseString16ToLong(addrStr);
                    if (mConnectBluetoothResultsListen != null)
                        mConnectBluetoothResultsListen.onConnectBluetoothAddress(mProvAddr);

                    String content;
                    content = "aka " + mProvAddr + " 0 0\r\n";
                    mManager.send(new MsgDataWithHead(object2json(new LightCode(CMD_AKA, content))));

                }
            } else if (MSG_ACK == CMD_AKA) {
                // Step 3: only a reply containing checkAka's opcode marker moves the sequence on
                // to mab.
                if (checkAka(msgStr)) {
                    MSG_ACK = CMD_MAB;
                    String content;
                    content = "mab " + mProvAddr + " 0 0x1005d 0 \r\n";
                    mManager.send(new MsgDataWithHead(object2json(new LightCode(CMD_MAB, content))));
                }

            } else if (MSG_ACK == CMD_MAB) {
                // Step 4: MSG_ACK stays CMD_MAB here, so every later reply containing "opcode ="
                // reports "ok" again until another command is armed.
                if (checkMab(msgStr) && mConnectBluetoothResultsListen != null) {
                    mConnectBluetoothResultsListen.onConnectBluetoothResults("ok", mProvAddr);
                }
            } else if (MSG_ACK == CMD_LIGHT_ADD_GROUP) {
                // Resetting to -1 sends later replies to the generic branch instead of reporting
                // them as group results.
                if (checkAddLight2Group(msgStr)) {
                    MSG_ACK = -1;
                    if (mbluetoothGroupResultsListen != null) {
                        mbluetoothGroupResultsListen.onBluetoothGroupResults(msgStr, false);
                    }
                }
            } else if (MSG_ACK == CMD_LIGHT_REMOVE_GROUP) {
                if (checkRemoveGroupLight(msgStr)) {
                    MSG_ACK = -1;
                    if (mbluetoothGroupResultsListen != null) {
                        mbluetoothGroupResultsListen.onBluetoothGroupResults(msgStr, true);
                    }
                }
            } else {
                // Passes the armed ack with the text, then resets to -1. Search results stay
                // armed, so each further reply is also delivered as a search result. With no
                // listener nothing is delivered and MSG_ACK keeps its value.
                if (mListen != null) {
                    mListen.onSocketReadResponse(MSG_ACK, msgStr);
                    if (MSG_ACK != CMD_SEARCH_RESULTS) {
                        MSG_ACK = -1;
                    }
                }
            }
        }


        @Override
        public void onSocketWriteResponse(Context context, ConnectionInfo info,
                                          String action, ISendable data) {
            super.onSocketWriteResponse(context, info, action, data);
            // Logs the full parsed packet, header included.
            String msgStr = new String(data.parse(), Charset.forName("utf-8"));
            if (debug)
                Log.d(TAG, "socket send data:" + msgStr);
        }

        @Override
        public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {
            super.onPulseSend(context, info, data);
        }
    };

    /**
     * Of these methods, this class calls only onSocketReadResponse.
     */
    public interface OkSocketResultsListen {
        void onSocketReadResponse(int msgAck, String msg);

        void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e);

        void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e);
    }

    /**
     * onConnectBluetoothAddress fires once the provisioning reply is parsed, before aka is sent;
     * onConnectBluetoothResults fires with "ok" after the mab reply.
     */
    public interface connectBluetoothResultsListen {//socket and bluetooth connect
        void onConnectBluetoothResults(String msg, long unicastaddr);

        void onConnectBluetoothAddress(long addr);
    }

    public interface bluetoothGroupResultsListen {
        void onBluetoothGroupResults(String msg, boolean isRemoved);
    }


    /**
     * JSON payload: Gson writes cmd and msg, and it skips the synthetic outer-instance field.
     */
    class LightCode implements Serializable {
        private int cmd;
        private String msg;

        public LightCode(int cmd, String msg) {
            this.cmd = cmd;
            this.msg = msg;
        }

        public LightCode() {

        }

        public int getCmd() {
            return cmd;
        }

        public void setCmd(int cmd) {
            this.cmd = cmd;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Returns "" when the reply lacks "provisioned". Otherwise it returns the text after the first
     * "0x" up to the next space; for "provisioned 0x0005 ok" that is "0005".
     */
    private String checkProv(String msg) {
        String addr = "";
        if (msg.contains(PB_ADV_PROVISIONED)) {
            addr = msg.split("0x")[1].split(" ")[0];
        }
        return addr;
    }

    /**
     * Null throws NumberFormatException. A 0x or 0X prefix is stripped after lowercasing, so
     * "0X1A" becomes "1a". More than 16 remaining characters throws; the conversion itself is left
     * to HexUtils.
     */
    public long parseString16ToLong(String address) {
        if (address == null)
            throw new NumberFormatException("null");
        String lowerCase = address.toLowerCase();
        if (lowerCase.startsWith("0x")) {
            lowerCase = lowerCase.substring(2);
        }
        if (lowerCase.length() > 16)
            throw new NumberFormatException("For input string '" + lowerCase + "' is to long");
        return HexUtils.parseMd5L16ToLong(lowerCase);
    }

    /**
     * Null or empty text gives false.
     */
    private boolean checkAka(String msg) {
        boolean found = false;
        if (!TextUtils.isEmpty(msg)) {
            if (msg.contains("opcode = 0x8003")) {
                found = true;
            } else {
                found = false;
            }
        }
        return found;
    }

    /**
     * Matches any reply containing "opcode =", which is broader than checkAka's test.
     */
    private boolean checkMab(String msg) {
        boolean found = false;
        if (!TextUtils.isEmpty(msg)) {
            if (msg.contains("opcode =")) {
                found = true;
            } else {
                found = false;
            }
        }
        return found;
    }

    /**
     * Uses the same marker as checkRemoveGroupLight, so MSG_ACK alone decides whether a reply
     * counts as an add or a removal.
     */
    private boolean checkAddLight2Group(String msg) {
        boolean found = false;
        if (!TextUtils.isEmpty(msg)) {
            if (msg.contains("cfg_client_receive")) {
                found = true;
            } else {
                found = false;
            }
        }
        return found;
    }

    private boolean checkRemoveGroupLight(String msg) {
        boolean found = false;
        if (!TextUtils.isEmpty(msg)) {
            if (msg.contains("cfg_client_receive")) {
                found = true;
            } else {
                found = false;
            }
        }
        return found;
    }

    /**
     * Gives lowercase hex padded to two digits: 5 gives "05" and 171 gives "ab". Values above 255
     * give more digits, such as 256 giving "100".
     */
    private String int2Hex(int data) {
        if (Integer.toHexString(data).length() == 1) {
            return "0" + String.format("%x", data);
        } else {
            return Integer.toHexString(data);
        }

    }

    /**
     * Parses hex text back to an int, so hex2Int(int2Hex(v)) equals v for 0 to 255.
     */
    private int hex2Int(String data) {
        return Integer.valueOf(data, 16);
    }
}
