/*
 * Stand-in for the mobile ads SDK's banner view (not served here): a load succeeds at once with a
 * plain placeholder, and the listener hears it on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads here always succeed with a placeholder and send nothing; the SDK fetches an ad, may
     * fail, and throws unless size and unit id are set.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(this::onLoaded);
    }

    private void onLoaded() {
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.parseColor("#FFE082"));
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.widthDp < 0 ? getResources().getDisplayMetrics().widthPixels : (int) (adSize.widthDp * density);
        addView(placeholder, new LayoutParams(width, (int) (adSize.heightDp * density)));
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
