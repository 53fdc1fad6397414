/*
 * Lays out sites as round icon tiles that the user taps to turn on or off. Each tap flips the
 * item's saved flag and enables or disables the site by name in SiteManager. It then rebinds that
 * one tile so its marker view shows or hides.
 */
package com.nordedex.messengerlitev2.adapters;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.helper.ImageUrls;
import com.nordedex.messengerlitev2.helper.SiteManager;
import com.nordedex.messengerlitev2.model.SavedItem;

import java.util.ArrayList;

public class FreeEditAdapter extends RecyclerView.Adapter<FreeEditAdapter.FreeEditHolder> {

    /**
     * Items are changed in place by taps; no method here replaces this list.
     */
    private ArrayList<SavedItem> items;
    private AppCompatActivity activity;

    public FreeEditAdapter(AppCompatActivity a, ArrayList<SavedItem> items) {
        this.activity = a;
        this.items = items;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class FreeEditHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView iconView;
        private CardView cardView;
        private View showView;

        FreeEditHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.tvTitle);
            iconView = v.findViewById(R.id.imgIcon);
            cardView = v.findViewById(R.id.viewItem);
            showView = v.findViewById(R.id.viewShow);
            // The card is a square one sixth of the screen width, and a radius of half that makes
            // it a circle, while the tile is a third of the width. On a 1080 px screen the card is
            // 180 px, the radius 90 and the tile 360, so three tiles fit across.
            cardView.getLayoutParams().height = activity.getResources().getDisplayMetrics().widthPixels / 6;
            cardView.getLayoutParams().width = activity.getResources().getDisplayMetrics().widthPixels / 6;
            cardView.setRadius(activity.getResources().getDisplayMetrics().widthPixels / 12);
            v.getLayoutParams().width = activity.getResources().getDisplayMetrics().widthPixels / 3;
        }
    }

    @Override
    public FreeEditHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_free_edit, parent, false);
        return new FreeEditHolder(v);
    }

    @Override
    public void onBindViewHolder(FreeEditHolder holder, int position) {
        final SavedItem item = items.get(position);
        // The label shows the name; the icon asset is found by its icon name.
        holder.titleView.setText(item.getName());
        holder.iconView.setImageBitmap(ImageUrls.loadIcon(item.getIconName()));

        // showView marks a saved item.
        if (item.isSaved())
            holder.showView.setVisibility(View.VISIBLE);
        else
            holder.showView.setVisibility(View.GONE);

        // The position is fixed at bind time and passed on so the toggle can rebind this tile.
        holder.itemView.setOnClickListener(v -> toggleSelection(item, position, v));
    }

    private void toggleSelection(SavedItem item, int position, View view) {
        // The flag flips first, so the branch below reads the new state: a saved item is enabled
        // and an unsaved one disabled.
        item.setSaved(!item.isSaved());
        if (item.isSaved())
            SiteManager.get.enable(item.getName());
        else
            SiteManager.get.disable(item.getName());

        // Rebinds only this tile so showView follows the new flag.
        notifyItemChanged(position);
    }
}
