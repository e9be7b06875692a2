/*
 * Sets the static context in onCreate before the libraries start. It also builds one shared
 * video-cache proxy from the application context the first time it is asked for.
 */
package com.welvozo.rongreporter;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.danikula.videocache.HttpProxyCacheServer;

import io.rong.imkit.RongIM;

/**
 * The application: keeps the context for classes that have none and starts the libraries that
 * nothing else starts.
 */
public class MyApp extends Application {

    private static Context ctx;
    private static HttpProxyCacheServer proxy;

    public static Context getCtx() {
        return ctx;
    }

    /** The video-cache proxy, made on first use. */
    public static HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null) {
            // Using getApplicationContext keeps the static proxy from holding on to the caller's
            // activity.
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getCtx returns null until this line has run.
        ctx = this;
        // Library manifests are not merged, so utilcode's own initializer does not run.
        Utils.init(this);
        RongIM.init(this);
    }
}
