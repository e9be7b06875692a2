/*
 * Supplies ReporterApi service proxies that use the shared OkHttpClient, an RxJava2 call adapter
 * running calls on the io scheduler, and Gson conversion. getService reuses one Retrofit per base
 * URL from the retrofits map, keyed by ApiHosts.host, while getServiceByHost builds a fresh
 * Retrofit on every call.
 */
package com.welvozo.rongreporter.g.api;

import com.welvozo.rongreporter.api.ApiHosts;
import com.welvozo.rongreporter.api.ReporterApi;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {
    private RetrofitProvider() {

    }
    /**
     * Retrofit instances keyed by the exact base URL string; nothing here removes entries.
     */
    HashMap<String,Retrofit> retrofits = new HashMap();

    private static RetrofitProvider instance;
    private Retrofit createRetrofit(String baseUrl){
        if(retrofits.get(baseUrl)!=null){
            return retrofits.get(baseUrl);
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        retrofits.put(baseUrl,retrofit);
        return retrofit;
    }
    public static RetrofitProvider getInstance() {
        if (instance == null) {
            synchronized (RetrofitProvider.class) {
                if (instance == null) {
                    instance = new RetrofitProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Fetched once when the singleton is built; createRetrofit hands this same client to every
     * cached Retrofit.
     */
    private final OkHttpClient client = HttpClientProvider.getInstance().getOkHttpClient();

    public static ReporterApi getService() {
        return getInstance().createRetrofit(ApiHosts.host).create(ReporterApi.class);
    }

    public static ReporterApi getServiceByHost(String host) {
        // Bypasses the retrofits map, so each call makes a new Retrofit, though it still uses the
        // shared client.
        return new Retrofit.Builder()
                .baseUrl(host)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create())
                .client(HttpClientProvider.getInstance().getOkHttpClient())
                .build().create(ReporterApi.class);
    }
}
