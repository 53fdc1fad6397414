/*
 * A WebView that adds a long-press menu for images and links, and reports scroll direction so a
 * toolbar can hide or reappear. onCreateContextMenu reads the hit test result and adds items
 * according to its type. Each choice is routed to onMenuItemSelected, which saves or shares the
 * image, copies its address, or shares or copies the link. setActivity must be called before any
 * item is used, because permission checks, toasts, system services and intents all go through the
 * stored activity. A listener must be set with setOnScrollListen before the first scroll, since
 * onScrollChanged calls it on every change.
 */
package com.nordedex.messengerlitev2.helper;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.util.PermissionUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class MessengerWebViewJava extends WebView {

    private final String TAG = MessengerWebViewJava.class.getSimpleName();

    /**
     * onMenuItemSelected tells items apart by these ids, so each must stay distinct.
     */
    private final int MENU_SAVE_IMAGE = 0;
    private final int MENU_SHARE_IMAGE = 1;
    private final int MENU_COPY_IMAGE_LINK = 2;
    private final int MENU_SHARE_LINK = 3;
    private final int MENU_COPY_LINK = 4;

    private AppCompatActivity activity;
    /**
     * toolbarVisible mirrors what the listener was last told. wasScrollingDown is only ever set to
     * true, so it just holds back the very first hide.
     */
    private boolean toolbarVisible = true;
    private ScrollListener scrollListener;
    private boolean wasScrollingDown = false;

    public MessengerWebViewJava(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Without storage permission, this only requests it (request code 101) and shows the denied
     * toast; the user must pick the item again after granting it. With permission, the system
     * DownloadManager saves the image into the public Downloads folder and shows a notification
     * when the download completes.
     */
    private void saveImage(HitTestResult result) {
        if (!PermissionUtils.hasStoragePermission(activity)) {

            Set<String> permissions = new HashSet<>();
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            PermissionUtils.requestPermissions(activity, permissions, 101);
            Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show();

        } else {

            Uri url = Uri.parse(result.getExtra());
            // The download manager takes only http and https, not data: or blob: images.
            if (!"http".equals(url.getScheme()) && !"https".equals(url.getScheme())) {
                Toast.makeText(activity, R.string.save_image_unsupported, Toast.LENGTH_SHORT).show();
                return;
            }
            DownloadManager.Request request = new DownloadManager.Request(url);

            File destinationDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // If the folder is missing and cannot be created, the method returns with no toast and
            // no download.
            if (!destinationDir.exists()) {
                if (!destinationDir.mkdirs()) {
                    return; // Error
                }
            }

            // The file is named after the last path segment of the image URL, if it has one.
            String filename = url.getLastPathSegment();
            // getLastPathSegment is null for a URL with an empty path, such as a bare host, and
            // then the name comes from URLUtil.guessFileName.
            if (filename == null) {
                filename = URLUtil.guessFileName(result.getExtra(), null, null);
            }
            request.setDestinationUri(Uri.fromFile(new File(destinationDir, filename)));

            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            dm.enqueue(request);
        }

    }

    /**
     * Returns true for every id, which marks the click as handled even when no branch matches.
     */
    private boolean onMenuItemSelected(HitTestResult result, MenuItem item) {
        int id = item.getItemId();

        if (id == MENU_SAVE_IMAGE) {
            saveImage(result);
        } else if (id == MENU_SHARE_IMAGE) {
            shareImage(result);
        } else if (id == MENU_COPY_IMAGE_LINK) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // For image items, the hit test extra is the image source, so this copies the
                // image address, not any link around it.
                ClipData clip = ClipData.newUri(activity.getContentResolver(), "URI", Uri.parse(result.getExtra()));
                clipboard.setPrimaryClip(clip);
            }
            Toast.makeText(activity, R.string.content_copy_link_done, Toast.LENGTH_SHORT).show();
        } else if (id == MENU_SHARE_LINK) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // linkOf gives the anchor's href even when the long press landed on an image inside
            // the link.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, linkOf(result));
            activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.context_share_link)));
        } else if (id == MENU_COPY_LINK) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newUri(activity.getContentResolver(), "URI", Uri.parse(linkOf(result)));
                clipboard.setPrimaryClip(clip);
            }
            Toast.makeText(activity, R.string.content_copy_link_done, Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    /**
     * The link's address. For an image inside a link the hit test holds the image source, so the
     * link comes from the focused node, which the web view fills in at once.
     */
    private String linkOf(HitTestResult result) {
        if (result.getType() != HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return result.getExtra();
        }
        Message message = new Handler().obtainMessage();
        Bundle data = message.getData();
        requestFocusNodeHref(message);
        return data.getString("url");
    }

    private void shareImage(HitTestResult result) {
        if (!PermissionUtils.hasStoragePermission(activity)) {

            Set<String> permissions = new HashSet<>();
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            PermissionUtils.requestPermissions(activity, permissions, 101);
            Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show();

        } else {
            Uri url = Uri.parse(result.getExtra());
            Glide.with(activity)
                    .asBitmap()
                    .load(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    Transition<? super Bitmap> ignore) {
                            // getTitle here is the web view's page title, reached from the
                            // anonymous target.
                            String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                                    resource, getTitle(), "Image of" + getTitle());
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("image/*");
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                            activity.startActivity(sharingIntent);
                        }
                    });

            Toast.makeText(activity, R.string.context_share_image_progress, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);

        // The result is captured once and reused by the handler, so every item acts on what was
        // under the finger when the menu opened.
        final HitTestResult result = getHitTestResult();

        MenuItem.OnMenuItemClickListener handler = item -> onMenuItemSelected(result, item);

        // An image inside a link (SRC_IMAGE_ANCHOR_TYPE) passes both checks and gets all five
        // items. A plain image gets three items and a plain link gets two.
        if (result.getType() == HitTestResult.IMAGE_TYPE ||
                result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.add(0, MENU_SAVE_IMAGE, 0, R.string.context_save_image).setOnMenuItemClickListener(handler);
            menu.add(0, MENU_SHARE_IMAGE, 0, R.string.context_share_image).setOnMenuItemClickListener(handler);
            menu.add(0, MENU_COPY_IMAGE_LINK, 0, R.string.context_copy_image_link).setOnMenuItemClickListener(handler);
        }
        if (result.getType() == HitTestResult.SRC_ANCHOR_TYPE ||
                result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.add(0, MENU_SHARE_LINK, 0, R.string.context_share_link).setOnMenuItemClickListener(handler);
            menu.add(0, MENU_COPY_LINK, 0, R.string.context_copy_link).setOnMenuItemClickListener(handler);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The first downward scroll after creation only arms wasScrollingDown. After that, any
        // downward step while visible hides at once: for example, t going from 100 to 140 calls
        // onHideToolbar.
        if (t > oldt && toolbarVisible) {
            if (wasScrollingDown) {
                scrollListener.onHideToolbar();
                toolbarVisible = false;
            }
            wasScrollingDown = true;
        } else if (t < oldt && !toolbarVisible) {
            scrollListener.onShowToolbar();
            toolbarVisible = true;
        }

        // Fires on every scroll change, not only on transitions, and passes true only when the top
        // edge is at 0.
        scrollListener.onTopStateChanged(t == 0);
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setOnScrollListen(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onHideToolbar();

        void onTopStateChanged(Boolean atTop);

        void onShowToolbar();
    }
}
