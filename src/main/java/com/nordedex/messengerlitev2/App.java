package com.nordedex.messengerlitev2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.nordedex.messengerlitev2.helper.AppUsageTracker;
import com.nordedex.messengerlitev2.helper.SiteManager;
import com.nordedex.messengerlitev2.lockScreen.LockScreenPrefs;
import com.nordedex.messengerlitev2.lockScreen.LockScreenService;

/**
 * The application: loads the saved sites and app counts, starts the lock-screen service when it
 * is enabled, and writes tracked screens and events to the log.
 */
public class App extends Application {
    private static final String TAG = "App";
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SiteManager.get.load(this);
        AppUsageTracker.get.loadAll(this);
        if (LockScreenPrefs.get.isEnabled()) {
            enableLockScreen();
        }
    }

    public void trackScreen(String screen) {
        Log.i(TAG, "screen: " + screen);
    }

    public void trackEvent(String event) {
        Log.i(TAG, "event: " + event);
    }

    /**
     * The service goes foreground in its onStartCommand.
     */
    public void enableLockScreen() {
        ContextCompat.startForegroundService(this, new Intent(this, LockScreenService.class));
    }

    public void disableLockScreen() {
        stopService(new Intent(this, LockScreenService.class));
    }
}
