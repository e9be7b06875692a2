/*
 * The filter options for resource lists: each data.list entry pairs a display name with its type
 * string, in server order. data and list may be null.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * The file types a resource list can be filtered by.
 */
public class FileTypesResp extends BaseResp{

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
         * One file type: display name and the type value sent back.
         */
        public static class ListBean {

            /**
             * name is only the label shown for the filter.
             */
            private String name;
            private String type;

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }
        }
    }
}
