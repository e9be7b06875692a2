/*
 * RxJava observer behind one upload. It keeps the subscription so the upload can be disposed,
 * sorts each emitted item into success or failure, and exposes the disposal state to
 * ProgressRequestBody, which then skips progress.
 */
package com.welvozo.rongreporter.upload;

import com.welvozo.rongreporter.bean.resp.BaseResp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Callback of one upload: subscribed to the upload request, and told of the bytes sent by
 * ProgressRequestBody. An answer the server marks as failed goes to onUpLoadFail like a failed
 * request. cancelReq drops the request; after it no callback is called.
 */
public abstract class UploadCallback<T> implements Observer<T> {

    /**
     * Null until onSubscribe runs, so cancelReq before subscription does nothing and isCancelled
     * stays false.
     */
    private Disposable disposable;

    /** Percent of the file sent, 0–100, on the main thread. */
    public abstract void onProgress(int progress);

    public abstract void onUpLoadSuccess(T t);

    public abstract void onUpLoadFail(Throwable e);

    public void cancelReq() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    boolean isCancelled() {
        return disposable != null && disposable.isDisposed();
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
        // Only BaseResp answers are inspected; an item of any other type always counts as success.
        if (t instanceof BaseResp && !((BaseResp) t).isSuccess()) {
            onUpLoadFail(new IllegalStateException(((BaseResp) t).getMsg()));
        } else {
            onUpLoadSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        onUpLoadFail(e);
    }

    /**
     * Nothing to do, since the result was already delivered in onNext.
     */
    @Override
    public void onComplete() {
    }
}
