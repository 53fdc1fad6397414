/*
 * Stand-in for the mobile ads SDK's native ad (not served here): a plain placeholder ad with
 * a() headline, c() body, d() icon and e() call to action.
 */
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public String a() {
        return "Sample ad";
    }

    public String c() {
        return "A placeholder in place of a real ad";
    }

    public NativeAd.Image d() {
        return new NativeAd.Image() {
            @Override
            public Drawable a() {
                return new ColorDrawable(Color.parseColor("#FFB300"));
            }
        };
    }

    public String e() {
        return "Open";
    }
}
