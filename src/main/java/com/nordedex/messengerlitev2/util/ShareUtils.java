/*
 * Builds implicit intents about the app's store listing and starts them from the given activity.
 * Share and feedback go through a system chooser titled with the app name, while rating starts its
 * intent directly with a web fallback.
 */
package com.nordedex.messengerlitev2.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.eltech.messengeraio.R;

/**
 * The drawer's share, feedback and rate actions, each about the app's store page.
 */
public class ShareUtils {
    /**
     * The package name is appended bare, so callers pass only the id, e.g. com.example.app.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    public static void shareApp(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, STORE_PAGE + packageName);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }

    public static void sendFeedback(Activity activity, String packageName) {
        // A bare mailto: address limits the chooser to email apps; no recipient is set here, so
        // the user supplies it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + activity.getString(R.string.app_name) + " (" + packageName + ")");
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }

    /**
     * Opens the store app, or the store's web page when no store app is there.
     */
    public static void rateApp(Activity activity, String packageName) {
        // The market scheme is tried first; an ActivityNotFoundException means no app handles it.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // Uses the same id in the web listing address; only the missing-handler case reaches
            // this line.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + packageName)));
        }
    }
}
