package com.welvozo.rongreporter.callback;

/**
 * Callback of a file download. Nothing in the app downloads files yet.
 */
public interface DownloadCallback {
    /**
     * 开始下载
     */
    void onStart();

    /**
     * 下载进度
     *
     * @param progress
     */
    void onProgress(int progress);

    /**
     * 下载完成
     *
     * @param path
     */
    void onFinish(String path);

    /**
     * 下载失败
     *
     * @param msg
     */
    void onFailure(String msg);
}
