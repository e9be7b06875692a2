// Stand-in for the ProgressManager library (not served by any registry): no progress listener is
// registered anywhere in this app, so the client is handed back as it is.
package me.jessyan.progressmanager;

import okhttp3.OkHttpClient;

public class ProgressManager {

    private static final ProgressManager INSTANCE = new ProgressManager();

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    /**
     * The real with adds its progress interceptor to the builder, but none is added here.
     */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder;
    }
}
