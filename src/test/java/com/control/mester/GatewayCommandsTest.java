/*
 * Tests OkSocketMrg's gateway commands against the log the test gateway keeps. Replies collects
 * each asynchronous reply as "cmd:msg". The tests cover: single-channel setters that resend the
 * kept channels, a search-pair-read-ping-remove sequence, a database upload through SynDB2Gateway
 * that is large enough to be sent in chunks and is then downloaded back, and ConfigHead adding new
 * counts to its stored totals. Entry 0 of the gateway log is always the time sync that
 * connectGateway waits for.
 */
package com.control.mester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.control.mester.bean.ConfigHead;
import com.control.mester.db.sqlite.Light;
import com.control.mester.db.sqlite.Schedule;
import com.control.mester.db.sqlite.SqliteDBMrg;
import com.control.mester.utils.OkSocketMrg;
import com.control.mester.utils.SynDB2Gateway;
import com.xuhao.android.libsocket.sdk.client.ConnectionInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** OkSocketMrg's gateway commands, the chunked upload and the upload head. */
public class GatewayCommandsTest extends AppTestBase {

    /** Keeps each reply as "cmd:msg". */
    private static class Replies implements OkSocketMrg.OkSocketResultsListen {
        /**
         * The list is synchronized because replies are added on the socket's thread while the test
         * polls it from its own.
         */
        final List<String> got = Collections.synchronizedList(new ArrayList<>());

        /**
         * msgAck is the reply's command number, so a read sent with 0x55 is recorded as "85:...".
         */
        @Override public void onSocketReadResponse(int msgAck, String msg) { got.add(msgAck + ":" + msg); }
        @Override public void onSocketConnectionFailed(Context c, ConnectionInfo i, String a, Exception e) { }
        @Override public void onSocketDisconnection(Context c, ConnectionInfo i, String a, Exception e) { }
    }

    private boolean logged(String line) {
        return gateway.log.contains(line);
    }

    @Test
    public void singleChannelSettersResendTheOtherChannels() {
        connectGateway();
        OkSocketMrg m = OkSocketMrg.getOkSocketMrg();
        // Each setter keeps the other channels: C 0x11 gives 0x1100000000, then W 0x22 gives
        // 0x1122000000, and so on up to B 5, which gives 0x1122334405.
        m.setBrightnessC("2", 0x11);
        m.setBrightnessW("2", 0x22);
        m.setBrightnessR("2", 0x33);
        m.setBrightnessG(2, 0x44);
        m.setBrightnessB(2, 5);
        // Max sends 0xffffff0000 to the group, and Min sends all zeros to light 2. The last C of 0
        // then resends W, R, G and B as 0x0022334405.
        m.setBrightnessMax("0xc000");
        m.setBrightnessMin(2);
        // Max and Min leave the kept channels as they were.
        m.setBrightnessC("2", 0);
        waitFor(() -> logged("cmd=16 lrs 2 0x0022334405"));
        // subList(1, 9) skips the time sync at index 0 and takes the eight setter commands in the
        // order they were sent.
        List<String> lrs = new ArrayList<>(gateway.log.subList(1, 9));
        assertEquals(List.of("cmd=16 lrs 2 0x1100000000", "cmd=16 lrs 2 0x1122000000",
                "cmd=16 lrs 2 0x1122330000", "cmd=16 lrs 2 0x1122334400", "cmd=16 lrs 2 0x1122334405",
                "cmd=16 lrs 0xc000 0xffffff0000", "cmd=16 lrs 2 0x0000000000", "cmd=16 lrs 2 0x0022334405"), lrs);
    }

