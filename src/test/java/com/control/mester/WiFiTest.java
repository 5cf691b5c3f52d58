/*
 * Robolectric tests drive the router-choice screen (SearchWiFiActivity) and the WiFi list
 * (WiFiListActivity) against a shadowed WifiManager. joinWifi fakes a completed connection with an
 * SSID, a BSSID and the address 127.0.0.200. tapCurrentNetwork starts the choice screen, waits
 * until it shows the expected SSID, taps the current-network row and returns the dialog that
 * appears. The tests check three things: a joined network gets a dialog with a password field, no
 * connection gives a dialog without one, and the list shows the named scan results with the
 * connected one in green.
 */
package com.control.mester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.control.mester.activity.SearchWiFiActivity;
import com.control.mester.activity.WiFiListActivity;
import com.control.mester.bean.WiFiInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The router choice and the WiFi list. */
public class WiFiTest extends AppTestBase {

    private WifiManager wifi() {
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    private void joinWifi(String ssid, String bssid) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // A last part from 128 makes the int that WifiInfo gives negative.
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, (byte) 200}));
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi()).setConnectionInfo(info);
    }

    /** Opens SearchWiFiActivity, waits for its SSID check, taps the current network. */
    private Dialog tapCurrentNetwork(ActivityController<SearchWiFiActivity> controller, String shownSsid) {
        SearchWiFiActivity search = controller.setup().get();
        TextView ssid = search.findViewById(R.id.id_tv_ssid);
        waitFor(() -> shownSsid.equals(ssid.getText().toString()));
        search.findViewById(R.id.id_current_layout).performClick();
        // Idling runs the work the click posted to the main looper, so the dialog exists before
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void currentNetworkAsksForItsPasswordAndOtherOpensTheList() throws Exception {
        // The connection is set before the activity is built, and the screen is expected to show
        // the SSID wrapped in quotes.
        joinWifi("Home", "00:11:22:33:44:55");
        ActivityController<SearchWiFiActivity> controller = Robolectric.buildActivity(SearchWiFiActivity.class);
        Dialog input = tapCurrentNetwork(controller, "\"Home\"");
        // A password dialog is told apart from the tip only by having an EditText somewhere in its
        // view tree.
        assertTrue(input.isShowing() && find(input.getWindow().getDecorView(), EditText.class, null) != null);

        controller.get().findViewById(R.id.id_other_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WiFiListActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        controller.pause();
    }

    @Test
    public void currentNetworkWithoutWifiShowsTheTip() {
        ActivityController<SearchWiFiActivity> controller = Robolectric.buildActivity(SearchWiFiActivity.class);
        // With no joinWifi, the wait targets whatever SSID the default shadow connection reports,
        // so the tap happens in the unconnected state.
        Dialog tip = tapCurrentNetwork(controller, wifi().getConnectionInfo().getSSID());
        assertTrue(tip.isShowing() && find(tip.getWindow().getDecorView(), EditText.class, null) == null);
        controller.pause();
    }

    @Test
    public void listShowsScanResultsWithTheConnectedOneGreen() throws Exception {
        joinWifi("Home", "00:11:22:33:44:55");
        // The list is copied into an ArrayList because Arrays.asList is fixed-size and a fourth
        // result is added later.
        List<ScanResult> scan = new ArrayList<>(Arrays.asList(
                ShadowScanResult.newInstance("Office", "66:77:88:99:aa:bb", "[WPA2-PSK-CCMP]", -85, 2412),
                ShadowScanResult.newInstance("", "00:00:00:00:00:01", "", -40, 2412),
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP]", -45, 2412)));
        shadowOf(wifi()).setScanResults(scan);
        ActivityController<WiFiListActivity> controller = Robolectric.buildActivity(WiFiListActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.wifi_list_view);
        ListAdapter rows = list.getAdapter();
        // Three results give two rows: the one with an empty SSID is expected to be left out. The
        // rows keep scan order, Office then Home, even though Home is stronger (-45 against -85).
        assertEquals(2, rows.getCount());
        TextView office = rows.getView(0, null, list).findViewById(R.id.id_tv_wifi_name);
        TextView home = rows.getView(1, null, list).findViewById(R.id.id_tv_wifi_name);
        assertEquals("Office", office.getText().toString());
        assertEquals(Color.BLACK, office.getCurrentTextColor());
        assertEquals("Home", home.getText().toString());
        assertEquals(Color.parseColor("#7fbe26"), home.getCurrentTextColor());
        assertEquals("127.0.0.200", ((WiFiInfoBean) rows.getItem(1)).IP);

        scan.add(ShadowScanResult.newInstance("Cafe", "12:34:56:78:9a:bc", "", -70, 2412));
        shadowOf(wifi()).setScanResults(scan);
        // The 200 ms idle lets delayed main-looper work run before the lifecycle is cycled through
        // stop and restart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        controller.pause().stop().restart().start().resume();
        // The assertion reads the adapter captured before the restart, so the same adapter must
        // now report the added Cafe row.
        assertEquals(3, rows.getCount());
    }
}
