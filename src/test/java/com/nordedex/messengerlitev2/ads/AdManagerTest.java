/*
 * Tests of AdManager on the main screen and of its interstitial timing. The first test checks that
 * the banner container holds an AdView and that the native ad shows its "Sample ad" headline. The
 * second drives time through the main looper and counts AdCallback calls, to check that a shown
 * interstitial blocks another one for 15 seconds.
 */
package com.nordedex.messengerlitev2.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltech.messengeraio.R;
import com.google.android.gms.ads.AdView;
import com.nordedex.messengerlitev2.Host;
import com.nordedex.messengerlitev2.activities.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void mainScreenShowsItsBannerAndNativeAds() throws Exception {
        MainActivity main = Host.main();
        ViewGroup banner = main.findViewById(R.id.adView_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(AdView.class, banner.getChildAt(0).getClass());
        View nativeAd = main.findViewById(R.id.ntAdsFreeApp);
        assertEquals(View.VISIBLE, nativeAd.findViewById(R.id.viewAds).getVisibility());
        assertEquals("Sample ad", ((TextView) nativeAd.findViewById(R.id.ad_headline)).getText().toString());
    }

    @Test
    public void afterAShownInterstitialNoneShowsForFifteenSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        int[] calls = {0};
        // calls counts how often the continuation runs; each showInterstitial must call it exactly
        // once, either after the ad closes or at once when no ad is shown.
        AdCallback next = (o, i) -> calls[0]++;
        AdManager.cancelReset();
        AdManager.loadInterstitial(app, null);
        // Idling lets the interstitial finish loading before the first show.
        shadowOf(Looper.getMainLooper()).idle();

        // With an ad shown, the callback is held until the looper runs the close, so the count
        // moves from 0 to 1 only after idle().
        AdManager.showInterstitial(app, next);
        assertEquals("waits for the shown ad to close", 0, calls[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[0]);

        // At 14 s after the shown ad the limit is still active: no ad is shown and the callback
        // runs immediately, with no idle needed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        AdManager.showInterstitial(app, next);
        assertEquals("no ad within 15 s", 2, calls[0]);

        // At 16 s the window has passed, so an ad is shown again and the callback waits for it to
        // close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AdManager.showInterstitial(app, next);
        assertEquals(2, calls[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, calls[0]);
    }
}
