/*
 * An installed app with its label, package name, icon, a selection flag and an open count.
 * Instances have a natural order, alphabetical by label, so a list of them can be sorted directly.
 */
package com.nordedex.messengerlitev2.model;

import android.graphics.drawable.Drawable;

public class AppInfo implements Comparable {
    private String label;
    private String packageName;
    private Drawable icon;
    private boolean selected;
    private int openCount;

    /**
     * String.compareTo is case-sensitive, so uppercase letters sort before lowercase ("Zoom"
     * before "app"). Both labels must be set.
     */
    public int compareByLabel(AppInfo compare) {
        return this.label.compareTo(compare.label);
    }


    public void setOpenCount(int openCount) {
        this.openCount = openCount;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getOpenCount() {
        return openCount;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Raw Comparable: the argument is cast to AppInfo, so comparing with any other type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object obj) {
        return compareByLabel((AppInfo) obj);
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }
}
