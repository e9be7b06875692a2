/*
 * Holds a task's saved values for refilling its edit form. DataBean carries title, content, cover,
 * contact details, department and assignee ids, category id and name, the attachment names, and
 * the live flag with its stream address. All fields except files are strings, so ids and flags
 * arrive unparsed.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * A task as loaded into its edit form.
 */
public class TaskEditDetailResp extends BaseResp{

    /**
     * Null until assigned, so check getData before filling the form.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Editable fields; is_live "2" marks a live task whose stream is src.
     */
    public static class DataBean {

        private String contact_user_address;
        private String contact_user_name;
        private String contact_user_phone;
        private String content;
        private String cover;
        /**
         * Only the department id is carried, with no name field, unlike the manuscript edit form.
         */
        private String department_id;
        /**
         * An id as text; nothing here looks up the matching user.
         */
        private String designate_user_id;
        /**
         * List of attachment names; it may be null, so check it before iterating.
         */
        private List<String> files;
        private String is_live;
        private String src;
        private String title;
        private String type_id;
        private String type_name;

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

        public String getDepartment_id() {
            return department_id;
        }

        public String getDesignate_user_id() {
            return designate_user_id;
        }

        public List<String> getFiles() {
            return files;
        }

        public String getIs_live() {
            return is_live;
        }

        public String getSrc() {
            return src;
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
