/*
 * Stores whether the lock screen is enabled under the "enableLockScreen" key of the app's default
 * shared preferences, reached through the single enum constant get; an unset key reads as enabled.
 */
package com.nordedex.messengerlitev2.lockScreen;

import android.preference.PreferenceManager;

import com.nordedex.messengerlitev2.App;

public enum  LockScreenPrefs {
    get;
    public void setEnabled(boolean b) {
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putBoolean("enableLockScreen", b).apply();
    }

    public boolean isEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean("enableLockScreen", true);
    }
}
