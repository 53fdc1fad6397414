/*
 * Runs the lock screen under Robolectric: LockScreenService in the foreground with an ongoing
 * notification, LockScreenReceiver reacting to screen events as LockScreenPrefs allows, and
 * LockScreenActivity with its date, ad slot, messenger shortcut and slide to unlock. Started
 * activities are read from the shadow application's queue one at a time, so each check takes the
 * next intent in the order the code under test started them.
 */
package com.nordedex.messengerlitev2.lockScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.Host;
import com.nordedex.messengerlitev2.activities.WebActivity;
import com.nordedex.messengerlitev2.model.SavedItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling the main looper runs the posted broadcast delivery; reading the queue before it
        // would find nothing started yet.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void serviceStaysInFrontOpensTheLockScreenOnScreenOffAndComesBack() throws Exception {
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
        assertEquals(1, shadowOf(service.get()).getLastForegroundNotificationId());
        assertTrue((shadowOf(service.get()).getLastForegroundNotification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The URL in the fill-in intent is expected to be ignored, as with an immutable
        // PendingIntent, so the started intent keeps null data.
        shadowOf(service.get()).getLastForegroundNotification().contentIntent
                .send(app, 0, new Intent(Intent.ACTION_VIEW, Uri.parse("https://elsewhere.example")));
        assertNull("no other app fills in the notification's intent", shadowOf(app).getNextStartedActivity().getData());

        Intent lock = screenOff();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from outside an activity,
        // as from a service or receiver.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        service.get().onTaskRemoved(new Intent());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        service.destroy();
        // Once destroyed, the service is expected to ignore screen-off, so the helper gets null.
        assertNull(screenOff());
    }

    @Test
    public void receiverOpensTheLockScreenOnlyWhenEnabledAndOnlyOnScreenOff() {
        LockScreenReceiver receiver = new LockScreenReceiver();
        // SCREEN_ON never starts anything; SCREEN_OFF starts the lock screen only after
        // setEnabled(true).
        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(shadowOf(app).getNextStartedActivity());
        LockScreenPrefs.get.setEnabled(false);
        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(shadowOf(app).getNextStartedActivity());
        LockScreenPrefs.get.setEnabled(true);
        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockScreenShowsTheDateAndShortcutsAndUnlocksBySliding() throws Exception {
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // Day name and month come abbreviated in the device locale, and the day number has no
        // leading zero.
        assertEquals(new SimpleDateFormat("EEE, d MMM", Locale.getDefault()).format(new Date()),
                ((TextView) lock.findViewById(R.id.tvDate)).getText().toString());
        Host.run(200);
        assertEquals(1, ((ViewGroup) lock.findViewById(R.id.adView_container)).getChildCount());

        lock.findViewById(R.id.imgM).performClick();
        Intent web = shadowOf(lock).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The shortcut passes a SavedItem in the data extra, here the messenger.com address, and
        // finishes the lock screen.
        assertEquals("https://messenger.com", ((SavedItem) web.getSerializableExtra("data")).getAddress());
        assertTrue(lock.isFinishing());

        lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        ((SlidePanelCustom) lock.findViewById(R.id.slidePanel)).openPane();
        Host.run(1000, lock.getWindow().getDecorView());
        assertTrue(shadowOf(lock).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(50, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(lock.isFinishing());
    }
}
