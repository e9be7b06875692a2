/*
 * Rebuilds every outgoing request with two headers. header() replaces any value of the same name,
 * so these override an Accept or Cache-Control set by the caller.
 */
package com.welvozo.rongreporter.net.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common request headers: JSON answers, and a cache max-age in seconds (0: always ask
 * the server).
 */
public class HeaderInterceptor implements Interceptor {

    private final int maxAge;

    /**
     * The value is written into the header as given; with 60 the header reads max-age=60.
     */
    public HeaderInterceptor(int maxAge) {
        this.maxAge = maxAge;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("Cache-Control", "max-age=" + maxAge)
                .build();
        return chain.proceed(request);
    }
}
