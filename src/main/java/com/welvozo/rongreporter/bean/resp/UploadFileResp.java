/*
 * Holds the answer to a file upload: DataBean carries the server key of the stored file as one
 * string.
 */
package com.welvozo.rongreporter.bean.resp;

/**
 * Answer to a file upload: the server key of the stored file.
 */
public class UploadFileResp extends BaseResp{

    /**
     * Null until assigned; check it before reading keyurl.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * keyurl is the stored file's server key.
     */
    public static class DataBean {

        private String keyurl;

        public String getKeyurl() {
            return keyurl;
        }
    }
}
