/*
 * Retrofit GET whose full address is given per call through @Url, and whose body is parsed into
 * PageNewsfeed.
 */
package com.vt.speedtest.rest;

import com.vt.speedtest.objects.PageNewsfeed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiInterface {

    @GET
    Call<PageNewsfeed> getPageNews(@Url String url);
}
