/*
 * Stand-in for the mobile ads SDK's AdListener (the SDK is not served here). No ad service is
 * reached.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
