/*
 * Lists apps with switches that choose which apps are shown, plus a search filter over their
 * labels. Rows come from the filtered list, not the full one. setItems points both lists at the
 * same list and puts selected apps first, and the Filter from getFilter replaces filtered with the
 * matches and redraws. Tapping a row flips the app's selected flag, updates its switch, and adds
 * or removes its package name in AppUsageTracker's shown set.
 */
package com.nordedex.messengerlitev2.adapters;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.activities.MainActivity;
import com.nordedex.messengerlitev2.ads.AdCallback;
import com.nordedex.messengerlitev2.helper.AppUsageTracker;
import com.nordedex.messengerlitev2.model.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SocialEditAdapter extends RecyclerView.Adapter<SocialEditAdapter.SocialEditHolder> {

    /**
     * The full list that searches run over.
     */
    private ArrayList<AppInfo> items;
    private MainActivity activity;

    public SocialEditAdapter(ArrayList<AppInfo> items, MainActivity a) {
        this.items = items;
        this.activity = a;
    }

    /**
     * The rows shown. It stays empty until setItems or a filter result sets it, so no rows appear
     * before then.
     */
    private List<AppInfo> filtered = new ArrayList<>();

    @Override
    public int getItemCount() {
        // Counts filtered, so positions index filtered too.
        return filtered.size();
    }

    class SocialEditHolder extends RecyclerView.ViewHolder {

        TextView appNameView;
        TextView openTimesView;
        ImageView iconView;
        View rowView;
        Switch switchView;

        SocialEditHolder(View v) {
            super(v);
            appNameView = v.findViewById(R.id.tvAppName);
            openTimesView = v.findViewById(R.id.tvTimeOpen);
            iconView = v.findViewById(R.id.imgIcon);
            rowView = v.findViewById(R.id.viewItem);
            switchView = v.findViewById(R.id.swShow);
        }
    }

    /**
     * The callback gets (0, 0) after each result is published and the rows are redrawn.
     */
    public Filter getFilter(AdCallback adCallback) {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence search) {
                // Runs on a worker thread: the shown list changes only in publishResults.
                String query = search.toString();
                List<AppInfo> found;
                if (query.isEmpty()) {
                    // An empty query yields the full list itself, not a copy.
                    found = items;
                } else {
                    List<AppInfo> filteredList = new ArrayList<>();
                    for (AppInfo a : items) {
                        // Case-insensitive substring match on the label: the query "AI" matches a
                        // label "Mail".
                        if (a.getLabel().toLowerCase().contains(query.toLowerCase())) {
                            filteredList.add(a);
                        }
                    }
                    found = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence search, FilterResults filterResults) {
                // The cast matches the list type that performFiltering stores.
                filtered = (List<AppInfo>) filterResults.values;
                notifyDataSetChanged();
                adCallback.callBack(0,0);
            }
        };
    }

    @Override
    public SocialEditHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_social_edit, parent, false);
        return new SocialEditHolder(v);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(SocialEditHolder holder, @SuppressLint("RecyclerView") int position) {
        final AppInfo app = filtered.get(position);
        holder.appNameView.setText(app.getLabel());
        int percent = 0;
        if (AppUsageTracker.get.getTotalOpens() > 0)
            percent = app.getOpenCount() * 100 / AppUsageTracker.get.getTotalOpens();
        holder.openTimesView.setText("Open: " + app.getOpenCount() + " times (" + percent + "%)");
        Glide.with(activity).load(app.getIcon()).into(holder.iconView);
        holder.switchView.setChecked(app.isSelected());

        // The row, not just the switch, takes taps, and the app object is captured at bind time.
        holder.rowView.setOnClickListener(v -> toggleChecked(app, holder, v));
    }

    // Selected apps come first
    private static int compareByChecked(AppInfo a, AppInfo b) {
        // Selected apps sort before unselected ones. Equal flags give 0, so the stable sort keeps
        // their existing order.
        boolean checked1 = a.isSelected();
        boolean checked2 = b.isSelected();

        if (checked1 == checked2)
            return 0;
        if (checked1)
            return -1;
        if (checked2)
            return 1;

        return 0;
    }

    private static void toggleChecked(AppInfo app, SocialEditHolder holder, View v) {
        app.setSelected(!app.isSelected());
        // The switch is set directly, so the row is not rebound.
        holder.switchView.setChecked(app.isSelected());
        if (app.isSelected())
            AppUsageTracker.get.addShown(app.getPackageName());
        else
            AppUsageTracker.get.removeShown(app.getPackageName());
    }

    private void sortByChecked() {
        // Sorts filtered in place; after setItems this is the same list as items, so both change.
        Collections.sort(filtered, (a1, a2) -> compareByChecked(a1, a2));
    }

    public void setItems(ArrayList<AppInfo> items) {
        this.items = items;
        // Both fields share one list, so the sort below reorders items as well.
        this.filtered = items;
        sortByChecked();
    }


}
