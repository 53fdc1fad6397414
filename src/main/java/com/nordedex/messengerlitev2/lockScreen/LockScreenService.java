/*
 * Keeps a screen-off receiver registered for as long as the service lives, so LockScreenReceiver
 * can raise the lock screen. onStartCommand moves the service to the foreground through
 * KeepAliveNotifier and asks for a sticky restart. onDestroy unregisters the receiver and removes
 * the notification. Removing the app's task schedules a restart one second later.
 */
package com.nordedex.messengerlitev2.lockScreen;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

public class LockScreenService extends Service {

    private BroadcastReceiver screenOffReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter screenOffIntentFilter = new IntentFilter();
        screenOffIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOffReceiver = new LockScreenReceiver();
        // Registered at runtime because screen-off broadcasts are delivered only to receivers
        // registered in code, not to those declared in the manifest.
        registerReceiver(screenOffReceiver, screenOffIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenOffReceiver);
        KeepAliveNotifier.cancelNotification(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        KeepAliveNotifier.showForegroundNotification(this);
        // START_STICKY asks the system to recreate the service after killing it, and
        // onStartCommand may then receive a null intent.
        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        // Schedule a restart of this service one second after the task is removed
        Intent intentService = new Intent(getApplicationContext(), this.getClass());
        intentService.setPackage(getPackageName());

        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1,
            intentService,
            PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmService != null) {
            alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);
        }
    }
}
