/*
 * Robolectric tests for the About fragment's list, run against the test gateway set up by
 * AppTestBase. openAbout hosts the fragment in a bare activity and returns its RecyclerView. Rows
 * 0, 1 and 2 start upload, download and restore, and row 3 shows the version. tapAndConfirm
 * presses a row and then presses OK only if the press opened a new dialog. The tests check the
 * gateway log, toasts and tables for each path, both with and without a connection.
 */
package com.control.mester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.control.mester.db.sqlite.Light;
import com.control.mester.db.sqlite.LightGroup;
import com.control.mester.db.sqlite.SqliteDBMrg;
import com.control.mester.fragment.AboutFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The About page. */
public class AboutTest extends AppTestBase {

    /**
     * commitNow attaches the fragment at once, and idling the main looper lets the list bind its
     * rows; without that, row() finds no view holder.
     */
    private RecyclerView openAbout() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AboutFragment.getInstance()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host.findViewById(R.id.id_recyclerView);
    }

    /**
     * Only bound positions have a holder, so an unbound position makes this throw a
     * NullPointerException.
     */
    private static View row(RecyclerView rows, int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row and, when it asks, the OK of its MessageDialog. */
    private static void tapAndConfirm(RecyclerView rows, int position) {
        // A row that only toasts leaves the latest dialog unchanged, so comparing before and after
        // tells whether there is an OK to press.
        Dialog before = ShadowDialog.getLatestDialog();
        row(rows, position).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != before) {
            find(dialog.getWindow().getDecorView(), Button.class, "OK").performClick();
        }
        // Runs the work posted by the click or the dialog before the caller makes its assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void addLight(String name, String mesh) {
        Light light = new Light();
        light.name = name;
        // The bt_addr is a fixed prefix plus the mesh address, so mesh "2" gives "a1b2c3d4e5f2"
        // and each light stays distinct.
        light.bt_addr = "a1b2c3d4e5f" + mesh;
        light.mesh_addr = mesh;
        SqliteDBMrg.getInstance().addLight(light);
    }

    @Test
    public void uploadThenDownloadBringsTheBackupBack() {
        connectGateway();
        addLight("desk", "2");
        RecyclerView rows = openAbout();
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("Version", ((TextView) row(rows, 3).findViewById(R.id.id_tv_title)).getText().toString());
        assertEquals("Version 1.0", ((TextView) row(rows, 3).findViewById(R.id.id_tv_value)).getText().toString());

        // The upload has to reach the gateway and its reply has to be handled before the tables
        // are cleared; otherwise the empty tables could be what gets sent.
        tapAndConfirm(rows, 0);
        waitFor(() -> gateway.log.toString().contains("upload"));
        settle();
        // Emptying the local tables means the light can only come back through the download.
        SqliteDBMrg.getInstance().deleteAllTable();

        tapAndConfirm(rows, 1);
        assertEquals(app.getString(R.string.download_successful), ShadowToast.getTextOfLatestToast());
        // The toast comes first, and the rows are written some time later, so the test polls for
        // the row.
        waitFor(() -> SqliteDBMrg.getInstance().findAllLights().size() == 1);
        assertEquals("desk", SqliteDBMrg.getInstance().findAllLights().get(0).name);
    }

    @Test
    public void restoreRemovesEachLightAtTheGatewayAndEmptiesTheTables() {
        connectGateway();
        addLight("desk", "2");
        addLight("lamp", "3");
        LightGroup group = new LightGroup();
        group.name = "hall";
        group.group_addr = "0xc000";
        SqliteDBMrg.getInstance().addGroup(group);
        RecyclerView rows = openAbout();

        // The OK is pressed here directly instead of through tapAndConfirm, so the wait dialog can
        // be read before the main looper is idled.
        row(rows, 2).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, "OK").performClick();
        // The removals are paced off the main thread, so the wait dialog is still up when the tap returns.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        waitFor(() -> gateway.log.toString().contains("upload"));
        assertFalse(wait.isShowing());
        String log = gateway.log.toString();
        // Each stored light's mesh address must show up in a cmd=19 removal, and the log text is
        // used as the failure message.
        assertTrue(log, log.contains("cmd=19 nr 2") && log.contains("cmd=19 nr 3"));
        assertTrue(SqliteDBMrg.getInstance().findAllLights().isEmpty());
        assertTrue(SqliteDBMrg.getInstance().findAllGroups().isEmpty());
    }

    @Test
    public void withoutConnectionDownloadAndRestoreOnlyToast() {
        addLight("desk", "2");
        RecyclerView rows = openAbout();
        // With no connection, the download must open no new dialog, so the test counts the shown
        // dialogs before the tap.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tapAndConfirm(rows, 1);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(app.getString(R.string.ple_connect_gateway), ShadowToast.getTextOfLatestToast());

        tapAndConfirm(rows, 2);
        assertEquals(app.getString(R.string.ple_connect_check), ShadowToast.getTextOfLatestToast());
        assertEquals(1, SqliteDBMrg.getInstance().findAllLights().size());
        // An empty log proves that neither tap sent anything to the gateway.
        assertTrue(gateway.log.isEmpty());
    }
}
