/*
 * Tests OkSocketMrg and JsonUtils directly, without screens: how a search report line is parsed,
 * how the pairing chain treats replies meant for other steps, and which listener a reply reaches.
 * Two listeners record each callback as text, heard as ack and message and paired as result and
 * address, and the tests compare these lists with gateway.log. Every test uses the OkSocketMrg
 * singleton returned by socket().
 */
package com.control.mester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.control.mester.bean.ReceiveBean;
import com.control.mester.utils.JsonUtils;
import com.control.mester.utils.OkSocketMrg;
import com.xuhao.android.libsocket.sdk.client.ConnectionInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search reports, the pairing chain and reply routing in OkSocketMrg. */
public class SocketRulesTest extends AppTestBase {
    /**
     * Each entry is "ack message", as written by listen.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Entries are "message address" for a result and "address n" for an address report.
     */
    private final List<String> paired = new ArrayList<>();

    /** mListen stand-in: records "ack reply". */
    private final OkSocketMrg.OkSocketResultsListen listen = new OkSocketMrg.OkSocketResultsListen() {
        @Override
        public void onSocketReadResponse(int msgAck, String msg) {
            heard.add(msgAck + " " + msg);
        }

        // Connection failures and disconnections are ignored, so heard holds only replies.
        @Override
        public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
        }

        @Override
        public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
        }
    };

    private final OkSocketMrg.connectBluetoothResultsListen pairing = new OkSocketMrg.connectBluetoothResultsListen() {
        @Override
        public void onConnectBluetoothResults(String msg, long unicastaddr) {
            paired.add(msg + " " + unicastaddr);
        }

        @Override
        public void onConnectBluetoothAddress(long addr) {
            paired.add("address " + addr);
        }
    };

    private OkSocketMrg socket() {
        return OkSocketMrg.getOkSocketMrg();
    }

    @Test
    public void searchReportRules() {
        String uuid = "00112233445566778899aabbccddeeff";
        // bt_addr is read as hex into a long, which drops its leading zeros, and the udb value
        // lands in msg.
        ReceiveBean bean = JsonUtils.json2Object("bt_addr=0x00a1b2c3d4e5 type=0 rssi=-48 udb=" + uuid);
        assertEquals(0xa1b2c3d4e5L, bean.bt_addr);
        assertEquals(0, bean.type);
        assertEquals(-48, bean.rssi);
        assertEquals(uuid, bean.msg);

        // Each line must be rejected: a missing bt_addr or rssi, id in place of udb, a trailing
        // extra field, an address of 10 hex digits instead of 12, a second = in a value, a udb
        // value holding bt_addr=, type with no value, and a non-numeric rssi.
        for (String bad : Arrays.asList(
                "type=0 rssi=-48 udb=" + uuid,
                "bt_addr=0x00a1b2c3d4e5 type=0 rssi=-48 id=" + uuid,
                "bt_addr=0x00a1b2c3d4e5 type=0 udb=" + uuid,
                "bt_addr=0x00a1b2c3d4e5 type=0 rssi=-48 udb=" + uuid + " x=1",
                "bt_addr=0xa1b2c3d4e5 type=0 rssi=-48 udb=" + uuid,
                "bt_addr=0x00a1b2c3d4e5=1 type=0 rssi=-48 udb=" + uuid,
                "bt_addr=0x00a1b2c3d4e5 type=0 rssi=-48 udb=bt_addr=" + uuid,
                "bt_addr=0x00a1b2c3d4e5 type rssi=-48 udb=" + uuid,
                "bt_addr=0x00a1b2c3d4e5 type=0 rssi=near udb=" + uuid)) {
            // The rejected line is the assertion message, so a failure names the case.
            assertNull(bad, JsonUtils.json2Object(bad));
        }
    }

    @Test
    public void pairingChainWaitsThroughRepliesOfOtherSteps() {
        connectGateway();
        // listen is set as the general listener, so any stray reply would show up in heard.
        socket().setOkSocketResultsListen(listen);
        socket().connectBluetooth("0123456789abcdef0123456789abcdef", pairing);
        waitFor(() -> gateway.log.toString().contains("pbadvcon"));
        // The gateway answers "link Failed"; the time sync's "ok" then arrives while the chain waits.
        socket().sendSynTime();
        // Three log entries are awaited before the check that nothing more went out.
        waitFor(() -> gateway.log.size() == 3);
        settle();
        // The chain stops at the failed link: no prov is sent, no pairing result reaches paired,
        // and the time sync's ok is not passed to listen either.
        assertFalse(gateway.log.toString().contains("prov"));
        assertTrue(paired.isEmpty());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void groupRepliesReachTheGroupListenerOnly() {
        connectGateway();
        // Searching with listen as the reply listener fills heard with the three reports.
        socket().sendMsg(OkSocketMrg.CMD_SEARCH_RESULTS, OkSocketMrg.MSG_BODY_START_SEARCH, listen);
        waitFor(() -> heard.size() == 3);
        // substring(2) drops a one-digit ack and its space, which leaves the first report line to
        // parse for its uuid.
        socket().connectBluetooth(JsonUtils.json2Object(heard.get(0).substring(2)).msg, pairing);
        // Pairing ends with result ok and unicast address 2; heard is then cleared, so only group
        // traffic counts from here.
        waitFor(() -> paired.contains("ok 2"));
        heard.clear();

        List<String> group = new ArrayList<>();
        // Both calls return true, and each reply reaches only the lambda passed with it.
        assertTrue(socket().addLight2Group("2", "0xc000", (msg, removed) -> group.add(msg)));
        waitFor(() -> group.size() == 1);
        assertTrue(socket().removeGroupInLight("2", "0xc000", (msg, removed) -> group.add(msg)));
        waitFor(() -> group.size() == 2);
        settle();
        assertTrue(gateway.log.toString().contains("msd 2"));
        assertEquals(Arrays.asList("cfg_client_receive 2 0xc000", "cfg_client_receive 2 0xc000"), group);
        // The general listener heard none of the group replies.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void replyAfterFinishedExchangeComesAsMinusOne() {
        connectGateway();
        // The download's reply {} arrives with ack 255; the time sync sent after that exchange
        // ends reaches the same listener with ack -1.
        socket().downLoadGatewayData(listen);
        waitFor(() -> heard.size() == 1);
        socket().sendSynTime();
        waitFor(() -> heard.size() == 2);
        assertEquals(Arrays.asList("255 {}", "-1 ok"), heard);
    }
}
