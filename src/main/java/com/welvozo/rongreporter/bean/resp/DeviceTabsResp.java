/*
 * The device tab answer: each data.list entry gives a tab title and the type string that selects
 * the list its page shows. data and list may be null, so callers check both.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * The device tabs.
 */
public class DeviceTabsResp extends BaseResp{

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
         * One tab: type is the list type its page shows ("1".."5"), name its title.
         */
        public static class ListBean {

            /**
             * type is kept as a string, so comparisons against it need text such as "1", not
             * numbers.
             */
            private String type;
            private String name;

            public String getType() {
                return type;
            }

            public String getName() {
                return name;
            }
        }
    }
}
