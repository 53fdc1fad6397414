/*
 * Builds content API clients from one lazily created Retrofit instance that uses Gson to map JSON
 * responses.
 */
package com.nordedex.messengerlitev2.helper.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MediaApiFactory{

    private static Retrofit retrofit;

    private static Retrofit buildRetrofit(String baseUrl) {
        // The base URL is used only on the first call; later calls return the cached instance
        // whatever URL they pass.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static ContentService getContentService(){
        return buildRetrofit(System.getProperty("contentApi.baseUrl", "https://contentapi.celltick.com/mediaApi/v1.0/"))
                .create(ContentService.class);
    }
}
