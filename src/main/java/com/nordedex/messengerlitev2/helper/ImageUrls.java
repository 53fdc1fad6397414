package com.nordedex.messengerlitev2.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nordedex.messengerlitev2.App;

import java.io.IOException;
import java.io.InputStream;

/**
 * Site icons are the assets icon/<title>.png.
 */
public class ImageUrls {

    /**
     * Returns null when the asset cannot be read.
     */
    public static Bitmap loadIcon(String title) {
        try (InputStream in = App.getContext().getAssets().open("icon/" + title + ".png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The address of the same asset, for image loaders.
     */
    public static String urlFor(String title) {
        return "file:///android_asset/icon/" + title + ".png";
    }
}
