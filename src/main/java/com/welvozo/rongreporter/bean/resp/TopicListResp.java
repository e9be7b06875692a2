/*
 * Wraps one page of topics: the response holds a DataBean whose list has one ListBean per topic.
 * Each row carries its id, title, cover, author name, creation time and audit status, all as
 * strings.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * One page of topics.
 */
public class TopicListResp extends BaseResp{

    /**
     * Null until assigned; check it before reading the list.
     */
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
         * One topic row; audit_status runs "1" to "4".
         */
        public static class ListBean {

            private String audit_status;
            private String cover;
            /**
             * Spelled create_time, like the manuscript rows and unlike created_time in
             * FormsListResp.
             */
            private String create_time;
            private String id;
            private String title;
            private String username;

            public String getAudit_status() {
                return audit_status;
            }

            public String getCover() {
                return cover;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