    @Test
    public void pingReadTimeAndRemoveAgainstAPairedLight() {
        OkSocketMrg m = OkSocketMrg.getOkSocketMrg();
        // With no connection, removeLight reports false at once.
        assertFalse(m.removeLight("2", null));
        connectGateway();
        Replies search = new Replies();
        // A search produces three replies, and the first one carries the udb id that pairing
        // needs.
        m.sendMsg(OkSocketMrg.CMD_SEARCH_RESULTS, OkSocketMrg.MSG_BODY_START_SEARCH, search);
        waitFor(() -> search.got.size() == 3);
        Matcher uuid = Pattern.compile("udb=(\\w+)").matcher(search.got.get(0));
        assertTrue(uuid.find());
        List<Long> paired = new ArrayList<>();
        m.connectBluetooth(uuid.group(1), new OkSocketMrg.connectBluetoothResultsListen() {
            @Override public void onConnectBluetoothResults(String msg, long addr) { paired.add(addr); }
            @Override public void onConnectBluetoothAddress(long addr) { }
        });
        // Pairing reports the new light's address, 2, which the later commands use.
        waitFor(() -> paired.equals(List.of(2L)));

        m.setBrightnessCWRGB("2", "0x0102030405");
        waitFor(() -> logged("cmd=16 lrs 2 0x0102030405"));
        settle();
        Replies replies = new Replies();
        m.getBrightnessCWRGB(0x55, 2, replies);
        waitFor(() -> replies.got.contains("85:0x0102030405"));

        m.ping();
        m.pingend();
        waitFor(() -> logged("cmd=17 tping 0xffff") && logged("cmd=18 ping end"));
        // One exchange is tracked at a time: the next command waits for these replies.
        settle();
        // The same Replies collector is reused, so the removal's reply is checked as "19:ok" next
        // to the earlier read.
        m.removeLight("2", replies);
        waitFor(() -> replies.got.contains("19:ok") && logged("cmd=19 nr 2"));
        m.sendSynTime();
        // The count is two because connectGateway already caused one time sync; the regex checks
        // the date and time format and the trailing 8.
        waitFor(() -> new ArrayList<>(gateway.log).stream().filter(l -> l.matches(
                "cmd=160 time \\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2} 8")).count() == 2);
    }

    @Test
    public void uploadOver4096BytesIsChunkedAndComesBackWhole() {
        connectGateway();
        SqliteDBMrg db = SqliteDBMrg.getInstance();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 80; i++) {
            Light light = new Light();
            // 9000 bytes of 3-byte characters hold the edges at 4096 and 8192, one inside a character.
            light.name = i == 0 ? "客厅灯".repeat(1000) : "light-" + i;
            // %02x keeps each bt_addr twelve characters long and distinct; i = 79 gives
            // "a1b2c3d4e54f".
            light.bt_addr = String.format("a1b2c3d4e5%02x", i);
            light.mesh_addr = String.valueOf(i + 2);
            light.cwrgb = "ffffff0000";
            db.addLight(light);
            names.add(light.name);
        }
        Schedule schedule = new Schedule();
        schedule.hours = "07";
        schedule.minutes = "30";
        // 0x83 is 131, which is the value the restored schedule must show.
        schedule.repeat = 0x83;
        schedule.mesh = "2";
        schedule.scheduleLightId = "2";
        schedule.cwrgb = "ffffff0000";
        db.addSchedule(schedule);

        OkSocketMrg m = OkSocketMrg.getOkSocketMrg();
        assertTrue(SynDB2Gateway.synGateway(m));
        Replies replies = new Replies();
        // The listener is attached after the upload starts and waits for the "254:ok" reply.
        m.setOkSocketResultsListen(replies);
        waitFor(() -> replies.got.contains("254:ok"));
        Matcher upload = Pattern.compile("cmd=254 upload (\\d+) bytes\\b").matcher(gateway.log.toString());
        // More than 2 × 4096 = 8192 bytes means the upload was sent in at least three chunks.
        assertTrue(gateway.log.toString(), upload.find() && Integer.parseInt(upload.group(1)) > 2 * 4096);

        db.deleteAllTable();
        assertTrue(SynDB2Gateway.downLoadGateway(m));
        waitFor(() -> db.findAllLights().size() == 80);
        List<String> back = new ArrayList<>();
        for (Light light : db.findAllLights()) {
            back.add(light.name);
        }
        // The names come back in their original order, including the 9000-byte one split across
        // chunk edges, which shows that reassembly loses no bytes.
        assertEquals(names, back);
        Schedule again = db.findAllSchedule().get(0);
        assertEquals("07:30 131", again.hours + ":" + again.minutes + " " + again.repeat);
    }

    @Test
    public void configHeadAddsToTheStoredTotals() throws Exception {
        // Clearing the cached preferences field stops totals stored by another test from carrying
        // over into this one.
        setStatic(ConfigHead.class, "sp", null);
        ConfigHead.setConfigHead(app, new ConfigHead(3, 10, 1, 100));
        ConfigHead second = new ConfigHead(2, 5, 1, 50);
        ConfigHead.setConfigHead(app, second);
        ConfigHead stored = ConfigHead.getConfigHead(app);
        // The second head is added to the stored one: 3+2=5, 10+5=15, 1+1=2 and 100+50=150.
        // setConfigHead writes the sums into the passed object as well as into storage.
        assertEquals("5 15 2 150", second.aCnt + " " + second.aSize + " " + second.wCnt + " " + second.wSize);
        assertEquals("5 15 2 150", stored.aCnt + " " + stored.aSize + " " + stored.wCnt + " " + stored.wSize);
    }
}
