/*
 * Holds one topic for its detail screen. DataBean carries the title, content, cover, contact
 * details, department and category names, the attached files and two button flags. Everything
 * except files is a string, so the flags must be compared as text.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * One topic as shown on its detail screen.
 */
public class TopicDetailResp extends BaseResp{

    /**
     * Null until assigned, so check getData before filling the screen.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Topic fields and button flags, all text except files.
     */
    public static class DataBean {

        /**
         * One of two independent button flags; this and task_btn_status are read separately and
         * neither sets the other.
         */
        private String btn_status;
        private String contact_user_address;
        private String contact_user_name;
        private String contact_user_phone;
        private String content;
        private String cover;
        /**
         * Only the department name is carried here, with no id.
         */
        private String department_name;
        /**
         * May be null; check it before iterating.
         */
        private List<String> files;
        private String task_btn_status;
        private String title;
        private String type_name;

        public String getBtn_status() {
            return btn_status;
        }

        public String getContact_user_address() {
            return contact_user_address;
        }

        public String getContact_user_name() {
            return contact_user_name;
        }

        public String getContact_user_phone() {
            return contact_user_phone;
        }

        public String getContent() {
            return content;
        }

        public String getCover() {
            return cover;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public List<String> getFiles() {
            return files;
        }

        public String getTask_btn_status() {
            return task_btn_status;
        }

        public String getTitle() {
            return title;
        }

        public String getType_name() {
            return type_name;
        }
    }
}
