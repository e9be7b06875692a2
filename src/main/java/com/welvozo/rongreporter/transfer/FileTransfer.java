/*
 * Uploads files as multipart form requests to ApiHosts.fileHost through ReporterApi. Each file is
 * sent as an octet-stream part named "file", and single-file uploads add a "requireSingle" part
 * set to "1". The callback-based uploadFile wraps the body in ProgressRequestBody so the given
 * UploadCallback sees progress, then subscribes that callback directly with results delivered on
 * the Android main thread. The listener-based methods hand the Single to ResponseHandler and
 * forward its success or error message to an UploadListener.
 */
package com.welvozo.rongreporter.transfer;

import android.annotation.SuppressLint;

import com.welvozo.rongreporter.bean.resp.UploadFileResp;
import com.welvozo.rongreporter.api.ApiHosts;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.upload.ProgressRequestBody;
import com.welvozo.rongreporter.upload.UploadCallback;
import com.welvozo.rongreporter.common.ResponseHandler;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 用于处理文件传输
 */

public class FileTransfer {
    /**
     * Receives the outcome of the listener-based uploads; onError gets only the message that
     * ResponseHandler passes, not the Throwable.
     */
    public static interface UploadListener {
        void onSuccess(UploadFileResp resp);

        void onError(String msg);
    }

    @SuppressLint("CheckResult")
    public static UploadCallback uploadFile(File file, UploadCallback<UploadFileResp> uploadCallback) {
        RequestBody rb = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(rb, uploadCallback);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), progressRequestBody);
        MultipartBody.Part requireSinglePart = MultipartBody.Part.createFormData("requireSingle", "1");
        RetrofitProvider.getServiceByHost(ApiHosts.fileHost).uploadFile(filePart, requireSinglePart).observeOn(AndroidSchedulers.mainThread()).subscribe(uploadCallback);
        // Returns the argument itself, so the caller can keep a handle to the subscribed callback.
        return uploadCallback;
    }

    /**
     * This is an instance method, unlike the two single-file uploads. An empty list makes build
     * throw, because OkHttp requires a multipart body to have at least one part.
     */
    public void uploadMultiFile(List<File> files, UploadListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            // 没有判断file的类型
            RequestBody rb = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            builder.addFormDataPart("file", file.getName(), rb);
        }
        MultipartBody requestBody = builder.build();
        Single<UploadFileResp> call = RetrofitProvider.getServiceByHost(ApiHosts.fileHost).uploadMultiFile(requestBody);
        ResponseHandler.request(call, new ResponseHandler.Callback<UploadFileResp>() {
            @Override
            public void onError(Throwable throwable, String msg) {
                listener.onError(msg);
            }

            @Override
            public void onSuccess(UploadFileResp uploadFileResp) {
                listener.onSuccess(uploadFileResp);
            }
        });
    }

    /**
     * Sends the same form as the callback overload but without progress reporting, through a
     * ReporterApi method that takes the whole body.
     */
    public static void uploadFile(File file, UploadListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // 没有判断file的类型
        RequestBody rb = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        builder.addFormDataPart("file", file.getName(), rb).addFormDataPart("requireSingle", "1");
        MultipartBody requestBody = builder.build();
        Single<UploadFileResp> call = RetrofitProvider.getServiceByHost(ApiHosts.fileHost).uploadFile(requestBody);
        ResponseHandler.request(call, new ResponseHandler.Callback<UploadFileResp>() {
            @Override
            public void onError(Throwable throwable, String msg) {
                listener.onError(msg);
            }

            @Override
            public void onSuccess(UploadFileResp uploadFileResp) {
                listener.onSuccess(uploadFileResp);

            }
        });
    }
}
