/*
 * Declares the Retrofit call that fetches one page of an ArticleFeed from the content endpoint,
 * sending the user, origin country, page size (limit) and start position (offset) as query
 * parameters.
 */
package com.nordedex.messengerlitev2.helper.api;

import com.nordedex.messengerlitev2.model.ArticleFeed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ContentService {

    @GET("content?key=YOUR_API_KEY&publisherId=YOUR_PUBLISHER_ID")
    Call<ArticleFeed> getContent(@Query("userId") String userId,
                                  @Query("originCountryCode") String originCountryCode,
                                  @Query("limit") int limit,
                                  @Query("offset") int offset);
}
