/*
 * The department picker answer: data.list pairs each department_id with its display name, both as
 * strings and in server order. Either data or list may be null.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * The department list.
 */
public class DepartmentListResp extends BaseResp{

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
         * One department.
         */
        public static class ListBean {

            private String department_id;
            /**
             * name is the text to show, and department_id is the value that identifies the
             * department.
             */
            private String name;

            public String getDepartment_id() {
                return department_id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
