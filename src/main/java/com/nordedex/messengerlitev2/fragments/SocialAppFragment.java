/*
 * Lists tracked apps and launches one when the user taps it. A tap first goes through an
 * interstitial, then shows a one-second dialog giving the ordinal of this open. Dismissing the
 * dialog launches the app, records the count and time in AppUsageTracker, and re-sorts the list.
 * Items load at once if InstalledAppsCache already has entries; otherwise they load after a
 * load-finished broadcast. The toolbar's elevation follows whether the scroll view sits at its
 * top.
 */
package com.nordedex.messengerlitev2.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.App;
import com.nordedex.messengerlitev2.ads.AdManager;
import com.nordedex.messengerlitev2.adapters.AppUsageAdapter;
import com.nordedex.messengerlitev2.helper.AppUsageTracker;
import com.nordedex.messengerlitev2.helper.InstalledAppsCache;
import com.nordedex.messengerlitev2.model.AppInfo;
import com.nordedex.messengerlitev2.util.AppUtils;

import java.util.ArrayList;
import java.util.Date;

public class SocialAppFragment extends BaseFragment {
    private ProgressBar progressBar;

    private RecyclerView recyclerView;
    private AppUsageAdapter adapter;
    /**
     * On first show this list is filled in place; on later shows it is replaced by a copy of the
     * visible apps. Either way it reaches the adapter through setItems.
     */
    private ArrayList<AppInfo> items;
    private NestedScrollView scrollView;
    /**
     * This is non-null only while a registration is pending. Both onReceive and onDestroyView
     * clear it after unregistering, so the same receiver is not unregistered twice.
     */
    private BroadcastReceiver loadReceiver;

    public static SocialAppFragment newInstance() {
        Bundle args = new Bundle();
        SocialAppFragment fragment = new SocialAppFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initScrollView() {
        scrollView = rootView.findViewById(R.id.nestScroll);
        scrollView.setOnScrollChangeListener(this::onScrollChanged);
    }

    private void initProgressBar() {
        progressBar = rootView.findViewById(R.id.pbSocial);
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.rcvSocial);
        items = new ArrayList<>();
        adapter = new AppUsageAdapter(items, activity) {
            @Override
            public void onItemClicked(int position, AppInfo item) {
                // The open dialog is shown only from the interstitial's callback, so it follows
                // the ad step. The callback's two values are passed along but not read.
                AdManager.showInterstitial(activity, (o, resultCode) ->
                        showOpenDialog(item, o, resultCode));
            }

            private void showOpenDialog(AppInfo item, Object o, int resultCode) {
                App.getInstance().trackEvent(item.getLabel() + "/" + item.getPackageName());
                Dialog dialog = new Dialog(activity);
                // Not cancelable, so back presses and outside touches cannot close the dialog;
                // only dismiss closes it.
                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_time_open);
                // Launching and counting happen on dismiss, so they run whether the timer or other
                // code closes the dialog.
                dialog.setOnDismissListener(dl -> onDialogDismissed(item, dl));

                TextView timeView = dialog.findViewById(R.id.tvTime);

                ((ImageView) dialog.findViewById(R.id.imgIcon)).setImageDrawable(item.getIcon());
                TextView textView = dialog.findViewById(R.id.tvText);
                // The stored count does not include this open until the dismiss handler records
                // it, so one is added here; a count of 4 shows the fifth open.
                timeView.setText(AppUtils.getDayWithSuffix(item.getOpenCount() + 1));
                // The sentence reuses the suffixed text just set, so the two views always show the
                // same number.
                textView.setText("Open " + timeView.getText().toString() + " time.");

                dialog.show();
                // Close the dialog after one second, which launches the app, unless the screen is
                // gone by then
                new Handler().postDelayed(() -> {
                    if (!activity.isDestroyed()) dialog.dismiss();
                }, 1000);
            }

            private void onDialogDismissed(AppInfo item, DialogInterface dl) {
                AppUtils.launchApp(activity, item.getPackageName());
                // Both the stored count and the in-memory item are incremented, so the list
                // matches storage without a reload. sortByOpenCount then orders the list by the
                // new count.
                AppUsageTracker.get.incrementOpenCount(item.getPackageName());
                item.setOpenCount(item.getOpenCount() + 1);
                // Stores the current time in milliseconds since the epoch, as a decimal string.
                AppUsageTracker.get.setDate(item.getPackageName(), new Date().getTime() + "");
                adapter.sortByOpenCount();
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // With nested scrolling off, the surrounding NestedScrollView does all the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        // progressBar must already be set here, which is why onViewCreated calls initProgressBar
        // first.
        if (InstalledAppsCache.get.isEmpty()) {
            // Wait until the installed apps have been loaded
            progressBar.setVisibility(View.VISIBLE);
            IntentFilter filter = new IntentFilter();
            filter.addAction(InstalledAppsCache.actionLoadFinish);
            loadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The receiver unregisters itself on the first broadcast, so the items load
                    // once even if the action is sent again.
                    activity.unregisterReceiver(this);
                    loadReceiver = null;
                    progressBar.setVisibility(View.GONE);
                    loadItems();
                }
            };
            activity.registerReceiver(loadReceiver, filter);
        } else {
            progressBar.setVisibility(View.GONE);
            loadItems();
        }
    }

    private void loadItems() {
        // On first show, only apps whose package is in the default list are added; each is marked
        // selected and recorded as shown. Apps outside that list are skipped.
        if (AppUsageTracker.get.isFirstShow()) {
            ArrayList<AppInfo> allApp = AppUsageTracker.get.getApps();
            ArrayList<String> defaultApp = AppUsageTracker.get.getDefaultApps();
            for (AppInfo item : allApp) {
                if (defaultApp.contains(item.getPackageName())) {
                    item.setSelected(true);
                    AppUsageTracker.get.addShown(item.getPackageName());
                    items.add(item);
                }
            }
        } else {
            items = new ArrayList<>(AppUsageTracker.get.getVisibleApps());
        }
        adapter.setItems(items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_app;
    }

    /**
     * Call this only after onViewCreated, because progressBar and recyclerView are used without a
     * null check. The visible apps go straight to the adapter without passing through items.
     */
    public void showContent() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setItems(AppUsageTracker.get.getVisibleApps());
    }

    public void showProgress() {
        // Does nothing before onViewCreated has found the progress bar.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initProgressBar();
        initRecyclerView();
        initScrollView();

        // Loads a native ad into the ntAdsSocialApp view, with no callback.
        AdManager.loadNativeAd(view.findViewById(R.id.ntAdsSocialApp), null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view made again registers again.
        if (loadReceiver != null) {
            activity.unregisterReceiver(loadReceiver);
            loadReceiver = null;
        }
    }

    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Passes true only when the content is scrolled to the very top.
        activity.setToolbarElevation(scrollY == 0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The toolbar belongs to the activity, so its state is reapplied when this page becomes
        // visible. Before onViewCreated, scrollView is null and nothing is done.
        if (isVisibleToUser && scrollView != null) {
            activity.setToolbarElevation(scrollView.getScrollY() == 0);
        }
    }
}
