/*
 * Exercises MainActivity's tabs, toolbar, back handling, drawer actions, lock switches, PIN setup
 * and screen tracking, with each test building a fresh activity through Host.main. Colours,
 * toasts, started intents and fragments are checked directly. Host.run advances the main looper,
 * and where a drawer or overlay must animate, the decor view is passed in so it is drawn each
 * frame. Overlays are found in the fragment manager by their class name, the tag they are added
 * under.
 */
package com.nordedex.messengerlitev2.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.Host;
import com.nordedex.messengerlitev2.ads.AdManager;
import com.nordedex.messengerlitev2.fragments.EditFragment;
import com.nordedex.messengerlitev2.fragments.PinFragment;
import com.nordedex.messengerlitev2.helper.AppLockPrefs;
import com.nordedex.messengerlitev2.lockScreen.LockScreenPrefs;
import com.nordedex.messengerlitev2.lockScreen.LockScreenService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Text colour of the selected tab label; GREY is the unselected one.
     */
    private static final int CHOSEN = Color.parseColor("#FF1D8126");
    private static final int GREY = Color.parseColor("#B1B1B1");
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private NavigationView drawerMenu;

    @Before
    public void launch() throws Exception {
        AdManager.cancelReset();
        main = Host.main();
        drawerMenu = main.findViewById(R.id.nav_view);
    }

    private int textColor(int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    private void tap(int id) throws InterruptedException {
        main.findViewById(id).performClick();
        // Half a second with the decor view drawn each frame lets drawer and overlay animations
        // finish.
        Host.run(500, main.getWindow().getDecorView());
    }

    @Test
    public void tabsAndPagesStayInStepWithEditOnlyOnSitesAndApps() throws Exception {
        ViewPager pager = main.findViewById(R.id.viewPager);
        View edit = main.findViewById(R.id.btnEdit);
        // Magazine is page 2; the click defers the switch, and half a second later the pager, the
        // tab colours and the Edit button have all followed.
        main.findViewById(R.id.btnMagazine).performClick();
        assertEquals("waits for the interstitial", 0, pager.getCurrentItem());
        Host.run(500);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(CHOSEN, textColor(R.id.tvMagazine));
        assertEquals(GREY, textColor(R.id.tvFree));
        // Edit is gone on this page because it belongs only to the sites and apps pages.
        assertEquals(View.GONE, edit.getVisibility());

        main.findViewById(R.id.btnTaboo).performClick();
        assertEquals("no second ad right after one", 3, pager.getCurrentItem());
        // Changing page without a tab click must still recolour the tabs and show Edit once page 1
        // settles.
        pager.setCurrentItem(1);
        Host.run(500);
        assertEquals(CHOSEN, textColor(R.id.tvApp));
        assertEquals(GREY, textColor(R.id.tvTaboo));
        assertEquals(View.VISIBLE, edit.getVisibility());
    }

    @Test
    public void toolbarLosesItsShadowAtTheTopOfThePage() {
        CardView toolbar = main.findViewById(R.id.toolbarMain);
        NestedScrollView sites = main.findViewById(R.id.nestScroll);
        // Scrolled down, the toolbar has a shadow; back at 0, its elevation must be exactly 0, as
        // the zero delta below demands.
        sites.scrollTo(0, 200);
        assertTrue(toolbar.getCardElevation() > 0);
        sites.scrollTo(0, 0);
        assertEquals(0, toolbar.getCardElevation(), 0);
    }

    @Test
    public void backPopsTheOverlayThenClosesTheDrawerThenAsksBeforeExit() throws Exception {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opens the Edit overlay and then the drawer, so back has two layers to unwind.
        tap(R.id.btnEdit);
        tap(R.id.btnMenu);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // The first back removes the Edit overlay while the drawer stays open.
        main.onBackPressed();
        Host.run(500, main.getWindow().getDecorView());
        assertNull(main.getSupportFragmentManager().findFragmentByTag(EditFragment.class.getName()));
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // The second back closes the drawer.
        main.onBackPressed();
        Host.run(500, main.getWindow().getDecorView());
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // The third back only warns with a toast.
        main.onBackPressed();
        assertEquals("Press again to exit!", ShadowToast.getTextOfLatestToast());
        // 3.1 s is past the 3 s window, so the next press counts as a first press again, and only
        // the one after it exits.
        Host.run(3100);
        main.onBackPressed();
        assertFalse("the first press is forgotten after 3 s", main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerGoesHomeSharesFeedsBackAndRates() throws Exception {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        tap(R.id.btnMenu);
        // Home just closes the drawer.
        drawerMenu.getMenu().performIdentifierAction(R.id.nav_home, 0);
        Host.run(500, main.getWindow().getDecorView());
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        drawerMenu.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Share and feedback go through a chooser, so the real intent sits in its EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the listing id of this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + app.getPackageName()));

        drawerMenu.getMenu().performIdentifierAction(R.id.nav_feedback, 0);
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());

        drawerMenu.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        // Robolectric does not fail an unresolved start, so rating stays on the market scheme and
        // the web fallback is not reached.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void lockScreenSwitchStopsAndStartsTheService() {
        // The switch is the menu item's action view, and it starts checked because the lock-screen
        // setting is on.
        Switch lockScreen = (Switch) drawerMenu.getMenu().findItem(R.id.nav_lock_screen).getActionView();
        assertTrue(lockScreen.isChecked());
        // Tapping the menu item turns the switch off, which saves the setting and stops the
        // service.
        drawerMenu.getMenu().performIdentifierAction(R.id.nav_lock_screen, 0);
        assertFalse(LockScreenPrefs.get.isEnabled());
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Cleared so that the next started service can only come from the switch, not from
        // App.onCreate.
        shadowOf(app).clearStartedServices();
        // Checking the switch directly, without the menu, still saves the setting and starts the
        // service.
        lockScreen.setChecked(true);
        assertTrue(LockScreenPrefs.get.isEnabled());
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private PinFragment openPinSetup() throws InterruptedException {
        // The pass-code item opens PinFragment as an overlay.
        drawerMenu.getMenu().performIdentifierAction(R.id.nav_pass_code, 0);
        Host.run(500);
        return (PinFragment) main.getSupportFragmentManager().findFragmentByTag(PinFragment.class.getName());
    }

    private void closePinSetup(Fragment pin) throws InterruptedException {
        // The fragment's own close button must remove it.
        pin.getView().findViewById(R.id.btnClose).performClick();
        Host.run(500);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(PinFragment.class.getName()));
    }

    @Test
    public void pinSetupSavesTheLockWhenBothEntriesMatch() throws Exception {
        Switch passCode = (Switch) drawerMenu.getMenu().findItem(R.id.nav_pass_code).getActionView();
        View keypad = openPinSetup().getView().findViewById(R.id.pin_lock_view);
        // The first entry only asks for the PIN a second time.
        Host.type(keypad, "1379");
        assertNotNull(Host.withText(main.getWindow().getDecorView(), "Enter PinCode again"));
        Host.type(keypad, "1379");
        // Matching entries save the PIN, close the overlay and check the switch.
        assertEquals("Success!", ShadowToast.getTextOfLatestToast());
        Host.run(500);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(PinFragment.class.getName()));
        assertTrue(AppLockPrefs.get.getLockApp());
        assertEquals("1379", AppLockPrefs.get.getPassLockApp());
        assertTrue(passCode.isChecked());

        // Unchecking the switch turns the lock off again.
        passCode.setChecked(false);
        assertFalse(AppLockPrefs.get.getLockApp());
    }

    @Test
    public void pinSetupWithDifferentEntriesLeavesTheLockOff() throws Exception {
        Switch passCode = (Switch) drawerMenu.getMenu().findItem(R.id.nav_pass_code).getActionView();
        PinFragment pin = openPinSetup();
        View keypad = pin.getView().findViewById(R.id.pin_lock_view);
        Host.type(keypad, "1379");
        // A second entry that differs is rejected with a toast.
        Host.type(keypad, "2468");
        assertEquals("Unstable PinCode!", ShadowToast.getTextOfLatestToast());
        closePinSetup(pin);
        assertFalse(AppLockPrefs.get.getLockApp());
        // After a mismatch, neither the lock setting nor the switch has changed.
        assertFalse(passCode.isChecked());
    }

    @Test
    public void recommendationsPageShowsTheWidgetForItsPlacement() throws Exception {
        // Page 3 holds the recommendations widget, whose text names its placement and mode.
        tap(R.id.btnTaboo);
        String widget = ((TextView) main.findViewById(R.id.taboolaWidget)).getText().toString();
        assertTrue(widget, widget.contains("App Below Article Thumbnails") && widget.contains("thumbnails-a"));
    }

    @Test
    public void screensAreTracked() {
        // App.trackScreen logs under the tag App, so the screens shown at start appear in that
        // log.
        String log = ShadowLog.getLogsForTag("App").toString();
        assertTrue(log, log.contains("screen: MainActivity") && log.contains("screen: NewsFragment"));
    }
}
