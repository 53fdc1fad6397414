/*
 * Static helpers for screen units, date and time text, installed-app lookups, launching apps and
 * vibration. The lookups fall back instead of failing: a missing package yields its own name as
 * the label and this app's launcher icon as the icon.
 */
package com.nordedex.messengerlitev2.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;

import com.eltech.messengeraio.R;

public class AppUtils {
    public static float dpToPx(float dp, Context context) {
        // Scales by densityDpi / 160, the baseline density. For example, 10 dp at 480 dpi gives 10
        // * 3 = 30 px.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public static String getDayWithSuffix(int day) {
        // Last two digits 11, 12 and 13 take "th" although their last digit is 1 to 3, giving 11th
        // and 111th but 21st, 22nd, 23rd and 101st.
        if (day % 100 >= 11 && day % 100 <= 13) {
            return day + "th";
        }
        switch (day % 10) {
            case 1:
                return day + "st";
            case 2:
                return day + "nd";
            case 3:
                return day + "rd";
            default:
                return day + "th";
        }
    }

    /**
     * Gives the installed app's display label, or the package name itself if no such package is
     * installed.
     */
    public static String getAppLabel(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return (String) packageManager.getApplicationLabel(info);
        } catch (PackageManager.NameNotFoundException ne) {
            ne.printStackTrace();
        }
        return packageName;
    }

    /**
     * Takes seconds since the epoch and returns coarse relative text. A timestamp 90 s old gives
     * 90000 ms, and integer division by 60000 gives "1 minutes ago". One 7200 s old gives 7200000
     * / 3600000 = 2 hours. There is no day unit, so a week reads as 168 hours. Future timestamps
     * give a negative difference and show "Just now".
     */
    public static String timeAgo(Long timestamp) {
        // article published data time
        Long articlePublishedTimestamp = timestamp * 1000;
        // current time
        Long currentTimestamp = System.currentTimeMillis();
        // remaining value will give difference between provided timestamp and current date in ms
        Long remaining = currentTimestamp - articlePublishedTimestamp;
        if (remaining < 60000) {
            // less than a minute
            return "Just now";
        } else if (remaining < (60000 * 60)) {
            // provide minute difference
            return (remaining / 60000) + " minutes ago";
        }
        // provide hour difference
        return (remaining / (60000 * 60)) + "  hours ago";
    }

    /**
     * Vibrates for 50 ms and does nothing on devices without a vibrator.
     */
    public static void vibrate(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null && v.hasVibrator())
            v.vibrate(50);
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        Drawable icon;
        try {
            icon = context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            icon = context.getResources().getDrawable(R.mipmap.ic_launcher);
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Opens the app's launch activity. It does nothing when the package has no launch intent or
     * when starting it throws.
     */
    public static void launchApp(Context context, String packageName) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                context.startActivity(launchIntent);
            }
        } catch (Exception ignored) {
        }
    }
}
