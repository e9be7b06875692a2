/*
 * Wraps one page of notices: the response holds a DataBean whose list has one ListBean per notice.
 * Each row carries its id, title, content, creation time and a type code, all as strings.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * One page of notices.
 */
public class NoticeListResp extends BaseResp{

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
         * One notice; type "1" points to tasks and "2" to reviews.
         */
        public static class ListBean {

            private String content;
            private String create_time;
            private String id;
            private String title;
            /**
             * Text, so a check such as "1".equals(type) is needed rather than a numeric compare.
             */
            private String type;

            public String getContent() {
                return content;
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

            public String getType() {
                return type;
            }
        }
    }
}
