/*
 * Tests the schedule list and editor screens against the Schedule rows in SqliteDBMrg and the
 * alarm commands recorded in gateway.log. Rows are seeded with addSchedule, and then the
 * activities are opened with intents that name a light or a group and carry the flags the screens
 * read. The tests treat repeat as a bit mask: bit 0 follows the on/off switch and bits 1 to 7 name
 * Monday to Sunday, so 0x07 means on, Monday and Tuesday. Each alarm command carries target A,
 * mask T, hour H, minute M, colour C and an action D, which is expected to be 0 on save, 1 on a
 * switch change and 2 on delete.
 */
package com.control.mester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.control.mester.activity.ScheduSetActivity;
import com.control.mester.activity.ScheduleListActivity;
import com.control.mester.app.App;
import com.control.mester.db.sqlite.Light;
import com.control.mester.db.sqlite.LightGroup;
import com.control.mester.db.sqlite.Schedule;
import com.control.mester.db.sqlite.SqliteDBMrg;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The schedule list and the schedule editor. */
public class ScheduleTest extends AppTestBase {

    /**
     * Shared database singleton, fetched again before each test.
     */
    private SqliteDBMrg db;

    @Before
    public void openDb() {
        db = SqliteDBMrg.getInstance();
    }

    private static Light light() {
        Light light = new Light();
        light.name = "desk";
        light.mesh_addr = "2";
        return light;
    }

    private static LightGroup group() {
        LightGroup group = new LightGroup();
        group.name = "hall";
        group.group_addr = "0xc000";
        return group;
    }

    private void addSchedule(String lightId, String groupId, String hours, String minutes, int repeat, String cwrgb) {
        Schedule s = new Schedule();
        s.hours = hours;
        s.minutes = minutes;
        s.repeat = repeat;
        s.cwrgb = cwrgb;
        // A lightId of "0" means the schedule belongs to the group, so addSchedule("0", "0xc000",
        // ...) stores mesh "0xc000"; any other light id is itself the target.
        s.mesh = lightId.equals("0") ? groupId : lightId;
        s.scheduleLightId = lightId;
        s.scheduleGroupId = groupId;
        db.addSchedule(s);
    }

    private ScheduleListActivity openList(String key, Object target, boolean isLight) {
        // The target goes in under the given key ("light" or "group") as a Serializable, which the
        // cast requires of Light and LightGroup.
        Intent intent = new Intent(app, ScheduleListActivity.class)
                .putExtra(key, (java.io.Serializable) target).putExtra("isLight", isLight);
        ScheduleListActivity list = Robolectric.buildActivity(ScheduleListActivity.class, intent).setup().get();
        settle();
        return list;
    }

    private ScheduSetActivity openEditor(Schedule schedule) {
        // The editor is always opened for light(); a null schedule marks a new plan and leaves the
        // schedules extra out.
        Intent intent = new Intent(app, ScheduSetActivity.class).putExtra("light", light())
                .putExtra("isLight", true).putExtra("isNewTimePlan", schedule == null);
        if (schedule != null) {
            intent.putExtra("schedules", schedule);
        }
        return Robolectric.buildActivity(ScheduSetActivity.class, intent).setup().get();
    }

