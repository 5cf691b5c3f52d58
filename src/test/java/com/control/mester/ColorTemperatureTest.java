/*
 * Opens ColorTemperatureActivity through Robolectric, once for a stored light and once for a
 * group, and checks the lrs command the gateway logs when the seek bar is released. open copies
 * the given extras onto an intent for the activity. A type of 0 sends the command to the light's
 * mesh address, and a type of 1 sends it to the group address.
 */
package com.control.mester;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.SeekBar;

import com.control.mester.activity.ColorTemperatureActivity;
import com.control.mester.db.sqlite.Light;
import com.control.mester.db.sqlite.LightGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Colour temperature (ColorTemperatureActivity) of a light (type 0) and of a group (type 1). */
public class ColorTemperatureTest extends AppTestBase {

    private ColorTemperatureActivity open(Intent extras) {
        Intent intent = new Intent(app, ColorTemperatureActivity.class).putExtras(extras);
        return Robolectric.buildActivity(ColorTemperatureActivity.class, intent).setup().get();
    }

    @Test
    public void releasingTheBarSendsWarmWhiteToTheLightOrToTheGroup() {
        connectGateway();
        Light light = LightControlTest.addLight("a1b2c3d4e5f6", "2", "30-30-30-0-0", 1);
        ColorTemperatureActivity forLight = open(new Intent().putExtra("type", 0).putExtra("light", light).putExtra("colorR", 30));
        // The colorR extra sets the bar's starting position, here 30.
        assertEquals(30, ((SeekBar) forLight.findViewById(R.id.bubble_seek_bar)).getProgress());
        LightControlTest.release(forLight, R.id.bubble_seek_bar, 30);
        waitFor(() -> gateway.log.contains("cmd=16 lrs 2 0x00e1000000"));

        LightGroup group = new LightGroup();
        group.name = "Den";
        group.group_addr = "0xc000";
        // This time there is no light extra: the group's address, 0xc000, is the target of the
        // command.
        ColorTemperatureActivity forGroup = open(new Intent().putExtra("type", 1).putExtra("group", group));
        LightControlTest.release(forGroup, R.id.bubble_seek_bar, 100);
        waitFor(() -> gateway.log.contains("cmd=16 lrs 0xc000 0x009b000000"));
    }
}
