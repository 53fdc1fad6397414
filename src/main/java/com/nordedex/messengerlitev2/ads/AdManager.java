/*
 * Runs three kinds of Google Mobile Ads: banners placed into the activity's adView_container, one
 * shared interstitial, and native ads bound into a UnifiedNativeAdView. The interstitial is
 * created only by loadInterstitial. Until that has run with ads enabled, showInterstitial just
 * calls its callback. After an interstitial is shown and closed, interstitialStep drops to 0 and a
 * delayed runnable sets it back to 1 after 15000 ms, so ads are spaced out. cancelReset ends that
 * wait early. Every load builds its request through buildRequest, and each close or failure
 * handler either requests a reload or re-attaches the view.
 */
package com.nordedex.messengerlitev2.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltech.messengeraio.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdManager {
    /**
     * Created on the first loadInterstitial call and kept for the process, so later calls reuse
     * the first context passed in.
     */
    private static InterstitialAd interstitialAd;
    /**
     * 1 means an ad may be shown. It becomes 0 when a shown ad closes, and returns to 1 through
     * resetRunnable or cancelReset.
     */
    private static int interstitialStep = 1;
    /**
     * A no-argument Handler uses the Looper of the thread that first initializes AdManager, so
     * resetRunnable runs on that thread.
     */
    private static Handler handler = new Handler();
    /**
     * A single instance, so the removeCallbacks call in cancelReset removes the same runnable that
     * postDelayed queued.
     */
    private static Runnable resetRunnable = () -> resetStep();

    /**
     * A plain request with no extras, shared by each load in this class.
     */
    @SuppressLint("HardwareIds")
    public static AdRequest buildRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Builds a fresh AdView on each call, puts it in place of whatever the container held, and
     * loads it once. The listener then reloads it when it closes and re-attaches it after a
     * failure.
     */
    public static void showBanner(Activity activity) {
        if (!AdConfig.enabled) return;
        AdView adView = new AdView(activity);
        String id = adView.getAdUnitId();
        // Size and unit id are set only when the view reports no unit id.
        if (id == null || id.equals("")) {
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        }
        // The activity's layout must contain adView_container. Clearing it first keeps a single
        // banner in it even after repeated calls.
        RelativeLayout adsContainer = activity.findViewById(R.id.adView_container);
        adsContainer.removeAllViews();
        try {
            adsContainer.addView(adView);
        } catch (Exception ex) {
            ex.getMessage();
        }
        // This same request object is passed again to the reload in onAdClosed.
        AdRequest adRequest = buildRequest();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The container stays hidden until onAdLoaded makes it visible again after a later
                // load.
                adsContainer.setVisibility(View.GONE);
                adView.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // No new load is requested on failure, so the container keeps whatever visibility
                // it had before.
                adsContainer.removeAllViews();
                try {
                    adsContainer.addView(adView);
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // This is the only handler that makes the container visible.
                adsContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * On the first call it creates the interstitial, fills in a missing unit id, installs a
     * listener and starts a load. A later call while an ad is still loaded changes nothing.
     */
    public static void loadInterstitial(Context context, AdCallback callback) {
        if (!AdConfig.enabled) return;
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context);
        }

        // When an ad is loaded this returns early, so the listener and callback from an earlier
        // call stay in place.
        if (interstitialAd.isLoaded()) return;

        String id = interstitialAd.getAdUnitId();
        if (id == null || id.equals("")) {
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        }

        // This replaces any listener that showInterstitial set. The callback is called with (0, 0)
        // from onAdLoaded.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requesting a new ad as soon as one closes means an ad can be ready for the next
                // showInterstitial.
                reloadInterstitial();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (callback != null) {
                    callback.callBack(0, 0);
                }
            }
        });
        loadAdRequest();
    }

    /**
     * parentView must contain R.id.ad_view, a UnifiedNativeAdView. The callback gets 1 from
     * onAdLoaded and 0 on failure or from onAdLeftApplication. synchronized covers only building
     * and starting the loader, not the later listener calls.
     */
    public synchronized static void loadNativeAd(View parentView, AdCallback callback) {
        if (!AdConfig.enabled) return;
        // The adView found here is captured by the lambda below, and populateNativeAd fills it
        // each time an ad arrives.
        UnifiedNativeAdView adView = parentView.findViewById(R.id.ad_view);
        new AdLoader.Builder(parentView.getContext(), "YOUR_NATIVE_AD_UNIT_ID")
                .forUnifiedNativeAd(unifiedNativeAd -> populateNativeAd(adView, parentView, unifiedNativeAd))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        // The parent is hidden on failure, so an empty slot takes no space in the
                        // layout.
                        parentView.setVisibility(View.GONE);
                        if (callback != null) {
                            callback.callBack(0, 0);
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (callback != null) {
                            callback.callBack(0, 1);
                        }
                        parentView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        parentView.setVisibility(View.GONE);
                        if (callback != null) {
                            callback.callBack(0, 0);
                        }
                        // After the user leaves the app through the ad, it starts a fresh load for
                        // the same parent and callback. The slot stays GONE until that load's
                        // onAdLoaded runs.
                        loadNativeAd(parentView, callback);
                    }
                })
                .build().loadAd(buildRequest());

    }

    /**
     * Registers the five asset views on adView and then fills in the headline, body,
     * call-to-action and icon. The casts require ad_headline and ad_body to be TextViews,
     * ad_call_to_action a Button and ad_icon an ImageView.
     */
    private static void populateNativeAd(UnifiedNativeAdView adView, View parentView, UnifiedNativeAd unifiedNativeAd) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));

        TextView headline = (TextView) adView.getHeadlineView();
        headline.setText(unifiedNativeAd.getHeadline());
        headline.setTextColor(parentView.getContext().getResources().getColor(R.color.colorPrimary));
        TextView body = (TextView) adView.getBodyView();
        body.setText(unifiedNativeAd.getBody());
        body.setTextColor(parentView.getContext().getResources().getColor(R.color.colorAccent));
        Button button = (Button) adView.getCallToActionView();
        button.setText(unifiedNativeAd.getCallToAction());

        NativeAd.Image icon = unifiedNativeAd.getIcon();
        // With no icon, INVISIBLE keeps the icon's space in the layout, whereas GONE would remove
        // it.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Called last, once the asset views are registered and filled, so the ad is bound to those
        // views.
        adView.setNativeAd(unifiedNativeAd);
    }

    /**
     * Lets the next showInterstitial show an ad at once, and removes the pending reset so it
     * cannot fire later.
     */
    public static void cancelReset() {
        interstitialStep = 1;
        handler.removeCallbacks(resetRunnable);
    }

    /**
     * Same flow as showBanner but with SMART_BANNER size and a different unit id. It uses the same
     * adView_container, so whichever of the two runs last replaces the other's banner.
     */
    public static void showBottomBanner(Activity activity) {
        if (!AdConfig.enabled) return;
        AdView adView = new AdView(activity);
        String id = adView.getAdUnitId();
        if (id == null || id.equals("")) {
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId("YOUR_BOTTOM_BANNER_AD_UNIT_ID");
        }
        RelativeLayout adsContainer = activity.findViewById(R.id.adView_container);
        adsContainer.removeAllViews();
        try {
            adsContainer.addView(adView);
        } catch (Exception ex) {
            ex.getMessage();
        }
        AdRequest adRequest = buildRequest();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adsContainer.setVisibility(View.GONE);
                adView.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adsContainer.removeAllViews();
                try {
                    adsContainer.addView(adView);
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adsContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The callback must be non-null. It is called once, either immediately or from the shown ad's
     * onAdClosed.
     */
    public static void showInterstitial(Context context, AdCallback callback) {

        // No instance exists if loadInterstitial has not run while ads were enabled. The caller
        // then continues at once.
        if (interstitialAd == null) {
            callback.callBack(0, 0);
            return;
        }

        // An ad is shown only when step is 1 and an ad is loaded. Otherwise the caller continues
        // at once and a new load is requested.
        if (interstitialStep == 1 && interstitialAd.isLoaded()) {
            // Replaces the listener from loadInterstitial, so that listener's callback no longer
            // fires. Here the callback runs only after the user closes the ad.
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    reloadInterstitial();
                    // Example: an ad closes at time t, so the step becomes 0. Any showInterstitial
                    // call before t + 15 s takes the else branch and calls back at once. At t + 15
                    // s resetRunnable sets the step to 1 again.
                    interstitialStep = 0;
                    handler.postDelayed(resetRunnable, 15000);
                    callback.callBack(0, 0);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }


            });
            interstitialAd.show();
        } else {
            callback.callBack(0, 0);
            // When the step is 0 but an ad is already loaded, loadAdRequest makes no request, and
            // the loaded ad waits for the step to return to 1.
            loadAdRequest();
        }
    }

    /**
     * Package-level entry point to loadAdRequest, called from both onAdClosed listeners.
     */
    static void reloadInterstitial() {
        loadAdRequest();
    }

    private static void loadAdRequest() {
        AdRequest adRequest = buildRequest();
        // No request is made before an instance exists or while an ad is loaded.
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Run by resetRunnable 15000 ms after an interstitial closes.
     */
    private static void resetStep() {
        interstitialStep = 1;
    }
}
