/*
 * Holds one DataBean of thirteen String fields and a List<String>, each behind a plain getter and
 * setter, and adds only that data field to BaseResp. Ids, statuses and button values are all kept
 * as text with no parsing or checking, so any number or state test is done by the caller on the
 * raw string. Nothing is initialised, so each getter returns null until its setter runs.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

public class ClueDetailResp extends BaseResp{

    /**
     * Null until setData is called, so a chain such as getData().getTitle() needs a null check on
     * getData() first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static, so it is created without any enclosing ClueDetailResp instance.
     */
    public static class DataBean {

        /**
         * Each _btn value and its matching _status value are stored separately; setting one never
         * changes the other.
         */
        private String choose_subject_btn;
        private String choose_subject_status;
        private String contact_user_address;
        private String contact_user_name;
        private String contact_user_phone;
        private String content;
        private String cover;
        private String id;
        private String task_btn;
        private String task_status;
        private String title;
        /**
         * type_id and type_name are independent strings; nothing here keeps them consistent.
         */
        private String type_id;
        private String type_name;
        /**
         * Neither setFiles nor getFiles copies the list, so edits made through the returned list
         * also change this bean's files.
         */
        private List<String> files;

        public String getChoose_subject_btn() {
            return choose_subject_btn;
        }

        public String getChoose_subject_status() {
            return choose_subject_status;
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

        public String getId() {
            return id;
        }

        public String getTask_btn() {
            return task_btn;
        }

        public String getTask_status() {
            return task_status;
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

        /**
         * Returns null, not an empty list, when no files were ever set.
         */
        public List<String> getFiles() {
            return files;
        }

        public void setChoose_subject_btn(String choose_subject_btn) {
            this.choose_subject_btn = choose_subject_btn;
        }

        public void setChoose_subject_status(String choose_subject_status) {
            this.choose_subject_status = choose_subject_status;
        }

        public void setContact_user_address(String contact_user_address) {
            this.contact_user_address = contact_user_address;
        }

        public void setContact_user_name(String contact_user_name) {
            this.contact_user_name = contact_user_name;
        }

        public void setContact_user_phone(String contact_user_phone) {
            this.contact_user_phone = contact_user_phone;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTask_btn(String task_btn) {
            this.task_btn = task_btn;
        }

        public void setTask_status(String task_status) {
            this.task_status = task_status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public void setFiles(List<String> files) {
            this.files = files;
        }
    }
}
