/*
 * Saves and reads an app-lock on/off flag and its passcode in the default shared preferences,
 * through the single enum constant get and App.getContext().
 */
package com.nordedex.messengerlitev2.helper;

import android.preference.PreferenceManager;

import com.nordedex.messengerlitev2.App;

public enum AppLockPrefs {
    get;

    public void setLockApp(Boolean lockApp) {
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putBoolean("lockApp", lockApp).apply();
    }

    public void setPassLockApp(String passLockApp) {
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("passLockApp", passLockApp).apply();
    }

    public boolean getLockApp() {
        // Returns false when the flag has never been written.
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean("lockApp", false);
    }

    public String getPassLockApp() {
        // Returns a fixed default when no passcode has been saved.
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).getString("passLockApp", "0000");
    }
}
