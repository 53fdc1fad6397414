/*
 * Article feed with pull-to-refresh and paging. onViewCreated reads the device's ANDROID_ID and
 * locale country, then builds the refresh view and the list, and the list starts the first load of
 * 36 articles from offset 0. Scrolling to within 10 items of the end fetches 18 more, starting at
 * the current item count. The loading flag allows only one page request at a time. An empty first
 * page is retried once with country "IN". Tapping an article shows an interstitial, opens the
 * detail fragment, and asks for another interstitial when the detail closes.
 */
package com.nordedex.messengerlitev2.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.adapters.NewsAdapter;
import com.nordedex.messengerlitev2.ads.AdManager;
import com.nordedex.messengerlitev2.helper.api.MediaApiFactory;
import com.nordedex.messengerlitev2.model.Article;
import com.nordedex.messengerlitev2.model.ArticleFeed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsFragment extends BaseFragment {

    private List<Article> newsList;
    private NewsAdapter newsAdapter;
    private String androidId;
    /**
     * Holds "EN" only until onViewCreated replaces it with the device country. loadNews may later
     * switch it to "IN".
     */
    private String countryCode = "EN";
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * True while a page request from loadMore is in flight.
     */
    private Boolean loading = false;

    public static NewsFragment newInstance() {
        Bundle args = new Bundle();
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRefresh() {
        refreshLayout = rootView.findViewById(R.id.rf_magazine);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Pulling to refresh runs the first-page load again, which replaces the list.
        refreshLayout.setOnRefreshListener(() -> loadNews());
    }

    private void setupList() {
        newsList = new ArrayList<>();
        newsAdapter = new NewsAdapter(newsList, activity) {
            @Override
            public void onItemClicked(Article model) {
                AdManager.showInterstitial(NewsFragment.this.activity, (o, i) -> openArticle(model, o, i));
            }

            private void openArticle(Article model, Object o, int i) {
                // The detail fragment opens only after the first interstitial calls back.
                NewsFragment.this.activity.showDetailFragment(model.getContentUrl(), (o1, i1) -> onArticleClosed(o1, i1));
            }

            private void onArticleClosed(Object o, int i) {
                // Example: if an ad showed on the tap and the detail closes within 15 s,
                // interstitialStep is still 0, so this call returns at once and no second ad
                // appears.
                AdManager.showInterstitial(NewsFragment.this.activity, (o1, i1) -> onAdClosed(o1, i1));
            }

            // Nothing follows the second interstitial.
            private void onAdClosed(Object o, int i) { }
        };
        layoutManager = new LinearLayoutManager(activity);
        recyclerView = rootView.findViewById(R.id.rcvListNew);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(newsAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Refresh is allowed only while the first item is fully visible, so swiping down
                // in mid-list scrolls instead of refreshing.
                refreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
                if (loading) {
                    return;
                }
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                // Example: with 5 children visible and 36 items, a first visible position of 20
                // gives 25 >= 26, which is false. Position 21 gives 26 >= 26, so the next page is
                // fetched.
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount - 10) {
                    loadMore();
                }
            }
        });
        loadNews();
    }

    private void loadMore() {
        // loading is cleared on every response or failure, so the next scroll can ask again.
        loading = true;
        Call<ArticleFeed> call = MediaApiFactory.getContentService()
                .getContent(androidId, countryCode, 18, newsAdapter.getItemCount());
        call.enqueue(new Callback<ArticleFeed>() {
            @Override
            public void onResponse(Call<ArticleFeed> call, Response<ArticleFeed> response) {
                loading = false;
                if (response.isSuccessful() && response.body() != null) {
                    // An unsuccessful response or a null body leaves the list as it was.
                    newsAdapter.addItems(response.body().getContent());
                }
            }

            @Override
            public void onFailure(Call<ArticleFeed> call, Throwable t) {
                loading = false;
                Toast.makeText(activity, "Fail", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadNews() {
        Call<ArticleFeed> call = MediaApiFactory.getContentService()
                .getContent(androidId, countryCode, 36, 0);
        call.enqueue(new Callback<ArticleFeed>() {
            @Override
            public void onResponse(Call<ArticleFeed> call, Response<ArticleFeed> response) {
                if (response.isSuccessful()) {
                    // An empty or missing feed retries once with country "IN".
                    if (response.body() != null && response.body().getContent().size() > 0) {
                        newsAdapter.setItems(response.body().getContent());
                    } else if (!"IN".equals(countryCode)) {
                        countryCode = "IN";
                        loadNews();
                    }
                }
                // Runs on every response, including each step of the "IN" retry. When the country
                // is already "IN" and the feed is empty, nothing is shown but the spinner still
                // stops.
                scheduleStopRefresh();
            }

            @Override
            public void onFailure(Call<ArticleFeed> call, Throwable t) {
                Toast.makeText(activity, "Fail", Toast.LENGTH_SHORT).show();
                scheduleStopRefresh();
            }
        });
    }

    private void scheduleStopRefresh() {
        // The spinner is hidden 1000 ms after the response, not at once.
        new Handler().postDelayed(() -> stopRefreshing(), 1000);
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @SuppressLint("HardwareIds")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sent as the first argument to getContent in both loadNews and loadMore.
        androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Must be set before setupList, because setupList starts loadNews at once.
        countryCode = Locale.getDefault().getCountry().toUpperCase();
        setupRefresh();
        setupList();
    }
}
