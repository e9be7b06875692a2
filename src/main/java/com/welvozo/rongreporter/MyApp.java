package com.welvozo.rongreporter;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

import io.rong.imkit.RongIM;

/**
 * The application: keeps the context for classes that have none and starts the libraries that
 * nothing else starts.
 */
public class MyApp extends Application {

    private static Context ctx;

    public static Context getCtx() {
        return ctx;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ctx = this;
        // Library manifests are not merged, so utilcode's own initializer does not run.
        Utils.init(this);
        RongIM.init(this);
    }
}
