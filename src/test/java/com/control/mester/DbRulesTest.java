/*
 * Tests SqliteDBMrg directly on the singleton that AppTestBase resets, with no gateway connection
 * needed. The tests pin down how light-group links join lights by bt_addr, how schedules are found
 * by their light or group column, which key the cwrgb update matches, what deleteAllTable keeps,
 * and that every find closes its cursor. addSchedule fixes every schedule field except the two
 * ids.
 */
package com.control.mester;

import static com.control.mester.LightControlTest.addLight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.control.mester.db.sqlite.LastRecord;
import com.control.mester.db.sqlite.Light;
import com.control.mester.db.sqlite.LightAndGroup;
import com.control.mester.db.sqlite.LightGroup;
import com.control.mester.db.sqlite.Schedule;
import com.control.mester.db.sqlite.SqliteDBMrg;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.List;

/** Rules of SqliteDBMrg that the light, group and schedule screens rest on. */
public class DbRulesTest extends AppTestBase {
    private static SqliteDBMrg db() {
        return SqliteDBMrg.getInstance();
    }

    /**
     * Keeps the lights in order, so a list comparison checks both which lights matched and how
     * many times each one did.
     */
    private static List<String> btAddrs(List<Light> lights) {
        List<String> addrs = new ArrayList<>();
        for (Light light : lights) {
            addrs.add(light.bt_addr);
        }
        return addrs;
    }

    private Schedule addSchedule(String lightId, String groupId) {
        Schedule schedule = new Schedule();
        schedule.hours = "7";
        schedule.minutes = "30";
        schedule.mesh = "2";
        schedule.cwrgb = "0x0000000000";
        schedule.scheduleLightId = lightId;
        schedule.scheduleGroupId = groupId;
        db().addSchedule(schedule);
        return schedule;
    }

    @Test
    public void groupLightsJoinLinksByBtAddrAndADuplicateLinkIsRemovedWithTheOther() {
        addLight("a1b2c3d4e5f6", "2", "50-50-50-50-50", 1);
        addLight("b1b2c3d4e5f6", "3", "50-50-50-50-50", 1);
        // The same link is stored twice, and both rows count, so the light is listed twice for
        // 0xc000.
        db().addLightAndGroup(new LightAndGroup("a1b2c3d4e5f6", "0xc000"));
        db().addLightAndGroup(new LightAndGroup("a1b2c3d4e5f6", "0xc000"));
        // "3" is the second light's mesh address, not its bt_addr, so this link joins to no light.
        db().addLightAndGroup(new LightAndGroup("3", "0xc000"));
        db().addLightAndGroup(new LightAndGroup("b1b2c3d4e5f6", "0xc001"));
        assertEquals(List.of("a1b2c3d4e5f6", "a1b2c3d4e5f6"), btAddrs(db().findLightFromGroup("0xc000")));
        assertEquals(List.of("b1b2c3d4e5f6"), btAddrs(db().findLightFromGroup("0xc001")));

        // Removing the pair deletes both duplicate rows, which leaves the unmatched "3" link and
        // the 0xc001 link, two rows in all.
        db().deleteLightRefGroup("a1b2c3d4e5f6", "0xc000");
        assertTrue(db().findLightFromGroup("0xc000").isEmpty());
        assertEquals(2, db().findLightRefGroup().size());
    }

    @Test
    public void schedulesAreFoundByTheirLightOrByTheirGroupOnly() {
        addSchedule("a1b2c3d4e5f6", null);
        addSchedule(null, "0xc000");
        // A group address stored in the light-id column must not be found by the group lookup.
        addSchedule("0xc000", null);
        List<Schedule> ofLight = db().findSchedulesByLightID("a1b2c3d4e5f6");
        assertEquals(1, ofLight.size());
        assertEquals("a1b2c3d4e5f6", ofLight.get(0).scheduleLightId);
        List<Schedule> ofGroup = db().findSchedulesByGroupID("0xc000");
        assertEquals(1, ofGroup.size());
        assertEquals("0xc000", ofGroup.get(0).scheduleGroupId);
        assertEquals("7 30", ofGroup.get(0).hours + " " + ofGroup.get(0).minutes);
    }

    @Test
    public void cwrgbUpdateMatchesTheBtAddrNotTheMeshAddr() {
        addLight("a1b2c3d4e5f6", "2", "50-50-50-50-50", 1);
        // This light's bt_addr "2" equals the first light's mesh address, so an update keyed on
        // "2" shows which column is matched.
        addLight("2", "3", "50-50-50-50-50", 1);
        db().updateLightCWRGB("1-2-3-4-5", "0", "2");
        List<Light> lights = db().findAllLights();
        // The first light is untouched and the second one got the new cwrgb and state, which
        // relies on findAllLights returning lights in insertion order.
        assertEquals("50-50-50-50-50 1", lights.get(0).cwrgb + " " + lights.get(0).state);
        assertEquals("1-2-3-4-5 0", lights.get(1).cwrgb + " " + lights.get(1).state);
    }

    @Test
    public void clearingAllTablesKeepsTheLastGroupAddress() {
        addLight("a1b2c3d4e5f6", "2", "50-50-50-50-50", 1);
        LightGroup group = new LightGroup();
        group.group_addr = "0xc000";
        db().addGroup(group);
        addSchedule("a1b2c3d4e5f6", null);
        db().addLightAndGroup(new LightAndGroup("a1b2c3d4e5f6", "0xc000"));
        LastRecord last = new LastRecord();
        last.lastAddress = "49152";
        db().addLastRecord(last);

        db().deleteAllTable();
        assertTrue(db().findAllLights().isEmpty());
        assertTrue(db().findAllGroups().isEmpty());
        assertTrue(db().findAllSchedule().isEmpty());
        assertTrue(db().findLightRefGroup().isEmpty());
        // The LastRecord row survives even though every other table is emptied.
        assertEquals("49152", db().findLastRecord().get(0).lastAddress);
    }

    @Test
    public void everyFindClosesItsCursor() {
        // After the reset, any cursor a find leaves open shows up as a close-guard error whose
        // message names Cursor; String.valueOf copes with a null message.
        ShadowCloseGuard.reset();
        db().findAllLights();
        db().findAllGroups();
        db().findAllSchedule();
        db().findSchedulesByLightID("2");
        db().findSchedulesByGroupID("0xc000");
        db().findGroupsByAddress("0xc000");
        db().findLastRecord();
        db().findLightFromGroup("0xc000");
        db().findLightRefGroup();
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            assertFalse(open.getMessage(), String.valueOf(open.getMessage()).contains("Cursor"));
        }
    }
}
