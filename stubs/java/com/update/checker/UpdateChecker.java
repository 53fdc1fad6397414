/*
 * Replacement for the update-check library (nothing serves it), written from its callers. Off the
 * main thread it reads the JSON at the given url:
 *   {"versionCode": <newest version code>, "url": "<where the update is>"}
 * When versionCode is above the installed app's, a dialog on the activity offers the url. A failed
 * read changes nothing.
 */
package com.update.checker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public enum UpdateChecker {
    get;

    private Activity activity;
    private String url;

    public UpdateChecker init(Activity activity) {
        this.activity = activity;
        return this;
    }

    public UpdateChecker fromUrl(String url) {
        this.url = url;
        return this;
    }

    public void check() {
        Activity target = activity;
        String source = url;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                JSONObject update = new JSONObject(read(source));
                long installed = target.getPackageManager().getPackageInfo(target.getPackageName(), 0).versionCode;
                if (update.getLong("versionCode") > installed) {
                    String link = update.getString("url");
                    mainHandler.post(() -> offer(target, link));
                }
            } catch (Exception e) {
                // No network or no valid answer: nothing to offer.
            }
        }).start();
    }

    private static String read(String source) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static void offer(Activity activity, String link) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("A new version of this app is available.")
                .setPositiveButton("Update", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))))
                .setNegativeButton("Later", null)
                .show();
    }
}
