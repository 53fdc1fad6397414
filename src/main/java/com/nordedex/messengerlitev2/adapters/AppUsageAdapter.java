/*
 * Shows a list of apps with their open counts as RecyclerView rows, mixed with native ad rows.
 * Each entry's label decides its row type. The label "native" gets an ad layout filled through
 * AdManager. Every other entry gets an app row with its name, its share of all recorded opens, its
 * last-open date and its icon. Taps on app rows go to onItemClicked, which a subclass supplies,
 * and setItems and sortByOpenCount replace or reorder the backing list and then redraw every row.
 */
package com.nordedex.messengerlitev2.adapters;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.activities.MainActivity;
import com.nordedex.messengerlitev2.ads.AdManager;
import com.nordedex.messengerlitev2.helper.AppUsageTracker;
import com.nordedex.messengerlitev2.model.AppInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public abstract class AppUsageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for all rows; ad rows are entries in it labeled "native", so positions count
     * ads and apps alike.
     */
    private ArrayList<AppInfo> items;
    private MainActivity activity;
    /**
     * The pattern gives year/month/day hours:minutes in the device locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
    /**
     * Called only from app rows, because only AppUsageHolder sets a click listener.
     */
    abstract public void onItemClicked(int position, AppInfo app);

    public AppUsageAdapter(ArrayList<AppInfo> items, MainActivity a) {
        this.items = items;
        this.activity = a;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class AppUsageHolder extends RecyclerView.ViewHolder {

        TextView appNameView;
        TextView openTimesView;
        ImageView iconView;
        TextView percentView;
        TextView dateView;

        AppUsageHolder(View v) {
            super(v);
            appNameView = v.findViewById(R.id.tvAppName);
            openTimesView = v.findViewById(R.id.tvTimeOpen);
            iconView = v.findViewById(R.id.imgIcon);
            percentView = v.findViewById(R.id.tvPercent);
            dateView = v.findViewById(R.id.tvDate);
            // The whole row is the tap target.
            v.setOnClickListener(v1 -> onItemClick(v1));
        }

        private void onItemClick(View view) {
            // Position is read at tap time and passed along with the item at that position; there
            // is none while the rows are being changed.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            onItemClicked(getAdapterPosition(), items.get(getAdapterPosition()));
        }
    }

    class NativeAdsHolder extends RecyclerView.ViewHolder {
        private View adsView;
        NativeAdsHolder(View v) {
            super(v);
            adsView = v.findViewById(R.id.ntAdsView);
        }
    }
    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof AppUsageHolder) {
            AppUsageHolder h = (AppUsageHolder) holder;
            AppInfo app = items.get(position);
            h.appNameView.setText(app.getLabel());
            // The guard keeps the result at 0% when no opens are recorded, instead of dividing by
            // zero. Integer division truncates: 7 of 30 gives 23%.
            int percent = 0;
            if (AppUsageTracker.get.getTotalOpens() > 0)
                percent = app.getOpenCount() * 100 / AppUsageTracker.get.getTotalOpens();
            h.percentView.setText(percent + "%");

            // The stored date is read as epoch milliseconds through Long.parseLong. An empty or
            // null value hides the date with INVISIBLE, which keeps its space in the row.
            String dateOpen = AppUsageTracker.get.getDate(app.getPackageName());
            if (TextUtils.isEmpty(dateOpen)) {
                h.dateView.setVisibility(View.INVISIBLE);
            } else {
                h.dateView.setVisibility(View.VISIBLE);
                h.dateView.setText(dateFormat.format(new Date(Long.parseLong(dateOpen))));
            }

            // Only counts above one take the plural, so both 1 and 0 read "time".
            h.openTimesView.setText(app.getOpenCount() > 1 ? app.getOpenCount() + " times" : app.getOpenCount() + " time");
            // Glide loads the icon into the row, tied to the activity's lifecycle.
            Glide.with(activity).load(app.getIcon()).into(h.iconView);

        } else {
            NativeAdsHolder h = (NativeAdsHolder) holder;
            // Loads an ad into the row's ad view; the callback's int then decides whether the ad
            // container shows.
            AdManager.loadNativeAd(h.adsView, (o, i) -> setAdsVisibility(h, o, i));
        }
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setItems(ArrayList<AppInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position){
        // Type 0 marks an ad row and type 1 an app row; onCreateViewHolder picks its layout by
        // these same numbers.
        if (items.get(position).getLabel().equals("native")){
            Log.e("check", position+"");
            return 0;
        }
        return 1;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View v = LayoutInflater.from(activity).inflate(R.layout.item_native_ads, parent, false);
            return new NativeAdsHolder(v);
        }
        View v = LayoutInflater.from(activity).inflate(R.layout.item_social_app, parent, false);
        return new AppUsageHolder(v);
    }

    // Sorts descending by open count
    private static int compareByOpenCount(AppInfo a, AppInfo b) {
        // Equal counts give 0, so Collections.sort, which is stable, keeps their earlier order.
        // For example, counts 5, 9, 5 sort to 9, 5, 5 with the two 5s in their old order.
        int count1 = a.getOpenCount();
        int count2 = b.getOpenCount();

        if (count1 > count2)
            return -1;
        if (count1 < count2)
            return 1;

        return 0;
    }
    public void sortByOpenCount() {
        // Sorts the backing list in place, ad entries included, by their open counts.
        Collections.sort(items, (a1, a2) -> compareByOpenCount(a1, a2));
        notifyDataSetChanged();
    }

    /**
     * An int of 0 hides the ad container viewAds and any other value shows it; the visibility
     * depends on i alone.
     */
    private static void setAdsVisibility(NativeAdsHolder holder, Object bitmap, int i) {
        if (i == 0)
            holder.adsView.findViewById(R.id.viewAds).setVisibility(View.GONE);
        else
            holder.adsView.findViewById(R.id.viewAds).setVisibility(View.VISIBLE);
    }

}
