/*
 * Drives the group list page and the single-group screen under Robolectric, and checks what
 * reaches the database, the gateway's log, the started intents and the visible views. Helpers open
 * the pager's second page and run the main looper for 100 ms after each dialog action. Groups are
 * stored straight through SqliteDBMrg, and ControlGroupActivity is opened with a group passed as
 * the "group" extra. Tests that check gateway messages call connectGateway first, and two of them
 * also pair a light with pairFirstLight before storing it. Light rows come from
 * LightControlTest.addLight, so a light with mesh address 2 is labelled "lamp 2".
 */
package com.control.mester;

import static com.control.mester.LightControlTest.addLight;
import static com.control.mester.LightControlTest.click;
import static com.control.mester.LightControlTest.drag;
import static com.control.mester.LightControlTest.release;
import static com.control.mester.LightControlTest.tap;
import static com.control.mester.LightControlTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.control.mester.activity.ColorTemperatureActivity;
import com.control.mester.activity.ControlGroupActivity;
import com.control.mester.activity.MainActivity;
import com.control.mester.db.sqlite.LightAndGroup;
import com.control.mester.db.sqlite.LightGroup;
import com.control.mester.db.sqlite.SqliteDBMrg;
import com.control.mester.utils.OkSocketMrg;
import com.xuhao.android.libsocket.sdk.client.ConnectionInfo;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The group list (GroupFragment, page 1 of MainActivity) and one group (ControlGroupActivity). */
public class GroupTest extends AppTestBase {
    private static SqliteDBMrg db() {
        return SqliteDBMrg.getInstance();
    }
    /**
     * Set by groupPage and read later to check which activities the page starts.
     */
    private MainActivity main;

