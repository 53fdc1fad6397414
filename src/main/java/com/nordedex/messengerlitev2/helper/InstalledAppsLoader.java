/*
 * Builds the map of launchable apps in the background. On a worker thread it queries every
 * activity in the launcher category and sorts the results by display name. It then makes one
 * AppInfo for each package, with label, package name, icon and a zero open count. The finished map
 * replaces InstalledAppsCache's map. On the main thread, a broadcast with actionLoadFinish tells
 * listeners the data is ready.
 */
package com.nordedex.messengerlitev2.helper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.nordedex.messengerlitev2.App;
import com.nordedex.messengerlitev2.model.AppInfo;
import com.nordedex.messengerlitev2.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class InstalledAppsLoader extends AsyncTask<Void, Void, Void> {

    private void loadInstalledApps() {
        Map<String, AppInfo> apps = new HashMap<>();
        PackageManager packageManager = App.getContext().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<ResolveInfo> pkgAppsList = (ArrayList<ResolveInfo>) packageManager.queryIntentActivities(mainIntent, 0);
        // The HashMap drops this order. Sorting only decides which launcher activity is kept when
        // a package has several: the later one by name.
        Collections.sort(pkgAppsList, new ResolveInfo.DisplayNameComparator(packageManager));
        for (int i = 0; i < pkgAppsList.size(); i++) {
            ResolveInfo resolveInfo = pkgAppsList.get(i);
            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
            AppInfo appInfo =new AppInfo();
            appInfo.setLabel(AppUtils.getAppLabel(App.getContext(), packageName));
            appInfo.setPackageName(packageName);
            appInfo.setIcon(AppUtils.getAppIcon(App.getContext(), packageName));
            appInfo.setOpenCount(0);
            // Keyed by package, so an app with several launcher activities ends up as a single
            // entry.
            apps.put(packageName, appInfo);
        }
        // The cache map is swapped in whole from the background thread.
        InstalledAppsCache.get.setApps(apps);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        loadInstalledApps();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the UI thread after doInBackground; the broadcast carries no extras.
        App.getContext().sendBroadcast(new Intent().setAction(InstalledAppsCache.actionLoadFinish));
    }
}
