/*
 * Stand-in for the mobile ads SDK's native ad (not served here): a plain placeholder ad.
 */
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    /**
     * Assets here are fixed values; the SDK's come from the served ad.
     */
    public String getHeadline() {
        return "Sample ad";
    }

    public String getBody() {
        return "A placeholder in place of a real ad";
    }

    public NativeAd.Image getIcon() {
        return new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(Color.parseColor("#FFB300"));
            }
        };
    }

    public String getCallToAction() {
        return "Open";
    }
}
