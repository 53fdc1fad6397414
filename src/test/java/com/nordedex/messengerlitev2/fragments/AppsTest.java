/*
 * Robolectric tests of the apps page and its editor on the main screen. Launcher apps are added to
 * the shadow package manager, and InstalledAppsCache is loaded from it before each test. One test
 * checks that the page lists only the default shown apps, with their open counts, and that opening
 * one launches it and records the open. The other chooses an extra app through a search in
 * SocialEditFragment and expects the page to reload with it.
 */
package com.nordedex.messengerlitev2.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.Host;
import com.nordedex.messengerlitev2.activities.MainActivity;
import com.nordedex.messengerlitev2.helper.AppUsageTracker;
import com.nordedex.messengerlitev2.helper.InstalledAppsCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Installs a launcher app. */
    static void install(String packageName, String label) {
        // A package alone is not enough: a ".Main" activity with a MAIN/LAUNCHER intent filter is
        // registered so the app resolves as launchable.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        packages.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Before
    public void installApps() throws Exception {
        install("com.whatsapp", "WhatsApp");
        install("com.viber.voip", "Viber");
        install("com.example.notes", "Notes");
        // startLoad returns before the apps are read, so the test polls until the cache holds four
        // apps, one more than the three installed here.
        InstalledAppsCache.get.startLoad();
        Host.until(() -> InstalledAppsCache.get.getApps().size() == 4);
    }

    @Test
    public void appsPageListsTheDefaultAppsByOpensAndOpensOne() throws Exception {
        // The opens are recorded before the screen is built: Viber holds all 4 of 4 opens, which
        // gives "100%" and "4 times".
        for (int i = 0; i < 4; i++) {
            AppUsageTracker.get.incrementOpenCount("com.viber.voip");
        }
        MainActivity main = Host.main();
        RecyclerView apps = main.findViewById(R.id.rcvSocial);
        // Only two rows appear although three apps were installed, so Notes is not shown by
        // default. The order of the two rows is not assumed.
        assertEquals(2, apps.getAdapter().getItemCount());
        View viber = "Viber".equals(text(apps.getChildAt(0), R.id.tvAppName)) ? apps.getChildAt(0) : apps.getChildAt(1);
        assertEquals("100%", text(viber, R.id.tvPercent));
        assertEquals("4 times", text(viber, R.id.tvTimeOpen));

        // After 300 ms a dialog shows the next open as an ordinal ("5th"). The launch comes later,
        // by 1300 ms in total. By then the count is 5, a date has been set, the open has been
        // logged under tag "App" and Viber is the first row.
        viber.performClick();
        Host.run(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Open 5th time.", text(dialog.getWindow().getDecorView(), R.id.tvText));
        Host.run(1000);
        assertEquals("com.viber.voip", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(5, AppUsageTracker.get.getOpenCount("com.viber.voip"));
        assertNotNull(AppUsageTracker.get.getDate("com.viber.voip"));
        assertTrue(ShadowLog.getLogsForTag("App").toString().contains("event: Viber/com.viber.voip"));
        assertEquals("Viber", text(apps.getChildAt(0), R.id.tvAppName));
    }

    @Test
    public void editingAppsChoosesSearchesAndReloadsPageOne() throws Exception {
        MainActivity main = Host.main();
        // btnApp moves to the apps page first, so btnEdit there opens SocialEditFragment rather
        // than the sites editor.
        main.findViewById(R.id.btnApp).performClick();
        Host.run(500);
        main.findViewById(R.id.btnEdit).performClick();
        Host.run(1000);
        View editor = main.getSupportFragmentManager().findFragmentByTag(SocialEditFragment.class.getName()).getView();
        RecyclerView all = editor.findViewById(R.id.rcvSocialEdit);
        // The editor lists all four installed apps; its first two rows, the shown ones, start
        // switched on.
        assertEquals(4, all.getAdapter().getItemCount());
        assertTrue(((Switch) all.getChildAt(0).findViewById(R.id.swShow)).isChecked());
        assertTrue(((Switch) all.getChildAt(1).findViewById(R.id.swShow)).isChecked());

        ((SearchView) editor.findViewById(R.id.search_view)).setQuery("NOTE", false);
        // The query "NOTE" must match "Notes" regardless of case, leaving one row.
        Host.run(500);
        assertEquals(1, all.getAdapter().getItemCount());
        View notes = all.getChildAt(0);
        assertEquals("Notes", text(notes, R.id.tvAppName));
        // Clicking the row toggles its switch, so Notes becomes chosen.
        notes.performClick();
        assertTrue(((Switch) notes.findViewById(R.id.swShow)).isChecked());

        // Back saves the choice into "mapShow" and reloads the apps page, which now has 3 rows.
        editor.findViewById(R.id.btnBack).performClick();
        Host.run(1000);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("mapShow", "").contains("com.example.notes"));
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rcvSocial)).getAdapter().getItemCount());
    }
}
