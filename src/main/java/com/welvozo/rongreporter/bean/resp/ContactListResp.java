/*
 * The address-book answer: data.list holds one entry per account, with username, phone,
 * department_name and headimg, all strings. data and list may each be null, so callers check both
 * before binding rows.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * The contact list.
 */
public class ContactListResp extends BaseResp{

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
         * One account of the address book.
         */
        public static class ListBean {

            private String department_name;
            private String headimg;
            private String phone;
            private String username;

            public String getDepartment_name() {
                return department_name;
            }

            public String getHeadimg() {
                return headimg;
            }

            public String getPhone() {
                // phone is free text; no format is enforced here.
                return phone;
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
