/*
 * The answer listing possible assignees: data.list pairs each user_id with a username, both as
 * strings and in server order. data and list may be null, and nothing here gives them a default.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * The users a task can be assigned to.
 */
public class DesignateUserListResp extends BaseResp{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds list; it may be null as well as empty.
     */
    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One assignable user.
         */
        public static class ListBean {

            /**
             * user_id identifies the assignee; username is only for display.
             */
            private String user_id;
            private String username;

            public String getUser_id() {
                return user_id;
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
