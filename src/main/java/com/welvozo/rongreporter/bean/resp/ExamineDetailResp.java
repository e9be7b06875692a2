/*
 * Holds one DataBean of nine String fields with a getter and setter each, and adds only that data
 * field to BaseResp. Every value is raw text that is null until set, and nothing here converts or
 * checks it.
 */
package com.welvozo.rongreporter.bean.resp;

public class ExamineDetailResp extends BaseResp{

    /**
     * Null until setData runs, so check getData() before reading its fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String create_time;
        private String id;
        /**
         * is_show_btn is a String rather than a boolean, so any test on it compares text, and an
         * unset value is null.
         */
        private String is_show_btn;
        /**
         * level is stored as text, so comparing two levels as strings would put "10" before "9";
         * numeric ordering needs parsing.
         */
        private String level;
        private String module_name;
        private String remark;
        /**
         * status_name is held alone, with no separate status code in this bean.
         */
        private String status_name;
        private String title;
        private String user_name;

        public String getCreate_time() {
            return create_time;
        }

        public String getId() {
            return id;
        }

        public String getIs_show_btn() {
            return is_show_btn;
        }

        public String getLevel() {
            return level;
        }

        public String getModule_name() {
            return module_name;
        }

        public String getRemark() {
            return remark;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getTitle() {
            return title;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_show_btn(String is_show_btn) {
            this.is_show_btn = is_show_btn;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setModule_name(String module_name) {
            this.module_name = module_name;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }
}
