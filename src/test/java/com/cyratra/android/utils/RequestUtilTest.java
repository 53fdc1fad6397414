/*
 * Checks the pre-click request that RequestUtil sends, with every https connection answered by
 * FakeHttps so nothing leaves the JVM. The helper fires the request, waits until it is sent on
 * whatever thread made it, checks its URL and click headers, and returns the expected-browser
 * header. The test then adds a default browser and then a custom tabs service to the package
 * manager, checking how that header changes at each step.
 */
package com.cyratra.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;

import com.nordedex.messengerlitev2.FakeHttps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String expectedBrowser() throws InterruptedException {
        // Cleared first so awaitOpened waits for this call rather than returning the connection of
        // the previous step.
        FakeHttps.last = null;
        RequestUtil.performPreClickCallAsync(RuntimeEnvironment.getApplication(), "pub", "https://click.example/1", "std");
        FakeHttps call = FakeHttps.awaitOpened();
        assertTrue("the request was sent", call.opened);
        assertEquals("https://tracking.cyratra.com/mobile/pub/click/pre-click", call.getURL().toString());
        assertEquals("https://click.example/1", call.getRequestProperty("x-tracking-click-url"));
        assertEquals("std", call.getRequestProperty("x-tracking-sdk-type"));
        return call.getRequestProperty("x-tracking-expected-post-click-browser");
    }

    @Test
    public void preClickCallNamesTheDefaultBrowserAndCustomTabs() throws Exception {
        FakeHttps.install();
        // With no app resolving http links, the header reads undefined.
        assertEquals("undefined", expectedBrowser());

        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser);
        assertEquals("org.browser", expectedBrowser());

        ResolveInfo tabs = new ResolveInfo();
        tabs.serviceInfo = new ServiceInfo();
        tabs.serviceInfo.packageName = "org.browser";
        packages.addResolveInfoForIntent(new Intent("android.support.customtabs.action.CustomTabsService"), tabs);
        // Once a custom tabs service exists, the browser name gains the (Custom tab) suffix.
        assertEquals("org.browser (Custom tab)", expectedBrowser());
    }
}
