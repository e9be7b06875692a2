/*
 * This is the only response whose entries have setters, which lets a caller build an extra
 * category with its own id and name and add it next to the server's entries. data and list may
 * still be null.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * The device categories.
 */
public class DeviceTypeListResp extends BaseResp{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds list, a plain mutable list that callers insert into; it may be null.
     */
    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One category; callers also build one by hand for "all devices".
         */
        public static class ListBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /**
             * Nothing here checks the values, so a hand-built entry can carry any id, including
             * null.
             */
            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
