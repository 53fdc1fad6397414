/*
 * Runs the app from its launch intent and checks the splash's two paths. It either goes straight
 * through to MainActivity, or is held behind a PIN dialog until the stored PIN is typed.
 */
package com.nordedex.messengerlitev2.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.App;
import com.nordedex.messengerlitev2.Host;
import com.nordedex.messengerlitev2.helper.AppLockPrefs;
import com.nordedex.messengerlitev2.helper.InstalledAppsCache;
import com.nordedex.messengerlitev2.lockScreen.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherRunsTheSplashThroughToTheMainScreen() throws Exception {
        assertTrue(app instanceof App);
        // App.onCreate has already run, and this service start shows the lock-screen setting reads
        // as enabled in a fresh test app.
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Without a stored PIN the splash shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // Waits, for at most ten seconds, for the splash to fill the installed-apps cache.
        Host.until(() -> !InstalledAppsCache.get.isEmpty());
        assertFalse(InstalledAppsCache.get.isEmpty());
        // Within these four seconds the splash starts MainActivity and finishes itself.
        Host.run(4000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlyTheStoredPinGetsPastTheLock() throws Exception {
        // Lock on with PIN 2580, so the splash opens the PIN dialog during setup.
        AppLockPrefs.get.setLockApp(true);
        AppLockPrefs.get.setPassLockApp("2580");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View keypad = dialog.findViewById(R.id.pin_lock_view);

        // Each digit is a keypad view whose text is that digit, and Host.type clicks them in
        // order.
        Host.type(keypad, "1111");
        assertEquals("Wrong!", ShadowToast.getTextOfLatestToast());
        // A wrong PIN shows a toast and a 50 ms vibration, and the dialog stays up.
        assertEquals(50, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(dialog.isShowing());
        Host.run(4000);
        // Four seconds later nothing has started, so a wrong PIN holds the splash.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Typed on the same keypad, so the earlier wrong digits no longer count.
        Host.type(keypad, "2580");
        assertEquals("Success!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        Host.run(4000);
        // The right PIN closes the dialog, and the splash then moves on as in the unlocked path.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
