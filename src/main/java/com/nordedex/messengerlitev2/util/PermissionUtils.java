/*
 * Wrappers around the support-library permission calls: a fixed set of permissions, a request
 * helper that takes a Set, and a check for write access to external storage.
 */
package com.nordedex.messengerlitev2.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PermissionUtils {

    /**
     * INTERNET and MODIFY_AUDIO_SETTINGS are normal permissions granted at install. Of these four,
     * only CAMERA and RECORD_AUDIO bring up a runtime prompt.
     */
    public static final Set<String> PERMISSIONS = new HashSet<>(Arrays.asList(
            Manifest.permission.INTERNET,
            Manifest.permission.CAMERA,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO
    ));

    public static void requestPermissions(Activity activity, Set<String> permissions, int requestCode) {
        // A HashSet has no fixed order, so request results must be matched by permission name, not
        // by position.
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), requestCode);
    }

    public static boolean hasStoragePermission(Context context) {
        int perm = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }
}
