/*
 * Drives the light list page of MainActivity through a gateway search, a pairing and the branch
 * with no connection, judging the app by its views, its database and the commands recorded in
 * gateway.log. open() must run first in each test, because it fills main and page, which menu(),
 * found(), text() and visibility() all read. menu() relies on the search button opening a popup
 * just before it asks for the latest popup window. firstReport() talks to the same gateway over a
 * socket of its own, so a test can learn what the gateway reports before the app asks.
 */
package com.control.mester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.control.mester.activity.MainActivity;
import com.control.mester.activity.SearchBluetoothActivity;
import com.control.mester.activity.SearchWiFiActivity;
import com.control.mester.db.sqlite.Light;
import com.control.mester.db.sqlite.SqliteDBMrg;
import com.control.mester.fragment.ControlFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Find lights through the gateway and add them, from the light list's search menu. */
public class PairTest extends AppTestBase {
    /**
     * Activity built by open(); it is also where menuOpensBluetoothAndWiFiSearch reads the started
     * intents back.
     */
    private MainActivity main;
    /**
     * Root view of the ControlFragment found by open(); it stays null if no such fragment is
     * attached, and every view helper then throws.
     */
    private View page;

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // If more than one ControlFragment were attached, the last one's view would win.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ControlFragment) {
                page = f.getView();
            }
        }
    }

    /** Opens the search menu under id_ib_search and taps one of its buttons. */
    private void menu(int button) {
        page.findViewById(R.id.id_ib_search).performClick();
        // The click is made inside the popup's own content view, because its buttons are not in
        // the page's view tree.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        settle();
    }

    private ListView found() {
        return page.findViewById(R.id.id_find_list);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return page.findViewById(id).getVisibility();
    }

    /** The gateway's first search report, asked for over a connection of the test's own. */
    private String firstReport() throws Exception {
        // Frames the request as 6 ASCII header bytes, a 4-byte little-endian body length and the
        // UTF-8 JSON body; this 23-byte body gives a 33-byte frame whose length field reads 17 00
        // 00 00.
        try (Socket socket = new Socket("127.0.0.1", 50000)) {
            byte[] body = "{\"cmd\":1,\"msg\":\"dis 1\"}".getBytes(StandardCharsets.UTF_8);
            socket.getOutputStream().write(ByteBuffer.allocate(10 + body.length).order(ByteOrder.LITTLE_ENDIAN)
                    .put("SYNIOT".getBytes(StandardCharsets.US_ASCII)).putInt(body.length).put(body).array());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // The reply starts straight with its length; DataInputStream reads it big-endian, so
            // reverseBytes turns it back into the little-endian value, and readFully then takes
            // exactly that many body bytes.
            byte[] reply = new byte[Integer.reverseBytes(in.readInt())];
            in.readFully(reply);
            // Only the first reply is read; leaving the try block closes the socket.
            return new String(reply, StandardCharsets.UTF_8);
        }
    }

    @Test
    public void searchShowsFoundLightsAndCancelStopsIt() {
        connectGateway();
        open();
        menu(R.id.id_btn_wifi_search);
        // The gateway answers this search with three reports, and the count label follows the
        // list.
        waitFor(() -> found().getAdapter().getCount() == 3);
        assertTrue(gateway.log.contains("cmd=1 dis 1"));
        assertEquals("Found: 3", text(R.id.id_tv_start_search_num));
        assertEquals(View.VISIBLE, visibility(R.id.id_search_layout));

        // Cancel must both stop the search on the gateway and hide the search layout.
        page.findViewById(R.id.id_ib_cancel_btn).performClick();
        waitFor(() -> gateway.log.contains("cmd=1 dis 0"));
        assertEquals(View.GONE, visibility(R.id.id_search_layout));
    }

    @Test
    public void pairingSavesTheLightAndUploads() throws Exception {
        connectGateway();
        String report = firstReport();
        // The greedy .* keeps only what follows the last udb=, which is the uuid that pbadvcon
        // must carry.
        String uuid = report.replaceAll(".*udb=", "");
        // Long.decode accepts the 0x prefix and toHexString drops leading zeros, so
        // bt_addr=0x00a1b2c3d4e5 becomes a1b2c3d4e5, the form the stored Light is expected to
        // hold.
        String address = Long.toHexString(Long.decode(report.replaceAll("^bt_addr=(\\S+) .*", "$1")));
        open();
        menu(R.id.id_btn_wifi_search);
        waitFor(() -> found().getAdapter().getCount() == 3);

        // Row 0 is expected to be the light from the first report, so its uuid and address are the
        // ones read above.
        shadowOf(found()).performItemClick(0);
        waitFor(() -> SqliteDBMrg.getInstance().findAllLights().size() == 1);
        String log = gateway.log.toString();
        // The log is the assertion message, so a failing run shows every command that was sent.
        assertTrue(log, log.contains("pbadvcon " + uuid) && log.contains("prov")
                && log.contains("aka 2 0 0") && log.contains("mab 2 0 0x1005d 0"));
        Light light = SqliteDBMrg.getInstance().findAllLights().get(0);
        assertEquals(address, light.bt_addr);
        assertEquals("2", light.mesh_addr);
        // A paired light leaves the found list and enters the page's light list, so both counts
        // move by one.
        assertEquals(2, found().getAdapter().getCount());
        assertEquals("Found: 2", text(R.id.id_tv_start_search_num));
        assertEquals("1 lights", text(R.id.id_device_num));
        assertEquals(1, ((ListView) page.findViewById(R.id.id_lv_list)).getAdapter().getCount());
        // The upload comes after the database save, so it is awaited on its own.
        waitFor(() -> gateway.log.toString().contains("upload"));
    }

    @Test
    public void menuOpensBluetoothAndWiFiSearch() {
        // No gateway is connected here; these two buttons open screens instead of talking to the
        // gateway.
        open();
        menu(R.id.id_btn_bluetooth_search);
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // WiFi config screen.
        assertEquals(SearchBluetoothActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu(R.id.id_btn_config_wifi);
        assertEquals(SearchWiFiActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchWithoutConnectionOnlyToasts() {
        open();
        menu(R.id.id_btn_wifi_search);
        // Without connectGateway the WiFi search stops at a toast: the search layout stays hidden
        // and nothing reaches the gateway.
        assertEquals(main.getString(R.string.ple_connect_gateway), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(R.id.id_search_layout));
        assertTrue(gateway.log.isEmpty());
    }
}
