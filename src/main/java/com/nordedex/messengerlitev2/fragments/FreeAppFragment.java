/*
 * Home screen listing enabled sites and enabled mail sites in two three-column grids, with up to
 * three native ad slots. Tapping a site goes first through AdManager.showInterstitial. Its
 * callback opens a one-second "Opening..." dialog, and the dialog's dismissal starts WebActivity
 * with that site. The list loaders call back with an int that decides whether the mail and bottom
 * ad slots load or hide. The scroll position sets MainActivity's toolbar elevation, both while
 * scrolling and when the page becomes visible again.
 */
package com.nordedex.messengerlitev2.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.activities.WebActivity;
import com.nordedex.messengerlitev2.adapters.FreeShowAdapter;
import com.nordedex.messengerlitev2.ads.AdManager;
import com.nordedex.messengerlitev2.helper.ImageUrls;
import com.nordedex.messengerlitev2.helper.SiteManager;
import com.nordedex.messengerlitev2.model.SavedItem;
import com.nordedex.messengerlitev2.util.AppUtils;

public class FreeAppFragment extends BaseFragment {

    private NestedScrollView scrollView;
    /**
     * Both stay null until setupLists runs in onViewCreated, and refreshAdapters does nothing
     * until then.
     */
    private FreeShowAdapter freeAdapter, mailAdapter;

    public static FreeAppFragment newInstance() {
        Bundle args = new Bundle();
        FreeAppFragment fragment = new FreeAppFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupLists() {
        RecyclerView rcvFreeShow = rootView.findViewById(R.id.rcvFreeShow);
        rcvFreeShow.setLayoutManager(new GridLayoutManager(activity, 3));
        rcvFreeShow.setNestedScrollingEnabled(false);
        // The int that loadEnabledSites passes to this callback is read by loadMailAd as a count
        // of enabled sites.
        freeAdapter = new FreeShowAdapter(activity, SiteManager.get.loadEnabledSites((o, i) -> loadMailAd(o, i))) {
            @Override
            public void onItemClicked(SavedItem site) {
                // The dialog opens only once showInterstitial calls back, either at once or after
                // the shown ad is closed.
                AdManager.showInterstitial(FreeAppFragment.this.activity, (o, i) -> openItem(site, o, i));
            }

            private void openItem(SavedItem site, Object o, int i) {
                showOpeningDialog(site);
            }
        };
        rcvFreeShow.setAdapter(freeAdapter);

        RecyclerView rcvMailShow = rootView.findViewById(R.id.rcvMailShow);
        rcvMailShow.setLayoutManager(new GridLayoutManager(activity, 3));
        rcvMailShow.setNestedScrollingEnabled(false);
        // The same pattern as the first grid, but here the loader's int decides the bottom ad
        // slot.
        mailAdapter = new FreeShowAdapter(activity, SiteManager.get.loadEnabledMail((o, i) -> loadBottomAd(o, i))) {
            @Override
            public void onItemClicked(SavedItem site) {
                AdManager.showInterstitial(FreeAppFragment.this.activity, (o, i) -> openItem(site, o, i));
            }

            private void openItem(SavedItem site, Object o, int i) {
                showOpeningDialog(site);
            }
        };
        rcvMailShow.setAdapter(mailAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_free_app;
    }

    /**
     * Reloading both lists also runs the ad-slot decisions again through the same callbacks.
     */
    public void refreshAdapters() {
        if (freeAdapter != null && mailAdapter != null) {
            freeAdapter.setItems(SiteManager.get.loadEnabledSites((o, i) -> loadMailAd(o, i)));
            mailAdapter.setItems(SiteManager.get.loadEnabledMail((o, i) -> loadBottomAd(o, i)));
        }
    }

    /**
     * 13 or more enabled sites load the ad into ntAdsMailApp. 12 or less hides that slot.
     */
    private void loadMailAd(Object o, int count) {
        if (count > 12) {
            // With a null callback nothing is reported back, and loadNativeAd itself shows or
            // hides the slot depending on the load result.
            AdManager.loadNativeAd(rootView.findViewById(R.id.ntAdsMailApp), null);
        } else rootView.findViewById(R.id.ntAdsMailApp).setVisibility(View.GONE);
    }

    /**
     * 10 or more enabled mail sites load the ad into ntAdsMailBottomApp. 9 or less hides that slot.
     */
    private void loadBottomAd(Object o, int count) {
        if (count > 9) {
            AdManager.loadNativeAd(rootView.findViewById(R.id.ntAdsMailBottomApp), null);
        } else rootView.findViewById(R.id.ntAdsMailBottomApp).setVisibility(View.GONE);
    }

    private void showOpeningDialog(SavedItem site) {
        Dialog dialog = new Dialog(activity);
        // Not cancelable, so a back press cannot dismiss it early and open the page before the
        // delay ends.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time_open);
        dialog.setOnDismissListener((dialog1) -> openWebPage(site, dialog1));
        TextView tvTime = dialog.findViewById(R.id.tvTime);
        ImageView imgIcon = dialog.findViewById(R.id.imgIcon);
        TextView tvDes = dialog.findViewById(R.id.tvText);
        Glide.with(activity).load(ImageUrls.urlFor(site.getIconName())).into(imgIcon);
        // 10 dp is converted to pixels because the unit passed here is COMPLEX_UNIT_PX.
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dpToPx(10, activity));
        tvTime.setText(site.getName());
        tvDes.setText("Opening...");
        dialog.show();
        // Dismissing after 1000 ms is what triggers openWebPage, unless the screen is gone by then.
        new Handler().postDelayed(() -> {
            if (!activity.isDestroyed()) dialog.dismiss();
        }, 1000);
    }

    private void openWebPage(SavedItem site, DialogInterface dialog1) {
        // Passing a SavedItem to putExtra compiles only if SavedItem is Parcelable or
        // Serializable. WebActivity reads it under "data".
        activity.startActivity(new Intent(activity, WebActivity.class).putExtra("data", site));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupLists();
        bindViews();
        // The top slot is loaded unconditionally, unlike the two slots that depend on the counts.
        AdManager.loadNativeAd(view.findViewById(R.id.ntAdsFreeApp), null);
    }

    private void bindViews() {
        scrollView = rootView.findViewById(R.id.nestScroll);
        scrollView.setOnScrollChangeListener(this::onScrollChanged);
    }

    /**
     * A vertical scroll position of 0 means the page is at its top.
     */
    private void onScrollChanged(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        activity.setToolbarElevation(scrollY == 0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onViewCreated has set scrollView, hence the null
        // check.
        if (isVisibleToUser && scrollView != null) {
            activity.setToolbarElevation(scrollView.getScrollY() == 0);
        }
    }
}
