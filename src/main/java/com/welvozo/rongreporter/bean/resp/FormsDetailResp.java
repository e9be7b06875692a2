/*
 * The order detail answer: data holds draft_list in order, each draft with a title, content and
 * cover, and a tandeminfo header with the order title and two button flags. The flags are strings,
 * not booleans. Any part, including data, may be null.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * One running order: its drafts and its header.
 */
public class FormsDetailResp extends BaseResp{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * draft_list holds the drafts in order, tandeminfo the order's title and button flags.
     */
    public static class DataBean {

        /**
         * The list keeps the server's order; nothing here sorts it.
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
         * One draft in the order.
         */
        public static class DraftListBean {

            private String content;
            private String cover;
            private String title;

            public String getContent() {
                return content;
            }

            public String getCover() {
                return cover;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * Title and submit-button flags, all text.
         */
        public static class TandeminfoBean {

            /**
             * These are two independent strings, one for clicking and one for showing, so each one
             * must be checked on its own.
             */
            private String btn_is_click;
            private String btn_is_show;
            private String title;

            public String getBtn_is_click() {
                return btn_is_click;
            }

            public String getBtn_is_show() {
                return btn_is_show;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
