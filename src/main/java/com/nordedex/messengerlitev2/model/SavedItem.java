package com.nordedex.messengerlitev2.model;

import com.nordedex.messengerlitev2.helper.SiteManager;

import java.io.Serializable;

public class SavedItem implements Serializable {
    private String url;
    private String title;
    private String note;
    private Boolean saved = false;

    public SavedItem() {

    }

    public SavedItem(String url, String title, String note) {
        this.url = url;
        this.title = title;
        this.note = note;
        // The saved flag is read from SiteManager once, at construction, and does not follow later
        // changes. The no-arg constructor leaves it false.
        saved = SiteManager.get.isEnabled(url);
    }

    public String getUrl() {
        return url;
    }

    public void setSaved(Boolean saved) {
        this.saved = saved;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public Boolean isSaved() {
        return saved;
    }
}
