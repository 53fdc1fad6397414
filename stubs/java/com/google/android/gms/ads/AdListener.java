/*
 * Stand-in for the mobile ads SDK's AdListener (the SDK is not served here), under the names
 * AdManager calls: a() closed, b() loaded, c() left the app. No ad service is reached.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
