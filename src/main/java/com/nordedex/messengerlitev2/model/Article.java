/*
 * A news article mapped from JSON by Gson. @SerializedName gives each field's JSON key. @Expose
 * marks fields for Gson setups that read only exposed fields. Fields whose keys are absent keep
 * their defaults.
 */
package com.nordedex.messengerlitev2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Article {
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("summary")
    private String summary;
    /**
     * The JSON key contentSourceDisplay maps to contentSource. The Java name can change freely,
     * but the annotation string must keep matching the key.
     */
    @Expose
    @SerializedName("contentSourceDisplay")
    private String contentSource;
    @Expose
    @SerializedName("images")
    private ArticleFeed.ArticleImages images;
    /**
     * This is a boxed Long, so it stays null when the key is missing. AppUtils.timeAgo reads such
     * a value as seconds and multiplies it by 1000.
     */
    @Expose
    @SerializedName("publishedAt")
    private Long publishedAt;
    /**
     * These lists start null and stay null, not empty, when their key is absent.
     */
    @Expose
    @SerializedName("categories")
    private List<String> categories = null;
    @Expose
    @SerializedName("categoriesEnglish")
    private List<String> categoriesEnglish = null;
    @Expose
    @SerializedName("countries")
    private List<String> countries = null;
    @Expose
    @SerializedName("tags")
    private List<String> tags = null;
    @Expose
    @SerializedName("contentURL")
    private String contentUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public String getContentSource() {
        return contentSource;
    }

    public ArticleFeed.ArticleImages getImages() {
        return images;
    }

    public Long getPublishedAt() {
        return publishedAt;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
