/*
 * A global switch: when it is false, the banner, interstitial-load and native-load methods of
 * AdManager return without doing anything.
 */
package com.nordedex.messengerlitev2.ads;

public class AdConfig {
    public static boolean enabled = true;
}
