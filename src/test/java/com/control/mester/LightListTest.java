/*
 * Covers the light list on page 0 of MainActivity: the count line, opening a light by tap or long
 * press, the swipe menu's rename and delete, reloading after the pager drops the page, and the
 * offline strip's reconnect button. open stores one light per name, starts MainActivity and finds
 * the ControlFragment's view and its list. Swipes are sent to the window's decor view, which holds
 * the pager, and dialog buttons are found by their text.
 */
package com.control.mester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.control.mester.activity.ColorTemperatureActivity;
import com.control.mester.activity.ControlLightActivity;
import com.control.mester.activity.MainActivity;
import com.control.mester.app.App;
import com.control.mester.db.sqlite.Light;
import com.control.mester.db.sqlite.SqliteDBMrg;
import com.control.mester.fragment.ControlFragment;

import gateway.Gateway;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The light list, page 0 of MainActivity. */
public class LightListTest extends AppTestBase {
    private MainActivity main;
    private View page;
    private ListView list;

    /**
     * Light i gets bt_addr "a1b2c3d4e5f" plus i and mesh address i + 2, so open("desk", "hall")
     * stores a1b2c3d4e5f0 at 2 and a1b2c3d4e5f1 at 3.
     */
    private void open(String... names) {
        for (int i = 0; i < names.length; i++) {
            Light light = new Light();
            light.name = names[i];
            light.bt_addr = "a1b2c3d4e5f" + i;
            light.mesh_addr = String.valueOf(i + 2);
            light.cwrgb = "10-20-30-40-50";
            SqliteDBMrg.getInstance().addLight(light);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // If more than one ControlFragment is attached, the last one's view is used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ControlFragment) {
                page = f.getView();
            }
        }
        list = page.findViewById(R.id.id_lv_list);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private List<Light> lights() {
        return SqliteDBMrg.getInstance().findAllLights();
    }

    /** A finger's left swipe on the row, sent to the window with the pager in it, then a tap on the menu item it reveals. */
    private void swipeMenu(int position, String item) {
        View row = list.getChildAt(position);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Starts 80% of the way across the row and halfway down it, in window coordinates, then
        // moves 150 px left within 20 ms.
        float x = at[0] + row.getWidth() * 0.8f, y = at[1] + row.getHeight() / 2f;
        View window = main.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - 150, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x - 150, y, 0));
        View button = find(row, TextView.class, item);
        assertTrue(button.isShown());
        button.performClick();
        settle();
    }

    private View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void listShowsLightsAndOpensThem() {
        open("desk", "hall");
        assertEquals("2 lights", text(page, R.id.id_device_num));
        assertEquals("hall", text(list.getChildAt(1), R.id.id_item_name));

        // Position 1 is hall, so its bt_addr ends in 1.
        shadowOf(list).performItemClick(1);
        Intent control = shadowOf(main).getNextStartedActivity();
        assertEquals(ControlLightActivity.class.getName(), control.getComponent().getClassName());
        assertEquals("a1b2c3d4e5f1", ((Light) control.getSerializableExtra("light")).bt_addr);

        // A long press on desk passes type 0 and the last three fields of "10-20-30-40-50" as the
        // colours: 30, 40 and 50.
        list.getChildAt(0).performLongClick();
        Intent colour = shadowOf(main).getNextStartedActivity();
        assertEquals(ColorTemperatureActivity.class.getName(), colour.getComponent().getClassName());
        assertEquals(0, colour.getIntExtra("type", -1));
        assertEquals("a1b2c3d4e5f0", ((Light) colour.getSerializableExtra("light")).bt_addr);
        assertEquals(30, colour.getIntExtra("colorR", -1));
        assertEquals(40, colour.getIntExtra("colorG", -1));
        assertEquals(50, colour.getIntExtra("colorB", -1));
    }

    @Test
    public void swipeMenuRenamesAndDeletes() {
        connectGateway();
        open("desk", "hall");
        swipeMenu(0, "Rename");
        find(dialog(), EditText.class, null).setText("lamp");
        find(dialog(), TextView.class, "OK").performClick();
        settle();
        assertEquals("lamp", lights().get(0).name);
        assertEquals("lamp", text(list.getChildAt(0), R.id.id_item_name));

        // Row 1 is hall at mesh address 3, so "nr 3" must appear in the log before the upload.
        swipeMenu(1, "Delete");
        find(dialog(), TextView.class, "OK").performClick();
        waitFor(() -> gateway.log.toString().contains("upload"));
        String log = gateway.log.toString();
        assertTrue(log, log.indexOf("nr 3") >= 0 && log.indexOf("nr 3") < log.indexOf("upload"));
        assertEquals(1, lights().size());
        assertEquals("lamp", lights().get(0).name);
        assertEquals("1 lights", text(page, R.id.id_device_num));
    }

    @Test
    public void emptyNameAndOfflineDeleteChangeNothing() {
        open("desk");
        swipeMenu(0, "Rename");
        // Confirming without typing brings up the enter-name toast, and the name stays desk.
        find(dialog(), TextView.class, "OK").performClick();
        assertEquals(main.getString(R.string.ple_enter_dev_name), ShadowToast.getTextOfLatestToast());
        assertEquals("desk", lights().get(0).name);

        swipeMenu(0, "Delete");
        find(dialog(), TextView.class, "OK").performClick();
        settle();
        // Without connectGateway, the delete stops at the gateway check, so the light stays and
        // nothing reaches the gateway.
        assertEquals(main.getString(R.string.ple_connect_gateway), ShadowToast.getTextOfLatestToast());
        assertEquals(1, lights().size());
        assertTrue(gateway.log.isEmpty());
    }

    @Test
    public void lightsPageShowsItsListAgainFromAFarTab() {
        open("desk");
        ViewPager pager = main.findViewById(R.id.id_view_pager);
        // The pager destroys the view of a page two away and asks for it back as soon as it is shown.
        pager.setCurrentItem(3, false);
        settle();
        pager.setCurrentItem(0, false);
        settle();
        // The page's view is looked up again, because the pager rebuilt it.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ControlFragment) {
                page = f.getView();
            }
        }
        assertEquals("1 lights", text(page, R.id.id_device_num));
        assertEquals("desk", text(((ListView) page.findViewById(R.id.id_lv_list)).getChildAt(0), R.id.id_item_name));
    }

    @Test
    public void offlineStripReconnectsToTheGateway() throws Exception {
        // No lights are stored; only the page and its strip are needed.
        open();
        View strip = page.findViewById(R.id.imageView);
        View reconnect = page.findViewById(R.id.id_btn_network_status);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.VISIBLE, reconnect.getVisibility());

        reconnect.performClick();
        waitFor(() -> App.isConnect);
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(View.GONE, reconnect.getVisibility());
        // The connection is dropped only after a log line containing "time" has arrived.
        waitFor(() -> gateway.log.toString().contains("time"));

        // A dropped connection brings the strip back, and the button reconnects once the gateway is up.
        gateway.close();
        waitFor(() -> !App.isConnect);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.VISIBLE, reconnect.getVisibility());
        // The field is replaced with a new Gateway(3) and started before the button is pressed
        // again.
        gateway = new Gateway(3);
        gateway.start();
        reconnect.performClick();
        waitFor(() -> App.isConnect && reconnect.getVisibility() == View.GONE);
    }
}
