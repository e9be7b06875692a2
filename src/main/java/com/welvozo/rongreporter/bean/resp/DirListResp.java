/*
 * The directory answer: data.list holds the children of one directory, each with a dir_id and a
 * display name as strings. data and list may be null.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * The sub-directories of one resource directory.
 */
public class DirListResp extends BaseResp{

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
         * One directory.
         */
        public static class ListBean {

            /**
             * dir_id identifies the directory; name is only its label.
             */
            private String dir_id;
            private String name;

            public String getDir_id() {
                return dir_id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
