/*
 * Turns an RxJava Single into two callback methods and switches delivery to the Android main
 * thread before either method runs.
 */
package com.welvozo.rongreporter.common;

import com.welvozo.rongreporter.bean.resp.BaseResp;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Runs a request and hands its result to the callback on the main thread. A failed request, or an
 * answer the server marks as failed, goes to onError with the reason.
 */
public class ResponseHandler {

    public interface Callback<T> {
        void onSuccess(T t);

        void onError(Throwable throwable, String msg);
    }

    public static <T> void request(Single<T> call, Callback<T> callback) {
        call.observeOn(AndroidSchedulers.mainThread()).subscribe(t -> {
            // Only results that are a BaseResp are checked; any other type goes straight to
            // onSuccess. A failed BaseResp is wrapped in an IllegalStateException that carries the
            // server's message, so both error paths share one signature.
            if (t instanceof BaseResp && !((BaseResp) t).isSuccess()) {
                String msg = ((BaseResp) t).getMsg();
                callback.onError(new IllegalStateException(msg), msg);
            } else {
                callback.onSuccess(t);
            }
        }, throwable -> callback.onError(throwable, throwable.getMessage()));
    }
}
