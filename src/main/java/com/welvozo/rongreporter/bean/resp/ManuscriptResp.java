/*
 * Carries the manuscripts that can be put into a running order; each ListBean is just an id and a
 * title, both as text.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * The manuscripts that can be put into a running order.
 */
public class ManuscriptResp extends BaseResp{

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
         * One manuscript: id and title.
         */
        public static class ListBean {

            /**
             * Text id, returned as held; pass it on unchanged.
             */
            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
