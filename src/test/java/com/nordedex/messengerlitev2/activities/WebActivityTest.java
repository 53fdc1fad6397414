/*
 * Robolectric tests that start WebActivity through open, with a SavedItem under the "data" extra,
 * and check it from the outside. The tests cover the loaded address, the title and the user agent,
 * and show that the toolbar buttons reach the web view. They also check that progress is passed to
 * the bar and that pull-to-refresh follows the scroll position. The long-press menu test swaps in
 * a proxied provider so the link of a linked image can be supplied. The file chooser is expected
 * to open only once storage permission is held.
 */
package com.nordedex.messengerlitev2.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewProvider;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.helper.MessengerWebViewJava;
import com.nordedex.messengerlitev2.model.SavedItem;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so its views and web view
     * clients exist before any test reads them; the middle SavedItem argument is left empty.
     */
    private static WebActivity open(String name, String address) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("data", new SavedItem(name, "", address));
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheSiteWithTitleControlsProgressAndPullToRefreshAtTheTop() {
        WebActivity web = open("Facebook", "https://m.facebook.com");
        MessengerWebViewJava view = web.findViewById(R.id.webView);
        assertEquals("https://m.facebook.com", shadowOf(view).getLastLoadedUrl());
        assertEquals("Facebook", ((TextView) web.findViewById(R.id.tvTitle)).getText().toString());
        // Facebook gets the desktop agent: the "Windows NT" string must be present, while the mail
        // test below requires it to be absent.
        assertTrue(view.getSettings().getUserAgentString().contains("Windows NT"));

        // Two history entries give back and forward something to act on; the counts of one each
        // show that every click reaches the web view exactly once.
        shadowOf(view).pushEntryToHistory("https://m.facebook.com");
        shadowOf(view).pushEntryToHistory("https://m.facebook.com/home");
        web.findViewById(R.id.btnBack).performClick();
        web.findViewById(R.id.btnForward).performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertEquals(1, shadowOf(view).getGoForwardInvocations());
        // The chrome client installed by the activity is called directly, so 40 must reach the
        // ProgressBar unchanged.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(40, ((ProgressBar) web.findViewById(R.id.process)).getProgress());

        SwipeRefreshLayout refresh = web.findViewById(R.id.refresh_layout);
        // At 300 px down the refresh layout must be disabled, and back at 0 enabled again, so a
        // downward swipe inside a scrolled page scrolls instead of reloading.
        view.scrollTo(0, 300);
        assertFalse(refresh.isEnabled());
        view.scrollTo(0, 0);
        assertTrue(refresh.isEnabled());

        // Home ends the activity instead of navigating inside the web view.
        web.findViewById(R.id.btnHome).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void mailSitesKeepTheMobileAgent() {
        // A mail.google.com address must not get the "Windows NT" agent that other sites get.
        WebActivity web = open("Gmail", "https://mail.google.com/mail/u/0/");
        WebView view = web.findViewById(R.id.webView);
        assertFalse(view.getSettings().getUserAgentString().contains("Windows NT"));
    }

    @Test
    public void longPressOnALinkedImageOffersImageAndLinkActions() {
        WebActivity web = open("Facebook", "https://m.facebook.com");
        MessengerWebViewJava view = web.findViewById(R.id.webView);
        // SRC_IMAGE_ANCHOR_TYPE carries only the image URL; the link behind the image has to come
        // from requestFocusNodeHref, which is provided below.
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, "https://site.example/a.png"));
        // The page's side: the focused node's link, as the web view hands it on.
        Object provider = ReflectionHelpers.getField(view, "mProvider");
        // Every provider call except requestFocusNodeHref is forwarded to the saved real provider.
        // That one call writes "url" into the message bundle and sends it, so the activity's
        // handler receives the link as if the page had reported it.
        ReflectionHelpers.setField(view, "mProvider", Proxy.newProxyInstance(WebViewProvider.class.getClassLoader(),
                new Class<?>[] {WebViewProvider.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("requestFocusNodeHref")) {
                        return method.invoke(provider, args);
                    }
                    ((Message) args[0]).getData().putString("url", "https://site.example/page");
                    ((Message) args[0]).sendToTarget();
                    return null;
                }));
        ContextMenuBuilder menu = new ContextMenuBuilder(web);
        view.createContextMenu(menu);
        // A linked image yields exactly these five entries in this order; the indexes used below
        // depend on it (0 save image, 3 share link, 4 copy link).
        String[] titles = {"Save image", "Share image", "Copy image link", "Share link", "Copy link"};
        assertEquals(titles.length, menu.size());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle().toString());
        }

        // Copy link stores the link, not the image address, as a URI clip and confirms with a
        // toast.
        menu.performItemAction(menu.getItem(4), 0);
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Uri.parse("https://site.example/page"), clipboard.getPrimaryClip().getItemAt(0).getUri());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());

        menu.performItemAction(menu.getItem(3), 0);
        // Share link starts a chooser whose EXTRA_INTENT holds the real share intent, with the
        // link as EXTRA_TEXT.
        Intent share = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://site.example/page", share.getStringExtra(Intent.EXTRA_TEXT));

        // Saving without storage permission only toasts and requests WRITE_EXTERNAL_STORAGE;
        // nothing is saved.
        menu.performItemAction(menu.getItem(0), 0);
        assertEquals("Storage permission is needed", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(web).getLastRequestedPermission().requestedPermissions[0]);

        // With permission granted, a data: image must be refused with its own toast. A new menu is
        // built because the hit test result changed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "data:image/png;base64,iVBORw0KGgo="));
        menu = new ContextMenuBuilder(web);
        view.createContextMenu(menu);
        menu.performItemAction(menu.getItem(0), 0);
        assertEquals("This image can't be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileChooserOpensOnlyWithStoragePermission() {
        WebActivity web = open("Facebook", "https://m.facebook.com");
        WebView view = web.findViewById(R.id.webView);
        // Only createIntent has content here, an ACTION_GET_CONTENT intent for any type; the other
        // params are empty.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        };
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        // Without permission the callback is declined (false), and the only started activity is
        // the permission request with code 101, not the chooser.
        assertFalse(chrome.onShowFileChooser(view, uris -> { }, params));
        assertEquals("only the permission request", 101, shadowOf(web).getNextStartedActivityForResult().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once permission is granted the callback is taken (true) and the chooser starts with
        // request code 100.
        assertTrue(chrome.onShowFileChooser(view, uris -> { }, params));
        assertEquals(100, shadowOf(web).getNextStartedActivityForResult().requestCode);
    }
}
