/*
 * Exercises ControlLightActivity. Each test stores one light, opens its screen with the light as
 * the "light" extra, and checks the gateway log, the stored cwrgb and state, and the cover view.
 * Bars are moved by setting the progress and calling the listener's stop-tracking callback, and
 * buttons by clicks that each run the main looper. The static helpers addLight, release, tap,
 * click, text and drag are package-visible and reused by GroupTest.
 */
package com.control.mester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.control.mester.activity.ControlLightActivity;
import com.control.mester.activity.ScheduleListActivity;
import com.control.mester.db.sqlite.Light;
import com.control.mester.db.sqlite.SqliteDBMrg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** One light's screen (ControlLightActivity). */
public class LightControlTest extends AppTestBase {

    /**
     * The name is "lamp " plus the mesh address, the label other tests look for; cwrgb and state
     * are stored as given, including an empty or null cwrgb.
     */
    static Light addLight(String btAddr, String mesh, String cwrgb, int state) {
        Light light = new Light();
        light.name = "lamp " + mesh;
        light.bt_addr = btAddr;
        light.mesh_addr = mesh;
        light.cwrgb = cwrgb;
        light.state = state;
        SqliteDBMrg.getInstance().addLight(light);
        return light;
    }

    /**
     * First row of the light table; each test here stores a single light, so it is the one on
     * screen.
     */
    static Light storedLight() {
        return SqliteDBMrg.getInstance().findAllLights().get(0);
    }

    /** Lets the bar's listener see a release at progress, as a finger lifted there would. */
    static void release(Activity screen, int barId, int progress) {
        SeekBar bar = screen.findViewById(barId);
        // setProgress alone reaches onProgressChanged with fromUser false; the direct
        // onStopTrackingTouch call then follows, as a finger's release would.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** ButterKnife drops a click until the main looper has run after the one before. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Ids are clicked in the given order, each followed by the looper idle in tap.
     */
    static void click(Activity screen, int... ids) {
        for (int id : ids) {
            tap(screen.findViewById(id));
        }
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A finger put down at (x0, y0), moved to (x1, y1) in two steps and lifted. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // Four points: the start, the midpoint, the end, and the end again for the lift, so
        // drag(v, 100, 10, 100, 300) goes through (100, 155) to (100, 300).
        float[][] points = {{x0, y0}, {(x0 + x1) / 2, (y0 + y1) / 2}, {x1, y1}, {x1, y1}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // Event times step by 50 ms from t, so 0, 50, 100 and 150 ms, all sharing t as the
            // down time.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], points[i][0], points[i][1], 0));
        }
        // Half a second of looper time lets menus, scrolling and refresh work finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    List<String> sentSince(int from) {
        // subList is only a view of the log; copying it keeps the returned entries fixed.
        return new ArrayList<>(gateway.log.subList(from, gateway.log.size()));
    }

    private ControlLightActivity open(Light light) {
        Intent intent = new Intent(app, ControlLightActivity.class).putExtra("light", light);
        return Robolectric.buildActivity(ControlLightActivity.class, intent).setup().get();
    }

    @Test
    public void releasedBarSendsInvertedLevelsStoresThemAndBackSyncs() {
        connectGateway();
        ControlLightActivity screen = open(addLight("a1b2c3d4e5f6", "2", "0-50-100-0-0", 1));
        assertEquals("50", text(screen, R.id.id_tv_blue_value));
        release(screen, R.id.id_red_seekBar, 100);
        // Red 100, blue 50 and white 100 give 0, 128 and 0 by the 255 - p * 255 / 100 rule noted
        // below, which is the 00 80 00 in the message.
        waitFor(() -> gateway.log.contains("cmd=16 lrs 2 0x008000ffff"));
        assertEquals("100-50-100-0-0", storedLight().cwrgb);

        // The schedule entry passes the light under "light", with isLight set to true.
        click(screen, R.id.id_schedule_layout);
        Intent schedules = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScheduleListActivity.class.getName(), schedules.getComponent().getClassName());
        assertEquals("a1b2c3d4e5f6", ((Light) schedules.getSerializableExtra("light")).bt_addr);
        assertTrue(schedules.getBooleanExtra("isLight", false));

        click(screen, R.id.id_ib_back);
        waitFor(() -> gateway.log.get(gateway.log.size() - 1).startsWith("cmd=254 upload"));
        // Just after the upload the screen is not finishing yet; it takes another second of looper
        // time.
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void plusMinusStepByOneAndStopAtZeroAndHundred() {
        connectGateway();
        ControlLightActivity screen = open(addLight("a1b2c3d4e5f6", "2", "0-50-100-0-0", 1));
        int from = gateway.log.size();
        click(screen, R.id.id_btn_red_left, R.id.id_btn_white_right,
                R.id.id_btn_red_right, R.id.id_btn_blue_left, R.id.id_btn_white_left);
        // Red starts at 0 and white at 100, so red_left and white_right change nothing and send
        // nothing. Each of the other three clicks sends one message with the levels so far: red 1
        // gives fd, blue 49 gives 83 and white 99 gives 03.
        waitFor(() -> gateway.log.size() >= from + 3);
        settle();
        assertEquals(List.of("cmd=16 lrs 2 0xfd8000ffff", "cmd=16 lrs 2 0xfd8300ffff", "cmd=16 lrs 2 0xfd8303ffff"),
                sentSince(from));
        assertEquals("1 49 99", text(screen, R.id.id_tv_red_value) + " " + text(screen, R.id.id_tv_blue_value)
                + " " + text(screen, R.id.id_tv_white_value));
        assertEquals("1-49-99-0-0", storedLight().cwrgb);
    }

    @Test
    public void onResendsTheChannelsAndOffSendsAllOffStoresStateAndCovers() {
        connectGateway();
        ControlLightActivity screen = open(addLight("a1b2c3d4e5f6", "2", "0-50-60-0-0", 0));
        View cover = screen.findViewById(R.id.id_btn_cover);
        assertEquals(View.VISIBLE, cover.getVisibility());
        int from = gateway.log.size();
        click(screen, R.id.id_btn_on);
        waitFor(() -> gateway.log.size() == from + 3);
        // C, W, then R, each from 255 - p * 255 / 100; G and B are not sent.
        assertEquals(List.of("cmd=16 lrs 2 0xff00000000", "cmd=16 lrs 2 0xff80000000", "cmd=16 lrs 2 0xff80660000"),
                sentSince(from));
        assertEquals(1, storedLight().state);
        assertEquals(View.GONE, cover.getVisibility());

        click(screen, R.id.id_btn_off);
        waitFor(() -> gateway.log.size() == from + 4);
        // Off sends a single message and stores state 0 but leaves cwrgb unchanged.
        assertEquals("cmd=16 lrs 2 0xffffff0000", gateway.log.get(from + 3));
        assertEquals(0, storedLight().state);
        assertEquals("0-50-60-0-0", storedLight().cwrgb);
        assertEquals(View.VISIBLE, cover.getVisibility());
    }

    @Test
    public void comingBackFromTheSchedulesKeepsTheLevelsSetHere() {
        connectGateway();
        Intent intent = new Intent(app, ControlLightActivity.class)
                .putExtra("light", addLight("a1b2c3d4e5f6", "2", "50-50-50-50-50", 1));
        ActivityController<ControlLightActivity> controller = Robolectric.buildActivity(ControlLightActivity.class, intent).setup();
        ControlLightActivity screen = controller.get();
        release(screen, R.id.id_red_seekBar, 18);
        release(screen, R.id.id_blue_seekBar, 76);
        click(screen, R.id.id_btn_off);
        click(screen, R.id.id_schedule_layout);
        // After the schedule screen and a full pause-to-resume cycle, the bars still show 18 and
        // 76 and the cover stays, as off left it.
        controller.pause().stop().restart().start().resume();
        assertEquals("18 76", text(screen, R.id.id_tv_red_value) + " " + text(screen, R.id.id_tv_blue_value));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_btn_cover).getVisibility());

