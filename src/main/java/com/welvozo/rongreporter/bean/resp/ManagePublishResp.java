/*
 * Wraps one page of releases for the release-management screen: the DataBean's list holds one
 * ListBean per release. Each row carries its id, cover, publish state, title, author name and
 * creation time, all as text.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * One page of releases for release management.
 */
public class ManagePublishResp extends BaseResp{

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
         * One release row; pic is its cover, is_app its publish state.
         */
        public static class ListBean {

            private String create_time;
            private String id;
            /**
             * Text rather than a number or boolean, so any state test must compare strings.
             */
            private String is_app;
            private String pic;
            private String title;
            private String username;

            public String getCreate_time() {
                return create_time;
            }

            public String getId() {
                return id;
            }

            public String getIs_app() {
                return is_app;
            }

            public String getPic() {
                return pic;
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
