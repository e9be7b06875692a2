/*
 * Wraps one page of meetings: the response holds a DataBean whose list has one ListBean per
 * meeting. Each row carries the meeting id, title, creator id, creator name and creation time, all
 * as text.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * One page of meetings.
 */
public class MeetingResp extends BaseResp{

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
         * One meeting; id is the room number.
         */
        public static class ListBean {

            private String create_time;
            /**
             * Kept apart from username: this field holds the creator's id, while username is a
             * separate text field.
             */
            private String creator_id;
            private String id;
            private String title;
            private String username;

            public String getCreate_time() {
                return create_time;
            }

            public String getCreator_id() {
                return creator_id;
            }

            public String getId() {
                return id;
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