        click(screen, R.id.id_btn_on, R.id.id_btn_white_right);
        // On, then white up from 50 to 51, is stored as 18-76-51, with the last two fields still
        // 50.
        assertEquals("18-76-51-50-50", storedLight().cwrgb);
    }

    @Test
    public void aLightThatIsOnWithoutStoredLevelsStaysOnWhenABarMoves() {
        // An empty cwrgb with state 1 shows no cover, and moving a bar must not switch the light
        // off.
        ControlLightActivity screen = open(addLight("a1b2c3d4e5f6", "2", "", 1));
        assertEquals(View.GONE, screen.findViewById(R.id.id_btn_cover).getVisibility());
        release(screen, R.id.id_red_seekBar, 40);
        assertEquals(1, storedLight().state);
        assertEquals(View.GONE, screen.findViewById(R.id.id_btn_cover).getVisibility());
    }

    @Test
    public void withoutConnectionABarIsStillStoredAndBackFinishesAtOnce() {
        ControlLightActivity screen = open(addLight("a1b2c3d4e5f6", "2", "0-50-100-0-0", 1));
        // No connectGateway here, yet white, the third field, is still stored, going from 100 to
        // 30.
        release(screen, R.id.id_white_seekBar, 30);
        assertEquals("0-50-30-0-0", storedLight().cwrgb);
        screen.onBackPressed();
        // Back finishes at once, unlike the connected case, which waits for the upload.
        assertTrue(screen.isFinishing());
    }
}
