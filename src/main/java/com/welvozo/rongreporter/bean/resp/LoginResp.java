/*
 * Holds the login answer: DataBean carries the signed-in user's identity and tokens as plain
 * strings, exposed through getters only.
 */
package com.welvozo.rongreporter.bean.resp;

/**
 * Answer to login: the signed-in user's id, token, chat token, name and avatar.
 */
public class LoginResp extends BaseResp{

    /**
     * Null until assigned, so check it before reading any login field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The signed-in user; every field is text.
     */
    public static class DataBean {

        private String headimg;
        /**
         * A separate value from user_token below; each getter returns only its own field.
         */
        private String rongcloud_token;
        private String user_id;
        private String user_token;
        private String username;

        public String getHeadimg() {
            return headimg;
        }

        public String getRongcloud_token() {
            return rongcloud_token;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_token() {
            return user_token;
        }

        public String getUsername() {
            return username;
        }
    }
}
