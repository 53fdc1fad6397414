/*
 * Holds the package-to-AppInfo map that InstalledAppsLoader fills in the background. startLoad
 * starts a new loader unless one is running; that loader replaces the whole map through setApps
 * and then broadcasts actionLoadFinish.
 */
package com.nordedex.messengerlitev2.helper;

import android.os.AsyncTask;

import com.nordedex.messengerlitev2.model.AppInfo;

import java.util.HashMap;
import java.util.Map;

public enum InstalledAppsCache {
    get;
    public static String actionLoadFinish = "action_load_install_finish";
    private Map<String, AppInfo> apps =new HashMap<>();
    private InstalledAppsLoader loadTask =new InstalledAppsLoader();
    public void startLoad(){
        // An AsyncTask runs only once, so each load uses a new instance; the initial one is still
        // pending, so the first call also replaces it.
        if (loadTask.getStatus() != AsyncTask.Status.RUNNING){
            loadTask =new InstalledAppsLoader();
            loadTask.execute();
        }
    }

    public void setApps(Map<String, AppInfo> apps) {
        this.apps = apps;
    }
    public Boolean isEmpty(){
        return apps.isEmpty();
    }

    public Map<String, AppInfo> getApps() {
        return apps;
    }
}
