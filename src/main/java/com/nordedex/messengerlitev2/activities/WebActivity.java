/*
 * Opens the SavedItem passed in the "data" extra in a MessengerWebViewJava. JavaScript, DOM
 * storage, zoom and third-party cookies are on, and the screen has a progress bar, pull-to-refresh
 * at the top of the page, and back, forward and close buttons. File inputs on the page use a
 * system chooser: onShowFileChooser keeps the page's callback in fileCallback, and
 * onActivityResult hands it the picked files. onCreate reads pageData before any setup step,
 * because the settings and the toolbar both use it.
 */
package com.nordedex.messengerlitev2.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.App;
import com.nordedex.messengerlitev2.helper.MessengerWebViewJava;
import com.nordedex.messengerlitev2.helper.SiteManager;
import com.nordedex.messengerlitev2.model.SavedItem;
import com.nordedex.messengerlitev2.util.PermissionUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows a page in a WebView. getAddress() supplies the address that is loaded, and getName()
 * supplies the title and the tracked screen name.
 */
public class WebActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private MessengerWebViewJava webView;
    private SavedItem pageData;
    /**
     * Pending callback of the page's file input. It is set while the chooser started with request
     * code 100 is open and cleared once it receives a value.
     */
    private ValueCallback<Uri[]> fileCallback;
    private SwipeRefreshLayout refreshLayout;

    private void goForward(View view) {
        webView.goForward();
    }

    private void goBack(View view) {
        webView.goBack();
    }

    private void closeWeb(View view) {
        finish();
    }

    private void findViews() {
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.process);
        refreshLayout = findViewById(R.id.refresh_layout);
    }

    private void setupRefresh() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener( this::reloadPage);
    }

    private void setupToolbar() {
        ((TextView)findViewById(R.id.tvTitle)).setText(pageData.getName());
        findViewById(R.id.btnHome).setOnClickListener(this::closeWeb);
        findViewById(R.id.btnBack).setOnClickListener(this::goBack);
        findViewById(R.id.btnForward).setOnClickListener(this::goForward);

        // Only the top-state event is used: refresh is allowed only while the page is scrolled to
        // its top.
        webView.setOnScrollListen(new MessengerWebViewJava.ScrollListener() {
            @Override
            public void onHideToolbar() {

            }

            @Override
            public void onShowToolbar() {

            }

            @Override
            public void onTopStateChanged( Boolean isTop) {
                refreshLayout.setEnabled(isTop == true);
            }
        });
    }

    private void setupWebClients() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished( WebView view,  String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted( WebView view,  String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                refreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged( WebView view,  int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }

            @Override
            public boolean onShowFileChooser( WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                // Without storage permission it requests the permission with request code 101 and
                // returns false. No chooser opens for this attempt, so the user must pick again
                // after granting.
                if (!PermissionUtils.hasStoragePermission(WebActivity.this)) {
                    Set<String> permissions = new HashSet<String>();
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    PermissionUtils.requestPermissions(WebActivity.this, permissions, 101);
                    return false;
                }

                // Any older callback still waiting is answered with null first, so no file request
                // is left unanswered.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
                fileCallback = filePathCallback;

                // FileChooserParams builds the chooser intent only on Lollipop and newer.
                Intent intent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent = fileChooserParams.createIntent();
                }
                try {
                    startActivityForResult(intent, 100);
                } catch ( ActivityNotFoundException e) {
                    fileCallback =  null;
                    Toast.makeText(WebActivity.this, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings() {
        // Must run after findViews and after pageData is read, because it uses both.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAppCacheEnabled(true);

        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setSupportZoom(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState( WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);

        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        // Pages that SiteManager does not treat as mail sites get a fixed desktop browser user
        // agent. Mail sites keep the WebView default.
        if (!SiteManager.get.isMailSite(pageData.getAddress())) {
            webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.3112.113 Safari/537.36");
        }
    }

    private void reloadPage() {
        webView.reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only the chooser's request code 100 is handled, and a null fileCallback means nothing is
        // waiting. parseResult turns the result code and intent into the Uri array, or null when
        // the pick was cancelled.
        if (requestCode == 100) {
            if (fileCallback == null) {
                return;
            }
            fileCallback.onReceiveValue( WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            fileCallback = null;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // Cast from the serialised extra. Every later step reads it, so it is set first.
        pageData = (SavedItem)getIntent().getSerializableExtra("data");

        findViews();
        configureSettings();
        setupWebClients();
        webView.setActivity(this);
        webView.setLayerType( View.LAYER_TYPE_HARDWARE, null);
        setupToolbar();
        // The load starts only after both clients are installed, so start, progress and finish
        // events reach them.
        webView.loadUrl(pageData.getAddress());
        setupRefresh();

        App.getInstance().trackScreen(pageData.getName());
    }
}
