/*
 * Wraps one page of running-order rows: the response holds a DataBean whose list has one ListBean
 * per order. Every row value, including the audit status and the edit flag, is kept as text, so
 * any test on them compares strings rather than numbers.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * One page of running orders.
 */
public class FormsListResp extends BaseResp{

    /**
     * Null until assigned; check it before reaching for the list.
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
         * One running order row; note created_time, not create_time.
         */
        public static class ListBean {

            /**
             * Text, not a number; compare it with equals against the expected string.
             */
            private String audit_status;
            private String created_time;
            private String id;
            /**
             * A text flag rather than a boolean, so any check of it must compare strings.
             */
            private String is_edit;
            private String title;
            private String username;

            public String getAudit_status() {
                return audit_status;
            }

            public String getCreated_time() {
                return created_time;
            }

            public String getId() {
                return id;
            }

            public String getIs_edit() {
                return is_edit;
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
