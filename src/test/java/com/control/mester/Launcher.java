/*
 * Runs the app from the welcome screen to the data-sync screen inside Robolectric with native
 * graphics, then reports what that screen shows. It grants the storage permission, feeds the
 * result to WelcomeActivity, builds SynDataActivity from the intent the welcome screen started,
 * and waits up to about three seconds for App.isConnect. The visible texts, the screen's class
 * name and the connection flag are printed, and the screen is drawn into target/screen.png.
 */
package com.control.mester;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.control.mester.activity.SynDataActivity;
import com.control.mester.activity.WelcomeActivity;
import com.control.mester.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way a user does, against the gateway already listening on this machine
 * (README: "Start"). Run with mvn test -Dtest=Launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Called first, before any screen of the app is built.
        AppTestBase.pointDhcpAtThisMachine(RuntimeEnvironment.getApplication());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The user taps "allow" on the storage permission request.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Granting through the shadow makes later permission checks pass, while the callback below
        // only delivers the result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        welcome.onRequestPermissionsResult(WelcomeActivity.PERMISSION, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        // One second of looper time lets the welcome screen act on the result and start its next
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // SynDataActivity is built whatever component next names; only its extras are taken from
        // it.
        Activity screen = Robolectric.buildActivity(SynDataActivity.class, next).setup().get();
        // At most 300 rounds of a 10 ms sleep plus a looper idle, about three seconds, and it
        // stops early once connected.
        for (int i = 0; i < 300 && !App.isConnect; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("screen: " + screen.getClass().getSimpleName());
        System.out.println("texts: " + texts);
        System.out.println("connected to the gateway: " + App.isConnect);
        View decor = screen.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already have a
        // size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/screen.png");
    }

    /**
     * Walks the tree depth first, parents before children. Buttons are TextViews, so their labels
     * are included too. A hidden view adds nothing, and since isShown also checks ancestors,
     * neither do its children.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
