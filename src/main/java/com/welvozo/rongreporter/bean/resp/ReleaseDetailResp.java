/*
 * Holds one release for its detail and edit screens. DataBean carries title, content and cover,
 * department and category each as an id with a name, and two display flags. The flags are ints
 * while everything else is text.
 */
package com.welvozo.rongreporter.bean.resp;

/**
 * One release as shown on its detail and edit screens.
 */
public class ReleaseDetailResp extends BaseResp{

    /**
     * Null until assigned, so check getData before filling either screen.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Release fields; is_show and is_click are numbers, compared with 1 and 2.
     */
    public static class DataBean {

        private String content;
        private String cover;
        private String department_id;
        private String department_name;
        /**
         * Declared int, unlike the text fields around it; if never assigned it stays 0, which
         * equals neither 1 nor 2.
         */
        private int is_click;
        private int is_show;
        private String title;
        private String type_id;
        private String type_name;

        public String getContent() {
            return content;
        }

        public String getCover() {
            return cover;
        }

        public String getDepartment_id() {
            return department_id;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public int getIs_click() {
            return is_click;
        }

        public int getIs_show() {
            return is_show;
        }

        public String getTitle() {
            return title;
        }

        public String getType_id() {
            return type_id;
        }

        public String getType_name() {
            return type_name;
        }
    }
}
