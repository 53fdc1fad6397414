/*
 * Shows news articles in a RecyclerView with native ad rows mixed in. Ad rows are placeholder
 * Articles titled "nativeAds" that insertAds puts at fixed slots whenever a list is set or a batch
 * is appended. getItemViewType maps placeholders to type 0 and all other articles to type 1.
 * Article rows show the title, source, summary, thumbnail and relative publish time, and a tap
 * passes the article to onItemClicked, which a subclass supplies.
 */
package com.nordedex.messengerlitev2.adapters;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.activities.MainActivity;
import com.nordedex.messengerlitev2.ads.AdManager;
import com.nordedex.messengerlitev2.model.Article;
import com.nordedex.messengerlitev2.util.AppUtils;

import java.util.List;

public abstract class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds articles and ad placeholders together, so positions count both.
     */
    private List<Article> items;
    private MainActivity activity;
    abstract public void onItemClicked(Article a);

    public NewsAdapter(List<Article> items, MainActivity a) {
        this.items = items;
        this.activity = a;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class NewsHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView sourceView;
        TextView timeView;
        TextView summaryView;
        ImageView iconView;

        NewsHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.tvTitle);
            sourceView = v.findViewById(R.id.tvSource);
            timeView = v.findViewById(R.id.tvTime);
            summaryView = v.findViewById(R.id.tvSummary);
            iconView = v.findViewById(R.id.imgIconNews);
            // The whole row takes taps.
            v.setOnClickListener(v1 -> onItemClick(v1));
        }

        private void onItemClick(View v) {
            // No position while the rows are being changed.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            onItemClicked(items.get(getAdapterPosition()));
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

        // The entry is read before the type check; for an ad row it is the placeholder, and only
        // the holder is used.
        Article a = items.get(position);
        if (holder instanceof NewsHolder) {
            NewsHolder h = (NewsHolder) holder;
            h.titleView.setText(a.getTitle());
            h.sourceView.setText(a.getContentSource());
            h.summaryView.setText(a.getSummary());
            // The thumbnail URL comes from the main image thumbnail in the article's images.
            Glide.with(activity).load(a.getImages().getMainImageThumbnail().getUrl()).into(h.iconView);
            // AppUtils.timeAgo turns the publish time into relative text.
            h.timeView.setText(AppUtils.timeAgo(a.getPublishedAt()));
        } else {
            NativeAdsHolder h = (NativeAdsHolder) holder;
            AdManager.loadNativeAd(h.adsView,  (o, i) -> setAdsVisibility(h, o, i));
        }
    }

    public void setItems(List<Article> items) {
        // The old list is emptied first. The given list then becomes the backing list and gets its
        // ad placeholders before the redraw.
        this.items.clear();
        this.items = items;
        insertAds(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position){
        // The title "nativeAds" marks the placeholders made by insertAds.
        if (items.get(position).getTitle().equals("nativeAds")){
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
        View v = LayoutInflater.from(activity).inflate(R.layout.item_news, parent, false);
        return new NewsHolder(v);
    }

    private static void setAdsVisibility(NativeAdsHolder holder, Object bitmap, int i) {
        if (i == 0)
            holder.adsView.findViewById(R.id.viewAds).setVisibility(View.GONE);
        else
            holder.adsView.findViewById(R.id.viewAds).setVisibility(View.VISIBLE);
    }

    /**
     * Each check uses the size after the inserts before it, so ads land at 0, 7, 14 and onward,
     * with six articles between them and at most six slots. With 10 articles, the insert at 0
     * gives 11; since 11 > 7, an insert at 7 gives 12; 12 is not above 14, so it stops. The same
     * placeholder object fills every slot.
     */
    private void insertAds(List<Article> items) {
        Article a = new Article();
        a.setTitle("nativeAds");
        items.add(0, a);
        if (items.size() > 7)
            items.add(7, a);
        if (items.size() > 14)
            items.add(14, a);
        if (items.size() > 21)
            items.add(21, a);
        if (items.size() > 28)
            items.add(28, a);
        if (items.size() > 35)
            items.add(35, a);
    }

    /**
     * Each batch gets its own ads, counted from the batch's start, before it is appended. The
     * notice covers the batch size after the inserts, so 10 articles become 12 new rows starting
     * at oldSize.
     */
    public void addItems(List<Article> items){
        insertAds(items);
        int oldSize = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(oldSize, items.size());
    }
}
