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
         * One tab; no field of it is read yet.
         */
        public static class ListBean {
        }
    }
}
