package com.nordedex.messengerlitev2.helper.api;

import b.b.f;
import b.b.t;

import com.nordedex.messengerlitev2.model.ArticleFeed;

public interface ContentService {

    /**
     * The key and publisher id are fixed in the path; the four annotated arguments are added under
     * the names given in their annotations.
     */
    @f(a = "content?key=YOUR_API_KEY&publisherId=YOUR_PUBLISHER_ID")
    b.b_2<ArticleFeed> getContent(@t(a = "userId") String userId,
                                  @t(a = "originCountryCode") String originCountryCode,
                                  @t(a = "limit") int limit,
                                  @t(a = "offset") int offset);
}
