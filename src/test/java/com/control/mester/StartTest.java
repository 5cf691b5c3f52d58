/*
 * Covers start-up: WelcomeActivity's storage permission flow, SynDataActivity connecting to the
 * gateway and downloading a backup from it, and the MainActivity that follows. Permission results
 * are fed in by calling onRequestPermissionsResult directly, after the permission is granted
 * through the shadow application wherever the grant must be seen. Timing is checked against the
 * main looper's clock, which moves only when idleFor advances it.
 */
package com.control.mester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.control.mester.activity.MainActivity;
import com.control.mester.activity.SynDataActivity;
import com.control.mester.activity.WelcomeActivity;
import com.control.mester.app.App;
import com.control.mester.db.sqlite.Light;
import com.control.mester.db.sqlite.SqliteDBMrg;
import com.control.mester.utils.OkSocketMrg;
import com.control.mester.utils.SynDB2Gateway;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Launch, connect and download, the home pages. */
public class StartTest extends AppTestBase {

    @Test
    public void grantedPermissionOpensSynDataAfterOneSecond() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Robolectric records a permission request as a started activity with this action, so this
        // shows that setup() asked for the permission.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(welcome).getNextStartedActivity().getAction());
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The grant is made before the callback, so a permission check inside the callback sees
        // the storage permission held.
        shadowOf(app).grantPermissions(perms);
        welcome.onRequestPermissionsResult(WelcomeActivity.PERMISSION, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        // After 900 ms nothing has started; 100 ms more, 1000 ms in all, opens SynDataActivity and
        // finishes the welcome screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(SynDataActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void deniedPermissionShowsSettingsDialogWhoseCancelCloses() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.onRequestPermissionsResult(WelcomeActivity.PERMISSION,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial shows a dialog, and its negative button closes the welcome screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void permissionGrantedInTheSettingsOpensSynDataOnReturn() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        welcome.onRequestPermissionsResult(WelcomeActivity.PERMISSION, perms, new int[]{PackageManager.PERMISSION_DENIED});
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(welcome).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(app).grantPermissions(perms);
        // The result code is RESULT_CANCELED, yet holding the permission is enough to go on after
        // the same one-second wait.
        shadowOf(welcome).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(SynDataActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void syncDownloadsTheBackupAndOpensTheHomePages() {
        // What the gateway keeps is an upload made from another phone's database.
        connectGateway();
        // The light is saved locally, uploaded by SynDB2Gateway and then wiped, so the only copy
        // left is the gateway's.
        Light light = new Light();
        light.name = "desk";
        light.bt_addr = "a1b2c3d4e5f6";
        light.mesh_addr = "2";
        light.cwrgb = "50-50-50-50-50";
        SqliteDBMrg.getInstance().addLight(light);
        SynDB2Gateway.synGateway(OkSocketMrg.getOkSocketMrg());
        waitFor(() -> gateway.log.toString().contains("upload"));
        settle();
        // With the tables empty, a light found later can only come from the download.
        SqliteDBMrg.getInstance().deleteAllTable();
        OkSocketMrg.getOkSocketMrg().disconnect();
        settle();
        // The flag is reset by hand, so the wait below passes only once SynDataActivity connects
        // on its own.
        App.isConnect = false;

        SynDataActivity syn = Robolectric.buildActivity(SynDataActivity.class).setup().get();
        waitFor(() -> App.isConnect);
        settle();
        // The sync button downloads the backup, and the restored light keeps its name.
        syn.findViewById(R.id.id_btn_syn).performClick();
        waitFor(() -> SqliteDBMrg.getInstance().findAllLights().size() == 1);
        assertEquals("desk", SqliteDBMrg.getInstance().findAllLights().get(0).name);
        Intent next = shadowOf(syn).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the very intent SynDataActivity started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        ViewPager pager = main.findViewById(R.id.id_view_pager);
        // The pager has seven pages, and page 3 is titled About.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("About", pager.getAdapter().getPageTitle(3));
    }

    @Test
    public void syncWithoutConnectionSaysDownloadFailed() {
        // With the gateway closed, no connection can be made.
        gateway.close();
        SynDataActivity syn = Robolectric.buildActivity(SynDataActivity.class).setup().get();
        settle();
        syn.findViewById(R.id.id_btn_syn).performClick();
        // The toast is awaited rather than read at once, because the failure may be reported
        // later; no next screen is started.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().equals(syn.getString(R.string.download_failed)));
        assertNull(shadowOf(syn).getNextStartedActivity());
    }
}
