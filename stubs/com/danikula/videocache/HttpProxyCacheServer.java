// Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served by any registry), which
// MyApp.getProxy hands out: a local proxy that caches videos while they play. Here nothing is
// cached and getProxyUrl hands back the url it is given, so the player streams it directly.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    /**
     * No local proxy is started here, unlike the library's constructor, which opens a local server
     * socket for playback.
     */
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
