/*
 * Checks the update check MainActivity makes on start. FakeHttps answers it with a given newest
 * version code, and only a code above the installed one, here 2 rather than 1, leads to an offer
 * dialog.
 */
package com.nordedex.messengerlitev2.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.nordedex.messengerlitev2.FakeHttps;
import com.nordedex.messengerlitev2.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private static Dialog checkOnStart(int newestVersion) throws InterruptedException {
        FakeHttps.install();
        FakeHttps.last = null;
        // The JSON gives the newest version code and a download link.
        FakeHttps.body = "{\"versionCode\": " + newestVersion + ", \"url\": \"https://apps.example/messenger.apk\"}";
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("https://apps.example/Auc/fu_messnew.json", FakeHttps.awaitOpened().getURL().toString());
        // Waits up to ten seconds for any dialog; when none appears the latest dialog stays null,
        // which the second test relies on.
        Host.until(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionIsOffered() throws Exception {
        assertTrue(checkOnStart(2).isShowing());
    }

    @Test
    public void theInstalledVersionOffersNothing() throws Exception {
        assertNull(checkOnStart(1));
    }
}