    /** Clicks and runs the main looper, so ButterKnife's shared debounce is released. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(Activity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.id_recyclerView);
        // Only positions the RecyclerView has laid out have a holder; any other position makes
        // this throw.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String alarms() {
        // The whole log as one string, so a contains check matches a command wherever it was
        // recorded.
        return gateway.log.toString();
    }

    @Test
    public void listShowsRowsAndItsSwitchChangesTheAlarm() {
        connectGateway();
        // 0x07 sets the switch bit plus Monday and Tuesday; 18:05 falls in the second half-day and
        // shows as PM 06:05.
        addSchedule("2", "0", "18", "05", 0x07, "33ff000000");
        // 0x06 has the switch bit clear, and 12:30 shows as 00:30.
        addSchedule("2", "0", "12", "30", 0x06, "");
        ScheduleListActivity list = openList("light", light(), true);

        View first = row(list, 0);
        assertEquals("PM", text(first, R.id.id_tv_day));
        assertEquals("06:05", text(first, R.id.id_tv_time));
        // C 0x33 = 51 shows 100 - 20; the level is counted down from 100.
        assertEquals("Repeat, Monday、Tuesday(Red:80,Blue:0,White:100)", text(first, R.id.id_tv_repeat));
        // Noon is in the second half-day, as the editor's pickers have it.
        assertEquals("PM", text(row(list, 1), R.id.id_tv_day));
        assertEquals("00:30", text(row(list, 1), R.id.id_tv_time));

        // Turning the first row off clears bit 0, from 0x07 to 0x06, and that mask is sent with D
        // 1 and then stored.
        first.findViewById(R.id.id_switch).performClick();
        waitFor(() -> alarms().contains("alarm {\"A\":\"2\",\"T\":\"0x06\",\"H\":\"18\",\"M\":\"05\",\"C\":\"33ff000000\",\"D\":1}"));
        waitFor(() -> db.findAllSchedule().get(0).repeat == 0x06);
        // The row is looked up again, because the list can rebind after the database change.
        assertFalse(((ch.ielse.view.SwitchView) row(list, 0).findViewById(R.id.id_switch)).isOpened());

        // A list opened for a light starts the editor as a new plan for a light.
        click(list.findViewById(R.id.id_ib_add));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ScheduSetActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isNewTimePlan", false));
        assertTrue(next.getBooleanExtra("isLight", false));
    }

    @Test
    public void groupSwitchNeedsTheConnectionAndSetsBitZero() {
        // 0x06 is stored switched off, and the target is the group address because the light id is
        // "0".
        addSchedule("0", "0xc000", "07", "00", 0x06, "ffffff0000");
        ScheduleListActivity list = openList("group", group(), false);
        // Without a connection the switch click only toasts: the switch stays closed and nothing
        // is sent.
        row(list, 0).findViewById(R.id.id_switch).performClick();
        settle();
        assertEquals(app.getString(R.string.ple_connect_gateway), ShadowToast.getTextOfLatestToast());
        assertFalse(((ch.ielse.view.SwitchView) row(list, 0).findViewById(R.id.id_switch)).isOpened());
        assertTrue(gateway.log.isEmpty());

        connectGateway();
        // Once connected, the same click sets bit 0, so 0x06 goes out as 0x07 and is stored as
        // 0x07.
        row(list, 0).findViewById(R.id.id_switch).performClick();
        waitFor(() -> alarms().contains("alarm {\"A\":\"0xc000\",\"T\":\"0x07\""));
        waitFor(() -> db.findSchedulesByGroupID("0xc000").get(0).repeat == 0x07);
    }

    @Test
    public void weekPlanTextNamesBitsOneToSevenMondayToSunday() {
        String[] days = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
        for (int bit = 1; bit <= 7; bit++) {
            // Masks 0x02 through 0x80, one day each; rows 0 to 6 must name Monday to Sunday in
            // that order.
            addSchedule("2", "0", "01", "00", 1 << bit, "");
        }
        // 0xfe sets all seven day bits and shows as Every day.
        addSchedule("2", "0", "01", "00", 0xfe, "");
        // 0x89 is the switch bit plus bits 3 and 7; bit 0 names no day, so the text reads
        // Wednesday、Sunday.
        addSchedule("2", "0", "01", "00", 0x01 | 0x08 | 0x80, "");
        ScheduleListActivity list = openList("light", light(), true);
        RecyclerView rv = list.findViewById(R.id.id_recyclerView);
        RecyclerView.Adapter adapter = rv.getAdapter();
        for (int i = 0; i < 9; i++) {
            // Holders are created and bound by hand, so all nine rows are checked even where the
            // screen lays out fewer.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
            adapter.bindViewHolder(holder, i);
            String expected = i < 7 ? days[i] : i == 7 ? "Every day" : "Wednesday、Sunday";
            assertEquals("Repeat, " + expected + "(Red:100,Blue:100,White:100)", text(holder.itemView, R.id.id_tv_repeat));
        }
    }

    @Test
    public void newPlanSaveAddsTheAlarmAndTheRow() {
        connectGateway();
        ScheduSetActivity editor = openEditor(null);
        // A new plan hides the delete button and starts every colour at zero.
        assertEquals(View.GONE, editor.findViewById(R.id.id_delete_btn).getVisibility());
        assertEquals("Red:0,Blue:0,White:0", text(editor, R.id.id_tv_color_value));
        ((NumberPicker) editor.findViewById(R.id.picker_half_day)).setValue(1);
        ((NumberPicker) editor.findViewById(R.id.picker_hour)).setValue(3);
        ((NumberPicker) editor.findViewById(R.id.picker_minute)).setValue(7);
        int dow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Bit 0 switches the plan on, and today's day bit is added; Calendar counts Sunday as 1,
        // so Sunday maps to bit 7 and Monday (2) to bit 1, and on a Wednesday (4) plan is 1 | 1 <<
        // 3 = 0x09.
        int plan = 1 | 1 << (dow == Calendar.SUNDAY ? 7 : dow - 1);

        click(editor.findViewById(R.id.id_btn_save));
        // Half-day 1 with hour 3 gives H 15; colour level 0 goes out as ff, because 255 - 0 * 255
        // / 100 = 255.
        waitFor(() -> alarms().contains(String.format(
                "alarm {\"A\":\"2\",\"T\":\"0x%02x\",\"H\":\"15\",\"M\":\"07\",\"C\":\"ffffff0000\",\"D\":0}", plan)));
        waitFor(() -> db.findAllSchedule().size() == 1);
        Schedule s = db.findAllSchedule().get(0);
        // The stored row keeps the picked time, light id 2, group "0" and the same mask.
        assertEquals("15:07 ffffff0000 2 0 " + plan, s.hours + ":" + s.minutes + " " + s.cwrgb + " "
                + s.scheduleLightId + " " + s.scheduleGroupId + " " + s.repeat);
        // A save marks the data as needing a sync and closes the editor.
        assertTrue(App.isSynData);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void editSendsDeleteThenAddAndTheDeleteButtonRemovesTheRow() {
        connectGateway();
        // 0x03 is on plus Monday; C 0x80 = 128 is about 50 of 100, and counting down from 100
        // leaves Red:50.
        addSchedule("2", "0", "09", "30", 0x03, "80ff000000");
        ScheduSetActivity editor = openEditor(db.findAllSchedule().get(0));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.id_delete_btn).getVisibility());
        assertEquals(9, ((NumberPicker) editor.findViewById(R.id.picker_hour)).getValue());
        assertEquals("Red:50,Blue:0,White:100", text(editor, R.id.id_tv_color_value));
        assertEquals("Monday", text(editor, R.id.id_tv_repeat));

        ((NumberPicker) editor.findViewById(R.id.picker_minute)).setValue(45);
        click(editor.findViewById(R.id.id_btn_save));
        // An edit goes out as two commands: a delete of the stored 09:30 alarm and an add of
        // 09:45.
        waitFor(() -> alarms().contains("\"H\":\"09\",\"M\":\"45\",\"C\":\"80ff000000\",\"D\":0}"));
        // The delete must come before the add in the log.
        assertTrue(alarms().indexOf("\"M\":\"30\",\"C\":\"80ff000000\",\"D\":2}") < alarms().indexOf("\"D\":0}"));
        // The row is updated in place: one row remains, and it now holds minute 45.
        waitFor(() -> "45".equals(db.findAllSchedule().get(0).minutes));
        settle();
        assertEquals(1, db.findAllSchedule().size());
        assertTrue(editor.isFinishing());

        // The editor is reopened from the updated row, which is now at 09:45.
        ScheduSetActivity again = openEditor(db.findAllSchedule().get(0));
        // The delete names the alarm as stored, not the time the pickers were moved to.
        ((NumberPicker) again.findViewById(R.id.picker_minute)).setValue(10);
        click(again.findViewById(R.id.id_delete_btn));
        waitFor(() -> db.findAllSchedule().isEmpty());
        assertTrue(alarms().contains("\"M\":\"45\",\"C\":\"80ff000000\",\"D\":2}"));
        assertEquals(app.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repeatAndColourDialogsFeedTheSavedAlarm() {
        // The editor starts from Monday only (0x03) with red at 50.
        addSchedule("2", "0", "09", "30", 0x03, "80ff000000");
        ScheduSetActivity editor = openEditor(db.findAllSchedule().get(0));

        // In the repeat dialog's list, position 6 is Monday and position 0 is the day that later
        // reads Sunday.
        click(editor.findViewById(R.id.id_repeat_layout));
        Dialog repeat = ShadowDialog.getLatestDialog();
        RecyclerView days = repeat.findViewById(R.id.id_recyclerView);
        View monday = days.findViewHolderForAdapterPosition(6).itemView;
        monday.performClick();
        // The only selected day stays selected.
        assertEquals(View.VISIBLE, monday.findViewById(R.id.id_img_select).getVisibility());
        // Selecting position 0 first lets the Monday row be cleared, which leaves Sunday as the
        // only day.
        days.findViewHolderForAdapterPosition(0).itemView.performClick();
        monday.performClick();
        assertEquals(View.GONE, monday.findViewById(R.id.id_img_select).getVisibility());
        repeat.findViewById(R.id.id_btn_close).performClick();
        assertFalse(repeat.isShowing());
        assertEquals("Sunday", text(editor, R.id.id_tv_repeat));

        click(editor.findViewById(R.id.id_color_layout));
        Dialog colour = ShadowDialog.getLatestDialog();
        // Red goes up from 50 to 51; blue is already 0 and white already 100, so their buttons
        // change nothing.
        colour.findViewById(R.id.id_btn_red_right).performClick();
        colour.findViewById(R.id.id_btn_blue_left).performClick();
        colour.findViewById(R.id.id_btn_white_right).performClick();
        View values = colour.getWindow().getDecorView();
        assertEquals("51 0 100", text(values, R.id.id_tv_red_value) + " "
                + text(values, R.id.id_tv_blue_value) + " " + text(values, R.id.id_tv_white_value));
        // OK closes the dialog, and the editor then shows the new values.
        colour.findViewById(R.id.id_btn_ok).performClick();
        assertFalse(colour.isShowing());
        assertEquals("Red:51,Blue:0,White:100", text(editor, R.id.id_tv_color_value));

        // Saving without a connection only toasts; the same editor can save again once connected.
        click(editor.findViewById(R.id.id_btn_save));
        assertEquals(app.getString(R.string.ple_connect_gateway), ShadowToast.getTextOfLatestToast());
        connectGateway();
        click(editor.findViewById(R.id.id_btn_save));
        // 51% is stored inverted: 255 - 51 * 255 / 100 = 125 = 0x7d.
        waitFor(() -> alarms().contains("\"T\":\"0x81\",\"H\":\"09\",\"M\":\"30\",\"C\":\"7dff000000\",\"D\":0}"));
        // 0x81 is the switch bit plus bit 7, Sunday.
        waitFor(() -> db.findAllSchedule().get(0).repeat == 0x81);
    }
}
