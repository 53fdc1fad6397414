/*
 * Edit screen showing two three-column grids, general sites and mail sites, taken from
 * SiteManager. It saves SiteManager's state on each pause and notifies its callback when
 * destroyed.
 */
package com.nordedex.messengerlitev2.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.adapters.FreeEditAdapter;
import com.nordedex.messengerlitev2.ads.AdCallback;
import com.nordedex.messengerlitev2.helper.SiteManager;

public class EditFragment extends BaseFragment {
    /**
     * Must be set through setCallback before the fragment is destroyed, because onDestroy calls it
     * without checking for null.
     */
    private AdCallback callback;

    public static EditFragment newInstance() {
        Bundle args = new Bundle();
        EditFragment fragment = new EditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_free_edit;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callback.callBack(0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause stores SiteManager's state before the fragment can be stopped or
        // destroyed.
        SiteManager.get.save();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rcvFree = view.findViewById(R.id.rcvFreeEdit);
        rcvFree.setLayoutManager(new GridLayoutManager(activity, 3));
        rcvFree.setNestedScrollingEnabled(false);
        // Both adapters draw from SiteManager.get, the same object whose state onPause saves.
        rcvFree.setAdapter(new FreeEditAdapter(activity, SiteManager.get.getSites()));
        view.findViewById(R.id.btnBack).setOnClickListener(this::onBackClicked);

        RecyclerView rcvMail = view.findViewById(R.id.rcvMailEdit);
        rcvMail.setLayoutManager(new GridLayoutManager(activity, 3));
        rcvMail.setNestedScrollingEnabled(false);
        rcvMail.setAdapter(new FreeEditAdapter(activity, SiteManager.get.getMailSites()));
    }

    private void onBackClicked(View view) {
        activity.onBackPressed();
    }
}
