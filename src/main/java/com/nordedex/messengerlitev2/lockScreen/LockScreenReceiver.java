/*
 * Opens LockScreenActivity when the screen turns off, if LockScreenPrefs says the lock screen is
 * enabled; NEW_TASK is needed to start an activity from a receiver context.
 */
package com.nordedex.messengerlitev2.lockScreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Concatenating with "" turns a null action into "null", so equals cannot throw.
        String strAction = "" + intent.getAction();
        if (strAction.equals(Intent.ACTION_SCREEN_OFF)) {
            if (LockScreenPrefs.get.isEnabled()) {
                Intent in = new Intent(context, LockScreenActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            }
        }
    }
}
