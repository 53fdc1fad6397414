/*
 * Shows every tracked app in an editable list, with a search box that filters the adapter. The
 * views are built 500 ms after the view is created, through a posted runnable; onDestroy removes
 * that runnable if it is still pending and then notifies any listener with two zeros. A flag drops
 * text changes while a filter pass is running. Tracker state is saved on every pause.
 */
package com.nordedex.messengerlitev2.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.ads.AdCallback;
import com.nordedex.messengerlitev2.adapters.SocialEditAdapter;
import com.nordedex.messengerlitev2.helper.AppUsageTracker;
import com.nordedex.messengerlitev2.model.AppInfo;

import java.util.ArrayList;

public class SocialEditFragment extends BaseFragment {
    private AdCallback listener;

    private SearchView searchView;
    private View progressView;
    /**
     * This is true from the start of a filter pass until its completion callback. Text typed in
     * between does not start a pass of its own.
     */
    private boolean searching = false;

    private SocialEditAdapter adapter;
    private RecyclerView recyclerView;
    private ArrayList<AppInfo> items;

    private Handler handler;
    /**
     * Kept so that onDestroy can remove it if the 500 ms delay has not yet passed.
     */
    private Runnable loadRunnable;

    public static SocialEditFragment newInstance() {
        Bundle args = new Bundle();
        SocialEditFragment fragment = new SocialEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

    private void onBackClicked(View v) {
        activity.onBackPressed();
    }

    private void initSearch() {
        searchView = rootView.findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Ignore new text while a filter pass is still running
                if (!searching) {
                    searching = true;
                    progressView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                    // The filter takes onSearchFinished as its completion callback; it restores
                    // both views and clears the flag.
                    adapter.getFilter(this::onSearchFinished).filter(newText);
                }
                return false;
            }

            private void onSearchFinished(Object o, int resultCode) {
                searching = false;
                progressView.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.rcvSocialEdit);

        items = new ArrayList<>();
        adapter = new SocialEditAdapter(items, activity);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        // Every app from the tracker is listed here, not only the visible ones that
        // SocialAppFragment shows.
        ArrayList<AppInfo> allApp = AppUsageTracker.get.getApps();
        adapter.setItems(allApp);
    }

    private void initViews() {
        // The progress view is hidden before the list is built, once the delay has run out.
        progressView.setVisibility(View.GONE);
        initRecyclerView();
        initSearch();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_edit;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the view was created but the 500 ms have not passed, this stops initViews from
        // running after destruction.
        handler.removeCallbacks(loadRunnable);
        if (listener != null) {
            listener.callBack(0, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the tracker on every pause, so changes made on this screen persist when the user
        // leaves it.
        AppUsageTracker.get.saveAll();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btnBack).setOnClickListener(this::onBackClicked);
        progressView = view.findViewById(R.id.pbLoad);

        handler = new Handler();
        // The assignment inside the call stores the same runnable that is posted, so
        // removeCallbacks in onDestroy cancels exactly this one.
        handler.postDelayed(loadRunnable = this::initViews, 500);
    }
}
