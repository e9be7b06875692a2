/*
 * Holds the decoded answer for opening a running order in its edit screen. The outer object wraps
 * one DataBean, which pairs the ordered draft list with a header object carrying the order's
 * title. Only the DataBean can be replaced, through setData; the nested types have getters alone,
 * so callers can read drafts and title but cannot change them through this class.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * A running order as loaded into its edit screen.
 */
public class FormsEditResp extends BaseResp{

    /**
     * Null until assigned, so callers of getData must allow for an answer that carried no payload.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * draft_list holds the drafts in order, tandeminfo the order's title.
     */
    public static class DataBean {

        /**
         * Kept in the order received; it may be null, so check it before iterating.
         */
        private List<DraftListBean> draft_list;
        private TandeminfoBean tandeminfo;

        public List<DraftListBean> getDraft_list() {
            return draft_list;
        }

        public TandeminfoBean getTandeminfo() {
            return tandeminfo;
        }

        /**
         * One draft in the order; id is what publishing sends back.
         */
        public static class DraftListBean {

            private String content;
            private String cover;
            private String id;
            private String title;

            public String getContent() {
                return content;
            }

            public String getCover() {
                return cover;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * The order's title.
         */
        public static class TandeminfoBean {

            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
