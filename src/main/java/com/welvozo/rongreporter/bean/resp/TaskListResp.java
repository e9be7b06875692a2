/*
 * Wraps one page of tasks: the response holds a DataBean whose list has one ListBean per task.
 * Each row carries its id, title, cover, creator name, creation time and status, all as strings.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * One page of tasks.
 */
public class TaskListResp extends BaseResp{

    /**
     * Null until assigned; check it before reading the list.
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
         * One task row; status runs "1" to "3".
         */
        public static class ListBean {

            private String cover;
            private String create_time;
            /**
             * Only the creator's name is carried; the row holds no creator id.
             */
            private String creator_name;
            private String id;
            /**
             * Text, so compare it with equals against the expected string.
             */
            private String status;
            private String title;

            public String getCover() {
                return cover;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getCreator_name() {
                return creator_name;
            }

            public String getId() {
                return id;
            }

            public String getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
