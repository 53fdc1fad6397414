/*
 * Checks AppUsageTracker against a fake install list that the installed helper puts in
 * InstalledAppsCache. The first test counts opens and expects the most-opened shown app first and
 * selected; the second expects an extra row labelled native after each six shown apps. Both tests
 * go through the shared get instances, so what one test leaves behind can meet the other.
 */
package com.nordedex.messengerlitev2.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordedex.messengerlitev2.model.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUsageTrackerTest {

    /** Installs count apps named prefix0, prefix1, ... (the tracker keeps its state between tests). */
    private static void installed(String prefix, int count) {
        Map<String, AppInfo> apps = new HashMap<>();
        for (int i = 0; i < count; i++) {
            AppInfo app = new AppInfo();
            app.setPackageName(prefix + i);
            app.setLabel(prefix + i);
            apps.put(prefix + i, app);
        }
        InstalledAppsCache.get.setApps(apps);
    }

    @Test
    public void opensAreCountedTotalledAndShownMostOpenedFirst() {
        installed("app", 3);
        AppUsageTracker.get.addShown("app1");
        AppUsageTracker.get.addShown("app2");
        AppUsageTracker.get.incrementOpenCount("app2");
        AppUsageTracker.get.incrementOpenCount("app2");
        AppUsageTracker.get.incrementOpenCount("app0");
        assertEquals(2, AppUsageTracker.get.getOpenCount("app2"));
        assertEquals(0, AppUsageTracker.get.getOpenCount("app1"));

        ArrayList<AppInfo> shown = AppUsageTracker.get.getVisibleApps();
        // The total is 2 for app2 plus 1 for app0, so opens of an app that was never shown still
        // count.
        assertEquals(3, AppUsageTracker.get.getTotalOpens());
        assertEquals(2, shown.size());
        assertEquals("app2", shown.get(0).getPackageName());
        assertTrue(shown.get(0).isSelected());

        assertTrue(AppUsageTracker.get.isFirstShow());
        assertFalse(AppUsageTracker.get.isFirstShow());
    }

    @Test
    public void anAdRowFollowsEverySixthShownApp() {
        installed("row", 13);
        for (int i = 0; i < 13; i++) {
            AppUsageTracker.get.addShown("row" + i);
        }
        ArrayList<AppInfo> rows = AppUsageTracker.get.getVisibleApps();
        // Thirteen apps plus two ad rows make 15: apps at 0-5, an ad at 6, apps at 7-12, an ad at
        // 13 and the last app at 14.
        assertEquals(15, rows.size());
        assertEquals("native", rows.get(6).getLabel());
        assertEquals("native", rows.get(13).getLabel());

        // Removes row5 to row12, leaving five shown, one short of the six that earn an ad row.
        for (int i = 5; i < 13; i++) {
            AppUsageTracker.get.removeShown("row" + i);
        }
        assertEquals("five apps: no ad row", 5, AppUsageTracker.get.getVisibleApps().size());
    }
}
