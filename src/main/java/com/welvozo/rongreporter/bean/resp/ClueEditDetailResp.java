/*
 * The answer that loads a clue or topic into its edit form: data carries the stored values, and
 * department and type each come as both an id and a display name. Every DataBean field is a string
 * except files, which is a list; any of them may be null when the answer leaves it out.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * A clue or topic as loaded into its edit form.
 */
public class ClueEditDetailResp extends BaseResp{

    /**
     * data may be null, and nothing here guards against that, so check isSuccess and null before
     * reading it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Editable fields; files holds the server names of attached files.
     */
    public static class DataBean {

        private String contact_user_address;
        private String contact_user_name;
        private String contact_user_phone;
        private String content;
        /**
         * cover is a separate single value and is not one of the names in files.
         */
        private String cover;
        private String department_id;
        private String department_name;
        private List<String> files;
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

        public String getDepartment_name() {
            return department_name;
        }

        public List<String> getFiles() {
            return files;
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
