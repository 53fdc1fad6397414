/*
 * The top-level Gson model for a feed response: articles under the "content" key, plus the nested
 * image classes Article points to.
 */
package com.nordedex.messengerlitev2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleFeed {
    @Expose
    @SerializedName("content")
    private List<Article> content = null;

    public List<Article> getContent() {
        return content;
    }

    /**
     * Follows the JSON path images.mainImageThumbnail.url to reach an article's thumbnail address.
     */
    public class ArticleImages {
        @Expose
        @SerializedName("mainImageThumbnail")
        private Thumbnail mainImageThumbnail;

        public Thumbnail getMainImageThumbnail() {
            return mainImageThumbnail;
        }

        public class Thumbnail {
            @Expose
            @SerializedName("url")
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
