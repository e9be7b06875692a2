/*
 * Lazily creates one shared OkHttp disk cache of 8 MB in a "mycache" folder under the app's
 * external cache directory. getInstance builds the singleton with double-checked locking, and its
 * constructor makes the folder; getCache then creates the Cache over that folder on first call and
 * returns the same object afterwards.
 */
package com.welvozo.rongreporter.g.api;

import com.welvozo.rongreporter.MyApp;

import java.io.File;

import okhttp3.Cache;

public class HttpCache {
    private static File cacheDir;
    /**
     * 8 * 1024 * 1024 = 8,388,608 bytes, the most the Cache keeps on disk.
     */
    private static long cacheSize = 8 * 1024 * 1024;//8M

    private HttpCache() {
        cacheDir = new File(MyApp.getCtx().getExternalCacheDir(), "mycache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    private static HttpCache instance;

    public static HttpCache getInstance() {
        if (instance == null) {
            synchronized (HttpCache.class) {
                if (instance == null) {
                    instance = new HttpCache();
                }
            }
        }
        return instance;
    }

    private Cache cache;

    public Cache getCache() {
        if (cache == null) {
            cache = new Cache(cacheDir, cacheSize);
        }
        return cache;
    }
}
