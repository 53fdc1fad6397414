/*
 * Splash screen. Once the PinLockDialog reports an unlock, the logo slides in from the right and
 * pauses, then an interstitial is shown. Its callback opens MainActivity. onCreate starts loading
 * installed apps and the interstitial before the dialog appears.
 */
package com.nordedex.messengerlitev2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.ads.AdManager;
import com.nordedex.messengerlitev2.dialog.PinLockDialog;
import com.nordedex.messengerlitev2.helper.InstalledAppsCache;

public class SplashActivity extends AppCompatActivity {

    // Holds the logo in place for a moment before moving on
    private void holdLogo(View view) {
        // The logo is already at translationX 0, so animating to 0 makes the 1500 ms a pure delay
        // before showStartScreen.
        view.animate()
            .translationX(0)
            .setDuration(1500)
            .withEndAction(this::showStartScreen)
            .start();
    }

    /**
     * finish removes the splash, so Back from MainActivity does not return to it.
     */
    private void openMainActivity(Object o, int i) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void animateLogoIn() {
        View logo = findViewById(R.id.viewLogo);
        float screenWidth = getResources().getDisplayMetrics().widthPixels;

        // A zero-length animation parks the logo one screen width to the right, off screen. The
        // next animation slides it back over 1000 ms.
        logo.animate()
                .translationX(screenWidth)
                .setDuration(0)
                .start();

        logo.animate()
                .translationX(0)
                .setDuration(1000)
                .withEndAction( () -> holdLogo(logo))
                .start();
    }

    private void showStartScreen() {
        AdManager.showInterstitial(this, (o, i) -> openMainActivity(o, i));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        InstalledAppsCache.get.startLoad();

        AdManager.loadInterstitial(this, null);
        AdManager.cancelReset();
        // The logo animation waits for onUnlocked, so nothing moves until the dialog reports an
        // unlock.
        new PinLockDialog(this) {

            @Override
            public void onUnlocked() {
                animateLogoIn();
            }
        }.show();

    }
}
