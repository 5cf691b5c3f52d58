/*
 * Opens the simpler screens and checks that each one builds: AdjustLightActivity with its title
 * and back button, SearchBluetoothActivity, and four fragments, each hosted through host() in a
 * fresh AppCompatActivity. The group control list is also checked row by row for its view types
 * and for the toast one row shows.
 */
package com.control.mester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.control.mester.activity.AdjustLightActivity;
import com.control.mester.activity.SearchBluetoothActivity;
import com.control.mester.fragment.GroupControlSimpleFragment;
import com.control.mester.fragment.GroupLightSimpleFragment;
import com.control.mester.fragment.ScheduleFragment;
import com.control.mester.fragment.SimpleFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The simple pages open. */
public class SimplePagesTest extends AppTestBase {

    private static Fragment host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so getView() is ready on return; idling the
        // looper runs anything the fragment posted.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void simplePagesOpen() {
        Intent intent = new Intent(app, AdjustLightActivity.class);
        // The package manager resolves the intent only for a declared activity.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        AdjustLightActivity adjust = Robolectric.buildActivity(AdjustLightActivity.class, intent).setup().get();
        assertEquals("灯光调节", ((TextView) adjust.findViewById(R.id.id_tv_title)).getText().toString());
        // Back must finish the activity once the main looper runs.
        adjust.findViewById(R.id.id_ib_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adjust.isFinishing());
        assertNotNull(Robolectric.buildActivity(SearchBluetoothActivity.class).setup().get().getWindow());

        Fragment schedule = host(ScheduleFragment.getInstance());
        assertEquals("Edit Simple Schedule",
                ((TextView) schedule.getView().findViewById(R.id.id_tv_title)).getText().toString());

        RecyclerView rows = host(GroupControlSimpleFragment.getInstance("Group control")).getView()
                .findViewById(R.id.id_simple_list);
        // Six rows: one each of types 0, 1 and 2, then three of type 3.
        int[] types = {0, 1, 2, 3, 3, 3};
        assertEquals(types.length, rows.getAdapter().getItemCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], rows.getAdapter().getItemViewType(i));
        }
        // The type 2 row answers a click with a toast naming its type.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("我是item type 2", ShadowToast.getTextOfLatestToast());

        // For these two fragments, only the creation of the view is checked.
        assertNotNull(host(GroupLightSimpleFragment.getInstance("Group lights")).getView());
        assertNotNull(host(SimpleFragment.getInstance("Simple")).getView());
    }
}