    private View groupPage() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.id_view_pager);
        // Switches without smooth scrolling, so page 1 becomes current at once instead of after an
        // animation.
        pager.setCurrentItem(1, false);
        // Runs the queued work of the page change before the page's view is read from the adapter.
        idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
    }

    /**
     * Advances the main looper's clock by 100 ms and runs every task due by then, so work that a
     * tap posts a little later still happens before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Always the most recently shown dialog, so callers must act on it before another dialog
     * opens.
     */
    private static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void tapInDialog(String text) {
        find(dialogView(), Button.class, text).performClick();
        idle();
    }

    /**
     * The given string goes into the dialog's EditText exactly as written, spaces and all, which
     * lets tests check trimming and empty names.
     */
    private static void typeInDialog(String name) {
        find(dialogView(), EditText.class, null).setText(name);
        tapInDialog("OK");
    }

    /**
     * Writes a group row directly, without the dialog or the gateway, and names it "group " plus
     * its address; the same object is returned so tests can hand it to openGroup.
     */
    private LightGroup addGroup(String addr, String cwrgb, int state) {
        LightGroup group = new LightGroup();
        group.name = "group " + addr;
        group.group_addr = addr;
        group.cwrgb = cwrgb;
        group.state = state;
        db().addGroup(group);
        return group;
    }

    private ControlGroupActivity openGroup(LightGroup group) {
        // "group" is the same key the group list uses when it starts this screen, as the first
        // test checks; setup() runs create through resume before the idle.
        Intent intent = new Intent(app, ControlGroupActivity.class).putExtra("group", group);
        ControlGroupActivity screen = Robolectric.buildActivity(ControlGroupActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    /** Pairs the gateway's first light the way the light list does, making it node 2. */
    private void pairFirstLight() {
        OkSocketMrg socket = OkSocketMrg.getOkSocketMrg();
        // One-element arrays let the anonymous listeners hand values back, since Java captures
        // only effectively final locals.
        String[] udb = new String[1];
        socket.sendMsg(OkSocketMrg.CMD_SEARCH_RESULTS, OkSocketMrg.MSG_BODY_START_SEARCH, new OkSocketMrg.OkSocketResultsListen() {
            @Override public void onSocketReadResponse(int ack, String msg) {
                // Only the first response is kept; the greedy regex drops everything up to the
                // last "udb=", so "x udb=AB " becomes "AB", while a message without "udb=" is kept
                // whole after trimming.
                if (udb[0] == null) udb[0] = msg.replaceAll(".*udb=", "").trim();
            }
            @Override public void onSocketConnectionFailed(Context c, ConnectionInfo i, String a, Exception e) { }
            @Override public void onSocketDisconnection(Context c, ConnectionInfo i, String a, Exception e) { }
        });
        // connectBluetooth needs the value from the search, so this blocks until the first
        // response has arrived.
        waitFor(() -> udb[0] != null);
        long[] node = new long[1];
        socket.connectBluetooth(udb[0], new OkSocketMrg.connectBluetoothResultsListen() {
            @Override public void onConnectBluetoothResults(String msg, long addr) { node[0] = addr; }
            @Override public void onConnectBluetoothAddress(long addr) { }
        });
        // 2 matches the mesh address the tests then give the stored light, and the node named in
        // the msa and msd lines they expect.
        waitFor(() -> node[0] == 2);
    }

    @Test
    public void addedGroupsTakeAddressesFromC000AndOpenOnTapAndLongPress() {
        connectGateway();
        View page = groupPage();
        tap(page.findViewById(R.id.id_ib_add));
        typeInDialog("Kitchen");
        tap(page.findViewById(R.id.id_ib_add));
        typeInDialog(" Hall ");
        // Addresses are handed out in order from 0xc000: Kitchen gets 0xc000 and Hall 0xc001, and
        // " Hall " is stored trimmed to "Hall".
        List<LightGroup> groups = db().findAllGroups();
        assertEquals("0xc000 Kitchen", groups.get(0).group_addr + " " + groups.get(0).name);
        assertEquals("0xc001 Hall", groups.get(1).group_addr + " " + groups.get(1).name);
        ListView list = page.findViewById(R.id.id_group_list);
        assertNotNull(find(list, TextView.class, "Hall"));

        // Row 1 is Hall, so a plain tap must start ControlGroupActivity with group 0xc001.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent control = shadowOf(main).getNextStartedActivity();
        assertEquals(ControlGroupActivity.class.getName(), control.getComponent().getClassName());
        assertEquals("0xc001", ((LightGroup) control.getSerializableExtra("group")).group_addr);
        list.getChildAt(0).performLongClick();
        Intent temperature = shadowOf(main).getNextStartedActivity();
        assertEquals(ColorTemperatureActivity.class.getName(), temperature.getComponent().getClassName());
        // Type 1 marks a group here; a light's long press in LightListTest passes 0.
        assertEquals(1, temperature.getIntExtra("type", 0));
        assertEquals("0xc000", ((LightGroup) temperature.getSerializableExtra("group")).group_addr);
    }

    @Test
    public void groupPageShownFirstByThePagerListsTheGroups() {
        addGroup("0xc000", "50-50-50-50-50", 1);
        // Only create() runs before the pager moves, so page 1 is already current when the
        // fragments start and resume, and the list must still be filled on that path.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        ViewPager pager = controller.get().findViewById(R.id.id_view_pager);
        pager.setCurrentItem(1, false);
        controller.start().resume().visible();
        idle();
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals(1, ((ListView) page.findViewById(R.id.id_group_list)).getCount());
    }

    @Test
    public void addNeedsTheGatewayAndIgnoresAnEmptyName() {
        View page = groupPage();
        tap(page.findViewById(R.id.id_ib_add));
        // No gateway yet, so the add is refused with a toast.
        typeInDialog("Kitchen");
        assertEquals(app.getString(R.string.ple_connect_gateway), ShadowToast.getTextOfLatestToast());
        connectGateway();
        tap(page.findViewById(R.id.id_ib_add));
        // After connecting, an empty name closes the dialog without storing a group.
        typeInDialog("");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(db().findAllGroups().isEmpty());
    }

    @Test
    public void swipeMenuRenamesAndDeletesAGroupWithItsLinks() {
        connectGateway();
        addGroup("0xc000", "50-50-50-50-50", 1);
        addGroup("0xc001", "50-50-50-50-50", 1);
        // One light is linked to both groups, so deleting 0xc000 must remove only that one link.
        addLight("a1b2c3d4e5f6", "2", "50-50-50-50-50", 1);
        db().addLightAndGroup(new LightAndGroup("a1b2c3d4e5f6", "0xc000"));
        db().addLightAndGroup(new LightAndGroup("a1b2c3d4e5f6", "0xc001"));
        View page = groupPage();
        ListView list = page.findViewById(R.id.id_group_list);
        // Swipes the first row from 10 px inside its right edge to x 20, at y 20, which opens the
        // row's swipe menu.
        drag(list, list.getWidth() - 10, 20, 20, 20);
        TextView rename = find(list.getChildAt(0), TextView.class, "Rename");
        assertTrue(rename.isShown());
        tap(rename);
        typeInDialog("Den");
        assertEquals("Den", db().findAllGroups().get(0).name);
        assertNotNull(find(list, TextView.class, "Den"));

        drag(list, list.getWidth() - 10, 20, 20, 20);
        TextView delete = find(list.getChildAt(0), TextView.class, "Delete");
        assertTrue(delete.isShown());
        tap(delete);
        tapInDialog("OK");
        // Deleting row 0 removes 0xc000 from the database and the list, leaving 0xc001; the light
        // keeps its link to 0xc001 and loses the one to 0xc000.
        assertEquals("0xc001", db().findAllGroups().get(0).group_addr);
        assertEquals(1, db().findAllGroups().size());
        assertEquals(1, list.getCount());
        assertEquals("0xc001", db().findLightRefGroup().get(0).group_addr);
        assertEquals(1, db().findLightRefGroup().size());
    }

    @Test
    public void pullDownShowsGroupsAddedMeanwhile() {
        View page = groupPage();
        // Stored after the page was built, so the list shows nothing until a refresh.
        addGroup("0xc000", "50-50-50-50-50", 1);
        ListView list = page.findViewById(R.id.id_group_list);
        assertEquals(0, list.getCount());
        // Drags 290 px down from near the top of the refresh layout, a pull-to-refresh that makes
        // the list read the groups again.
        drag(page.findViewById(R.id.refreshLayout), 100, 10, 100, 300);
        assertEquals(1, list.getCount());
    }

    @Test
    public void groupScreenSendsToTheGroupAddsALightAndSyncsOnBack() {
        connectGateway();
        pairFirstLight();
        addLight("a1b2c3d4e5f6", "2", "50-50-50-50-50", 1);
        ControlGroupActivity screen = openGroup(addGroup("0xc000", "0-50-100-0-0", 1));
        // Red 100, blue 50 and white 100 give 0, 128 and 0 by the 255 - p * 255 / 100 rule in
        // LightControlTest, which is the 00 80 00 sent to address 0xc000.
        release(screen, R.id.id_red_seekBar, 100);
        waitFor(() -> gateway.log.contains("cmd=16 lrs 0xc000 0x008000ffff"));
        assertEquals("100-50-100-0-0", db().findAllGroups().get(0).cwrgb);

        click(screen, R.id.id_ib_add);
        idle();
        ((View) find(dialogView(), TextView.class, "lamp 2").getParent()).performClick();
        // The link is stored in the background; once it exists, the log must hold the msa line for
        // node 2 and group 0xc000.
        waitFor(() -> db().findLightFromGroup("0xc000").size() == 1);
        assertTrue(gateway.log.contains("cmd=7 msa 2 0 0x1005d 0xc000"));
        idle();
        assertNotNull(find(screen.findViewById(R.id.id_recyclerView), TextView.class, "lamp 2"));

        click(screen, R.id.id_ib_back);
        // Back sends an upload as the last gateway message, and one more second of looper time
        // passes before the screen is checked as finishing.
        waitFor(() -> gateway.log.get(gateway.log.size() - 1).startsWith("cmd=254 upload"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void comingBackFromTheSchedulesKeepsTheGroupLevelsSetHere() {
        Intent intent = new Intent(app, ControlGroupActivity.class).putExtra("group", addGroup("0xc000", "50-50-50-50-50", 1));
        ActivityController<ControlGroupActivity> controller = Robolectric.buildActivity(ControlGroupActivity.class, intent).setup();
        // No gateway here: the red level and the off state must still survive the pause, stop,
        // restart, start and resume cycle.
        release(controller.get(), R.id.id_red_seekBar, 18);
        click(controller.get(), R.id.id_btn_off);
        controller.pause().stop().restart().start().resume();
        assertEquals("18", text(controller.get(), R.id.id_tv_red_value));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.id_btn_cover).getVisibility());
    }

    @Test
    public void aGroupThatIsOnWithoutStoredLevelsStaysOnWhenABarMoves() {
        // cwrgb is null and state is 1; moving a bar must keep the group on, with the cover
        // hidden.
        ControlGroupActivity screen = openGroup(addGroup("0xc000", null, 1));
        release(screen, R.id.id_red_seekBar, 40);
        assertEquals(1, db().findAllGroups().get(0).state);
        assertEquals(View.GONE, screen.findViewById(R.id.id_btn_cover).getVisibility());
    }

    @Test
    public void groupOnOffAndStepsGoToTheGroupAddress() {
        connectGateway();
        ControlGroupActivity screen = openGroup(addGroup("0xc000", "0-50-60-0-0", 0));
        View cover = screen.findViewById(R.id.id_btn_cover);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // Marks where this test's messages start in the shared log.
        int from = gateway.log.size();
        click(screen, R.id.id_btn_red_left, R.id.id_btn_red_right, R.id.id_btn_on);
        // Red starts at 0, so red_left sends nothing. red_right makes red 1, which gives fd, and
        // with 50 and 60 giving 80 and 66 that is one message. On then sends three messages that
        // build up fd, fd 80 and fd 80 66, four in all.
        waitFor(() -> gateway.log.size() == from + 4);
        assertEquals(List.of("cmd=16 lrs 0xc000 0xfd8066ffff", "cmd=16 lrs 0xc000 0xfd00000000",
                "cmd=16 lrs 0xc000 0xfd80000000", "cmd=16 lrs 0xc000 0xfd80660000"),
                gateway.log.subList(from, from + 4));
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(1, db().findAllGroups().get(0).state);

        click(screen, R.id.id_btn_off);
        waitFor(() -> gateway.log.size() == from + 5);
        // Off sends one message, stores state 0 and keeps the levels, now with red at 1.
        assertEquals("cmd=16 lrs 0xc000 0xffffff0000", gateway.log.get(from + 4));
        assertEquals(0, db().findAllGroups().get(0).state);
        assertEquals("1-50-60-0-0", db().findAllGroups().get(0).cwrgb);
        assertEquals(View.VISIBLE, cover.getVisibility());
    }

    @Test
    public void addOffersOnlyLightsNotInTheGroupTipsOnADuplicateAndNeedsTheGateway() {
        addLight("a1b2c3d4e5f6", "2", "50-50-50-50-50", 1);
        db().addLightAndGroup(new LightAndGroup("a1b2c3d4e5f6", "0xc000"));
        ControlGroupActivity screen = openGroup(addGroup("0xc000", "50-50-50-50-50", 1));
        click(screen, R.id.id_ib_add);
        // The only stored light is already in 0xc000, so nothing can be offered and a toast says
        // so.
        assertEquals(app.getString(R.string.none_light_to_group), ShadowToast.getTextOfLatestToast());

        addLight("b1b2c3d4e5f6", "3", "50-50-50-50-50", 1);
        click(screen, R.id.id_ib_add);
        idle();
        // lamp 2 is linked already, so only lamp 3 is listed.
        assertNull(find(dialogView(), TextView.class, "lamp 2"));
        View offered = (View) find(dialogView(), TextView.class, "lamp 3").getParent();
        // Linked meanwhile: the list was built before, the check reads the database.
        db().addLightAndGroup(new LightAndGroup("b1b2c3d4e5f6", "0xc000"));
        offered.performClick();
        // Because of the link added after the list was built, the click shows the have_been_add
        // text instead of sending anything.
        assertNotNull(find(dialogView(), TextView.class, app.getString(R.string.have_been_add)));

        db().deleteLightRefGroup("b1b2c3d4e5f6", "0xc000");
        offered.performClick();
        // With the link gone, the click gets as far as the gateway check, and without
        // connectGateway the toast asks for a connection.
        assertEquals(app.getString(R.string.ple_connect_gateway), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipeDeleteSendsMsdAndRemovesTheLink() {
        connectGateway();
        pairFirstLight();
        addLight("a1b2c3d4e5f6", "2", "50-50-50-50-50", 1);
        db().addLightAndGroup(new LightAndGroup("a1b2c3d4e5f6", "0xc000"));
        ControlGroupActivity screen = openGroup(addGroup("0xc000", "50-50-50-50-50", 1));
        SwipeMenuRecyclerView lights = screen.findViewById(R.id.id_recyclerView);
        // Swipes the first row left from x 300 to x 20, at y 24, to reveal its Delete item.
        drag(lights, 300, 24, 20, 24);
        ((View) find(lights, TextView.class, "Delete").getParent()).performClick();
        waitFor(() -> db().findLightFromGroup("0xc000").isEmpty());
        // The msd line names node 2 and group 0xc000, and afterwards the recycler's adapter holds
        // no rows.
        assertTrue(gateway.log.contains("cmd=8 msd 2 0 0x1005d 0xc000"));
        assertEquals(0, lights.getAdapter().getItemCount());
    }
}
