/*
 * Tracks which installed launcher apps are shown, how often each was opened, and a date string per
 * package. Three string maps hold this data and are kept as JSON in the default shared
 * preferences. loadAll must run first, because every getter reads only memory. incrementOpenCount,
 * setDate, addShown and removeShown change memory only until saveAll writes all three maps.
 * getApps and getVisibleApps take the shared AppInfo objects from InstalledAppsCache, write each
 * one's shown flag and open count onto it, and recompute totalOpens. getVisibleApps also sorts by
 * opens and adds a placeholder after every sixth app.
 */
package com.nordedex.messengerlitev2.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.text.TextUtils;

import com.cyratra.android.utils.SdkDetailsHelper;
import com.nordedex.messengerlitev2.App;
import com.nordedex.messengerlitev2.model.AppInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum AppUsageTracker {
    get;
    /**
     * Package name to open count, kept as a decimal string and stored under "openCount".
     */
    private Map<String, String> openCounts = new HashMap<>();
    /**
     * Only the keys are checked; addShown stores each package as its own value.
     */
    private Map<String, String> shown = new HashMap<>();
    private Map<String, String> dates = new HashMap<>();
    /**
     * Sum of all open counts, hidden apps included. The two list getters recompute it and
     * incrementOpenCount bumps it; it is never written to preferences.
     */
    private int totalOpens = 0;

    /**
     * Orders by open count in descending order, so the most-opened apps come first.
     */
    private static int compareByOpens(AppInfo a, AppInfo b) {
        if (a.getOpenCount() > b.getOpenCount()) {
            return -1;
        } else if (a.getOpenCount() < b.getOpenCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * An empty or absent preference leaves the current map as is; otherwise the parsed map
     * replaces the field. loadDates and loadShown do the same with "mapDate" and "mapShow".
     */
    private void loadOpenCounts(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("openCount", "");
        if (!TextUtils.isEmpty(json)) {
            openCounts.clear();
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            openCounts = gson.fromJson(json, type);
        }
    }

    private void loadDates(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("mapDate", "");
        if (!TextUtils.isEmpty(json)) {
            dates.clear();
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            dates = gson.fromJson(json, type);
        }
    }

    private void loadShown(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("mapShow", "");
        if (!TextUtils.isEmpty(json)) {
            shown.clear();
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            shown = gson.fromJson(json, type);
        }
    }

    /**
     * On API 19 and above asks Telephony for the default SMS package. On older releases takes the
     * first activity that handles the MMS/SMS view type, or null when none resolves;
     * getDefaultApps skips a null result.
     */
    private String findDefaultSms(Context context) {
        String smsPackage;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            smsPackage = Telephony.Sms.getDefaultSmsPackage(context);
        } else {
            Intent intent = (new Intent(Intent.ACTION_VIEW)).addCategory(Intent.CATEGORY_DEFAULT).setType("vnd.android-dir/mms-sms");
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
            if (activities != null && !activities.isEmpty()) {
                smsPackage = activities.get(0).activityInfo.packageName;
            } else {
                smsPackage = null;
            }
        }

        return smsPackage;
    }

    private void saveOpenCounts() {
        Gson gson = new Gson();
        String json = gson.toJson(openCounts);
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("openCount", json).apply();
    }

    private void saveDates() {
        Gson gson = new Gson();
        String json = gson.toJson(dates);
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("mapDate", json).apply();
    }

    private void saveShown() {
        Gson gson = new Gson();
        String json = gson.toJson(shown);
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("mapShow", json).apply();
    }

    /**
     * Overwrites the selected flag and open count on the shared cached AppInfo objects and
     * recomputes totalOpens from the counts.
     */
    public ArrayList<AppInfo> getApps() {
        ArrayList<AppInfo> selectedApps = new ArrayList<>();
        // Reset first, so the loop's sum does not add onto an earlier total.
        totalOpens = 0;
        Map<String, AppInfo> apps = InstalledAppsCache.get.getApps();
        // Every cached app is returned, shown or not, in HashMap iteration order.
        for (String pkg : apps.keySet()) {
            AppInfo info = apps.get(pkg);
            info.setSelected(isShown(pkg));
            info.setOpenCount(getOpenCount(pkg));
            selectedApps.add(info);
            totalOpens += info.getOpenCount();
        }
        return selectedApps;
    }

    public void loadAll(Context context) {
        loadShown(context);
        loadOpenCounts(context);
        loadDates(context);
    }

    public void incrementOpenCount(String pkg) {
        // Example: a stored "4" becomes "5" and totalOpens grows by one; the change is lost unless
        // saveAll runs.
        int openCount = getOpenCount(pkg) + 1;
        openCounts.put(pkg, "" + openCount);
        totalOpens++;
    }

    public void setDate(String pkg, String date) {
        dates.put(pkg, date);
    }

    public int getOpenCount(String pkg) {
        // A missing package counts as zero; a stored value that is not a decimal integer makes
        // parseInt throw NumberFormatException.
        if (!openCounts.isEmpty() && openCounts.containsKey(pkg)) {
            return Integer.parseInt(openCounts.get(pkg));
        }
        return 0;
    }

    public ArrayList<AppInfo> getVisibleApps() {
        ArrayList<AppInfo> selectedApps = new ArrayList<AppInfo>();
        totalOpens = 0;
        Map<String, AppInfo> apps = InstalledAppsCache.get.getApps();
        for (String pkg : apps.keySet()) {
            AppInfo info = apps.get(pkg);
            info.setSelected(isShown(pkg));
            info.setOpenCount(getOpenCount(pkg));
            totalOpens += info.getOpenCount();
            if (info.isSelected()) {
                selectedApps.add(info);
            }
        }
        // Sorted with the most opens first; Collections.sort is stable, so ties keep map iteration
        // order.
        Collections.sort(selectedApps, (a, b) -> compareByOpens(a, b));
        // Placeholders are added only when at least six apps are visible. Example: 13 apps give a
        // list of 15, with one after the 6th app and one after the 12th; 5 apps are returned
        // unsorted by position only, with no placeholder.
        if (selectedApps.size() / 6 > 0) {
            ArrayList<AppInfo> apps2 = new ArrayList<>();
            int i = 0;
            for (AppInfo item : selectedApps) {
                i++;
                apps2.add(item);
                if (i % 6 == 0) {
                    // A bare AppInfo labelled "native", with no package name or icon set, placed
                    // between real apps.
                    AppInfo adsItem =new AppInfo();
                    adsItem.setLabel("native");
                    apps2.add(adsItem);
                }
            }
            return apps2;
        }
        return selectedApps;
    }

    public int getTotalOpens() {
        // Holds the value from the last list getter plus any incrementOpenCount calls since then.
        return totalOpens;
    }

    public String getDate(String pkg) {
        // Null for a package with no date set.
        return dates.get(pkg);
    }

    public Boolean isShown(String pkg) {
        // True only for packages added through addShown or loaded from "mapShow".
        return !shown.isEmpty() && shown.containsKey(pkg);
    }

    /**
     * Each map is written in its own apply() edit.
     */
    public void saveAll() {
        saveShown();
        saveOpenCounts();
        saveDates();
    }

    public void removeShown(String app) {
        shown.remove(app);
    }

    /*
        check first show app
     */
    public boolean isFirstShow() {
        // True only on the first call after install or a data clear. False is written at once, so
        // every later call returns false.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        Boolean result = pref.getBoolean("isFirstShow", true);
        pref.edit().putBoolean("isFirstShow", false).apply();
        return result;
    }

    public ArrayList<String> getDefaultApps() {
        // A fixed list of package names. The default SMS app and the default browser are added
        // after it when found, so the same package can appear twice.
        ArrayList<String> apps = new ArrayList<>();
        apps.add("com.facebook.katana");
        apps.add("com.facebook.orca");
        apps.add("com.twitter.android");
        apps.add("com.google.android.apps.tachyon");
        apps.add("com.whatsapp");
        apps.add("com.instagram.android");
        apps.add("com.snapchat.android");
        apps.add("com.viber.voip");
        apps.add("com.kakao.talk");
        apps.add("jp.naver.line.android");
        apps.add("com.zing.zalo");
        apps.add("com.tencent.mm");
        apps.add("com.google.android.apps.messaging");
        apps.add("com.jb.gosms");
        apps.add("com.concentriclivers.mms.com.android.mms");
        apps.add("fr.slvn.mms");
        apps.add("com.android.mms");
        apps.add("com.sonyericsson.conversations");
        String smsApp = findDefaultSms(App.getContext());
        if (smsApp != null) {
            apps.add(smsApp);
        }
        String browserApp = SdkDetailsHelper.getDefaultBrowser(App.getContext());
        if (browserApp != null) {
            apps.add(browserApp);
        }
        return apps;
    }

    public void addShown(String pkg) {
        // Adding a package that is already present changes nothing.
        shown.put(pkg, pkg);
    }
}
