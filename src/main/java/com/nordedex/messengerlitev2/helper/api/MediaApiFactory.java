package com.nordedex.messengerlitev2.helper.api;

import b.s;

public class MediaApiFactory{

    private static s retrofit;

    /**
     * The first call fixes the base URL; later calls return the cached instance and ignore the
     * argument. Not synchronized.
     */
    private static s buildRetrofit(String baseUrl) {
        if (retrofit == null) {
            retrofit = new s.a_2()
                    .a(baseUrl)
                    .a(b.a.a.a_2.a())
                    .a();
        }
        return retrofit;
    }

    public static ContentService getContentService(){
        // Every ContentService shares this one cached instance.
        return buildRetrofit("https://contentapi.celltick.com/mediaApi/v1.0/")
                .a(ContentService.class);
    }
}
