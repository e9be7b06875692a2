/*
 * Holds one page of clue rows in data.list. Every row field, including id and is_edit, is a string
 * exactly as the server sent it. Callers must check data and list for null before iterating.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * One page of clues.
 */
public class ClueListResp extends BaseResp{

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
         * One clue row; is_edit "1" allows editing.
         */
        public static class ListBean {

            private String cover;
            /**
             * create_time is kept as the server's text; nothing here parses it.
             */
            private String create_time;
            private String id;
            /**
             * This is a string, not a boolean: a null value, like any text other than "1", does
             * not allow editing.
             */
            private String is_edit;
            private String title;
            private String username;

            public String getCover() {
                return cover;
            }

            public String getCreate_time() {
                return create_time;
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
