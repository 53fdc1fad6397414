/*
 * Shows sites as round, named icon tiles and hands a tapped tile's item to onItemClicked, which a
 * subclass supplies. Tiles are sized from the screen width: the card is a sixth of it, the
 * circle's radius a twelfth and the tile a third. setItems swaps the whole list and redraws.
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
import com.nordedex.messengerlitev2.model.SavedItem;

import java.util.ArrayList;

public abstract class FreeShowAdapter extends RecyclerView.Adapter<FreeShowAdapter.FreeShowHolder> {
    private ArrayList<SavedItem> items;
    private AppCompatActivity activity;

    /**
     * Receives the item under the tapped card.
     */
    abstract public void onItemClicked(SavedItem site);

    public FreeShowAdapter(AppCompatActivity a, ArrayList<SavedItem> items) {
        this.activity = a;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class FreeShowHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView iconView;
        private CardView cardView;

        FreeShowHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.tvTitle);
            iconView = v.findViewById(R.id.imgIcon);
            cardView = v.findViewById(R.id.viewItem);
            // On a 720 px wide screen the card is 120 px square with a radius of 60 and the tile
            // is 240 px, so three tiles fit across.
            cardView.getLayoutParams().height = activity.getResources().getDisplayMetrics().widthPixels / 6;
            cardView.getLayoutParams().width = activity.getResources().getDisplayMetrics().widthPixels / 6;
            cardView.setRadius(activity.getResources().getDisplayMetrics().widthPixels / 12);
            v.getLayoutParams().width = activity.getResources().getDisplayMetrics().widthPixels / 3;
        }
    }

    @Override
    public FreeShowHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_free_show, parent, false);
        return new FreeShowHolder(v);
    }

    @Override
    public void onBindViewHolder(FreeShowHolder holder, int position) {
        holder.titleView.setText(items.get(position).getName());
        // The icon is looked up by its icon name and the text shows the name.
        holder.iconView.setImageBitmap(ImageUrls.loadIcon(items.get(position).getIconName()));

        // Only the card, not the whole tile, takes taps, and it uses the position from bind time.
        holder.cardView.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int position, View view) {
        // Looks the item up in the current list at tap time.
        onItemClicked(items.get(position));
    }

    /**
     * Replaces the list reference, then redraws all tiles.
     */
    public void setItems(ArrayList<SavedItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
