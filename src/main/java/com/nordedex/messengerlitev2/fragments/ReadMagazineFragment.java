/*
 * Shows a web page in a WebView. newInstance stores the address in the arguments bundle, and
 * onViewCreated reads it back and loads it with JavaScript enabled. The loading indicator is
 * hidden once the page reports it has finished. When the fragment is destroyed, a listener set
 * through setListener, if there is one, is called with two zeros.
 */
package com.nordedex.messengerlitev2.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.ads.AdCallback;

public class ReadMagazineFragment extends BaseFragment {
    private AdCallback listener;

    public ReadMagazineFragment() {
    }

    /**
     * The address goes into the arguments bundle under the key "url", and onViewCreated reads it
     * back under that same key.
     */
    public static ReadMagazineFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        ReadMagazineFragment fragment = new ReadMagazineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_read_magazine;
    }

    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        // This runs whether or not the page ever loaded, and the listener always receives 0 and 0.
        super.onDestroy();

        if (listener != null) {
            listener.callBack(0, 0);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView wv = view.findViewById(R.id.wvReadNews);

        wv.setWebChromeClient(new WebChromeClient());
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The indicator is looked up in the fragment's root view, not in the WebView
                // passed to this callback.
                rootView.findViewById(R.id.pbLoad).setVisibility(View.GONE);
            }
        });
        wv.getSettings().setJavaScriptEnabled(true);

        // Without arguments nothing is loaded, so onPageFinished never hides the indicator.
        if (getArguments() != null) {
            wv.loadUrl(getArguments().getString("url"));
        }
    }
}
