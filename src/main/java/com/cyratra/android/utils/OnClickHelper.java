package com.cyratra.android.utils;

import android.content.Context;
import android.content.Intent;

public class OnClickHelper {
    private static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";

    /**
     * True when an installed app offers the custom tabs service.
     */
    public static boolean areChromeCustomTabsSupported(Context context) {
        return !context.getPackageManager().queryIntentServices(new Intent(ACTION_CUSTOM_TABS_CONNECTION), 0).isEmpty();
    }
}
