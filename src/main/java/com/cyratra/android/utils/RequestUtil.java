/*
 * Reports a click to a fixed HTTPS tracking endpoint before it is opened, with the click details
 * carried entirely in request headers. The public async method starts a new thread for each call
 * and runs the private blocking request there only when the context is not null. The request picks
 * an expected browser label from SdkDetailsHelper and OnClickHelper, sends the GET, and only logs
 * failures, so callers get no result back.
 */
package com.cyratra.android.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class RequestUtil {
    private static final String TAG = "RequestUtil";

    /**
     * Sends one GET with the click details in x-tracking headers. Only the response code is read,
     * which sends the request, and failures are only logged.
     */
    private static void performPreClickCall(Context context, String publisherName, String clickUrl, String sdkType) {

        HttpsURLConnection httpsURLConnection = null;

        try {
            // The publisher name fills the %1$s slot in the path, so it must be usable as a URL
            // path segment.
            String URL = String.format("https://tracking.cyratra.com/mobile/%1$s/click/pre-click", publisherName);

            String expectedPostClickBrowser = SdkDetailsHelper.getDefaultBrowser(context);
            // An empty or null default browser becomes "undefined". Otherwise, when Chrome Custom
            // Tabs are supported, the label gets a suffix, so "X" becomes "X (Custom tab)".
            if (TextUtils.isEmpty(expectedPostClickBrowser)) {
                expectedPostClickBrowser = "undefined";
            } else if (OnClickHelper.areChromeCustomTabsSupported(context)) {
                expectedPostClickBrowser += " (Custom tab)";
            }

            httpsURLConnection = (HttpsURLConnection) (new URL(URL).openConnection());
            httpsURLConnection.setRequestMethod("GET");
            httpsURLConnection.setRequestProperty("cache-control", "no-cache");
            httpsURLConnection.setRequestProperty("x-tracking-click-url", clickUrl);
            httpsURLConnection.setRequestProperty("x-tracking-expected-post-click-browser", expectedPostClickBrowser); // Default browser or Chrome Custom Tabs
            httpsURLConnection.setRequestProperty("x-tracking-os", "Android");
            httpsURLConnection.setRequestProperty("x-tracking-os-version", Build.VERSION.RELEASE);
            httpsURLConnection.setRequestProperty("x-tracking-sdk-type", sdkType);
            httpsURLConnection.setRequestProperty("x-tracking-sdk-version", "2.1.2");

            httpsURLConnection.connect();
            // The code is read and discarded; reading it is what makes the request complete.
            httpsURLConnection.getResponseCode();

        } catch (MalformedURLException e) {
            Logger.e(TAG, "performPreClickCallAsync: " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Logger.e(TAG, "performPreClickCallAsync: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
    }

    /**
     * A null context means nothing is sent and no error is logged.
     */
    public static void performPreClickCallAsync(Context applicationContext, String publisherId, String clickUrl, String sdkType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (applicationContext != null) {
                    performPreClickCall(applicationContext, publisherId, clickUrl, sdkType);
                }
            }
        }).start();
    }
}
