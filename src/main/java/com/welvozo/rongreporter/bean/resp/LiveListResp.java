/*
 * Carries the live streams a task can be linked to: each ListBean pairs a display title with the
 * stream's src address, both as text.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * The live streams a task can be linked to.
 */
public class LiveListResp extends BaseResp{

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
         * One live stream: its title and stream address.
         */
        public static class ListBean {

            /**
             * Returned exactly as held; no format check is made here.
             */
            private String src;
            private String title;

            public String getSrc() {
                return src;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
