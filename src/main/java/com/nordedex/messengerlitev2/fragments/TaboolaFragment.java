/*
 * Configures the content widget in this fragment's layout with fixed strings for the publisher,
 * mode, page type, page address and placement, then asks it to fetch content. The settings are
 * chained on the widget, and an extra-properties map is attached before the fetch.
 */
package com.nordedex.messengerlitev2.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.eltech.messengeraio.R;
import com.cyratra.android.TaboolaWidget;

import java.util.HashMap;

public class TaboolaFragment extends BaseFragment {
    private TaboolaWidget widget;

    public static TaboolaFragment newInstance() {
        Bundle args = new Bundle();
        TaboolaFragment fragment = new TaboolaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_taboo;
    }

    @SuppressLint("HardwareIds")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        widget = view.findViewById(R.id.taboolaWidget);

        String pageUrl = "https://play.google.com/store/apps/details?id=com.phone.x.launcher";
        String placement = "App Below Article Thumbnails";
        String mode = "thumbnails-a";
        String pageType = "article";
        String publisher = "YOUR_TABOOLA_PUBLISHER_ID";

        widget.setPublisher(publisher)
                .setMode(mode)
                .setPageType(pageType)
                .setPageUrl(pageUrl)
                .setPlacement(placement)
                .setTargetType("mix")
                .setAutoResizeHeight(false)
                .setInterceptScroll(true);

        HashMap<String, String> extraProperties = new HashMap<>();
        // The map holds only strings, so the flag is passed as the text "true" rather than a
        // boolean.
        extraProperties.put("useOnlineTemplate", "true");

        widget.setExtraProperties(extraProperties);

        // Called last, after every setting and the extra properties have been applied, so the
        // fetch uses all of them.
        widget.fetchContent();
    }
}
