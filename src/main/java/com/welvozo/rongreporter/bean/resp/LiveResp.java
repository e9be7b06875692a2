/*
 * Wraps one page of live broadcasts: the response holds a DataBean whose list has one ListBean per
 * broadcast. Each row's cover, creation time, push address, title and owner name are all text.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * One page of live broadcasts.
 */
public class LiveResp extends BaseResp{

    /**
     * Null until assigned, so check getData before reading the list.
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
         * One broadcast; src is its push address.
         */
        public static class ListBean {

            private String cover;
            /**
             * Spelled create_time, unlike created_time in FormsListResp; each row type keeps its
             * own spelling.
             */
            private String create_time;
            private String src;
            private String title;
            private String username;

            public String getCover() {
                return cover;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getSrc() {
                return src;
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
