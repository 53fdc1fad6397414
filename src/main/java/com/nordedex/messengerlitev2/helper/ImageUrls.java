package com.nordedex.messengerlitev2.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nordedex.messengerlitev2.App;

import java.io.IOException;
import java.io.InputStream;

/**
 * Site icons are the assets icon/<iconName>.png.
 */
public class ImageUrls {

    /**
     * Returns null when the asset cannot be read.
     */
    public static Bitmap loadIcon(String iconName) {
        try (InputStream in = App.getContext().getAssets().open("icon/" + iconName + ".png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The address of the same asset, for image loaders.
     */
    public static String urlFor(String iconName) {
        return "file:///android_asset/icon/" + iconName + ".png";
    }
}
