/*
 * Builds the single OkHttpClient that the app's Retrofit services share. getOkHttpClient creates
 * it on first call with 60-second connect, read and write timeouts, a HeaderInterceptor, the
 * shared disk cache from HttpCache and, in debug builds only, a body-level logging interceptor;
 * ProgressManager then wraps the builder before the build. Later calls return the same client.
 */
package com.welvozo.rongreporter.g.api;

import cn.net.bhb.base.log.LogUtil;

import com.welvozo.rongreporter.net.http.interceptor.HeaderInterceptor;
import com.welvozo.rongreporter.net.http.interceptor.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import me.jessyan.progressmanager.ProgressManager;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class HttpClientProvider {
    private HttpClientProvider() {

    }

    private static HttpClientProvider instance;

    public static HttpClientProvider getInstance() {
        if (instance == null) {
            synchronized (HttpClientProvider.class) {
                if (instance == null) {
                    instance = new HttpClientProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Initialized when the singleton is constructed, so the cache folder exists before any client
     * is built.
     */
    private final Cache cache = HttpCache.getInstance().getCache();

    private OkHttpClient client;

    public OkHttpClient getOkHttpClient() {
        try {
            if (client == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .addInterceptor(new HeaderInterceptor(0))
                        .cache(cache)
                        .retryOnConnectionFailure(true);
                if (LogUtil.isDebug) {
                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor("okhttp");
                    interceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
                    interceptor.setColorLevel(Level.INFO);
                    builder.addInterceptor(interceptor);
                }

                client = ProgressManager.getInstance().with(builder).build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return client;
    }
}
