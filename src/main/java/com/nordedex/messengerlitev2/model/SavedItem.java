/*
 * A serializable site entry holding a name, an icon name, an address and whether the site is
 * saved.
 */
package com.nordedex.messengerlitev2.model;

import com.nordedex.messengerlitev2.helper.SiteManager;

import java.io.Serializable;

public class SavedItem implements Serializable {
    private String name;
    private String iconName;
    private String address;
    private Boolean saved = false;

    /**
     * Leaves saved false and every other field null.
     */
    public SavedItem() {

    }

    public SavedItem(String name, String iconName, String address) {
        this.name = name;
        this.iconName = iconName;
        this.address = address;
        // saved is read from SiteManager once, keyed by name. A later setName does not refresh it.
        saved = SiteManager.get.isEnabled(name);
    }

    public String getName() {
        return name;
    }

    public void setSaved(Boolean saved) {
        this.saved = saved;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconName() {
        return iconName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public Boolean isSaved() {
        return saved;
    }
}
