/*
 * Holds a freshly issued device code with its QR image, both as strings inside DataBean.
 */
package com.welvozo.rongreporter.bean.resp;

/**
 * A new device code and its QR image.
 */
public class QrCodeResp extends BaseResp{

    /**
     * Null until assigned; check it before reading the code or image.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * img is the QR image URL, str the code as text.
     */
    public static class DataBean {

        private String img;
        private String str;

        public String getImg() {
            return img;
        }

        public String getStr() {
            return str;
        }
    }
}
