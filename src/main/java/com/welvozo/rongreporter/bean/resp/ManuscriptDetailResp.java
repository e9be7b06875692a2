/*
 * Holds one DataBean of seventeen String fields plus a List<String> of files, each with a getter
 * and setter, and adds only that data field to BaseResp. Times, ids, statuses and settings are all
 * raw text that is null until set, with no parsing or validation here. It shares content, cover,
 * id, title, type_id, type_name and files with the DataBean in ClueDetailResp, but the two are
 * unrelated types, so code written for one cannot take the other.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

public class ManuscriptDetailResp extends BaseResp{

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

        private String column;
        private String content;
        private String cover;
        /**
         * department_id and department_name are independent; setting one leaves the other
         * unchanged.
         */
        private String department_id;
        private String department_name;
        /**
         * examine_btn and examine_status are separate strings, and status is a third, unrelated
         * field; none is derived from another.
         */
        private String examine_btn;
        private String examine_status;
        private String id;
        /**
         * oral_seeding_time, quasi_sowing_time and text_time are unparsed strings, so comparing or
         * ordering them needs parsing by the caller.
         */
        private String oral_seeding_time;
        /**
         * partake_u_ids is one String, not a list like files, so splitting it into parts is left
         * to the caller.
         */
        private String partake_u_ids;
        private String quasi_sowing_time;
        /**
         * speed_set is text, so any numeric use means parsing it first.
         */
        private String speed_set;
        private String status;
        private String text_time;
        private String title;
        private String type_id;
        private String type_name;
        /**
         * files is copied neither on set nor on get, so edits made through getFiles() alter this
         * bean. It is null rather than empty when unset.
         */
        private List<String> files;

        public String getColumn() {
            return column;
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

        public String getExamine_btn() {
            return examine_btn;
        }

        public String getExamine_status() {
            return examine_status;
        }

        public String getId() {
            return id;
        }

        public String getOral_seeding_time() {
            return oral_seeding_time;
        }

        public String getPartake_u_ids() {
            return partake_u_ids;
        }

        public String getQuasi_sowing_time() {
            return quasi_sowing_time;
        }

        public String getSpeed_set() {
            return speed_set;
        }

        public String getStatus() {
            return status;
        }

        public String getText_time() {
            return text_time;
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

        public List<String> getFiles() {
            return files;
        }

        public void setColumn(String column) {
            this.column = column;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDepartment_id(String department_id) {
            this.department_id = department_id;
        }

        public void setDepartment_name(String department_name) {
            this.department_name = department_name;
        }

        public void setExamine_btn(String examine_btn) {
            this.examine_btn = examine_btn;
        }

        public void setExamine_status(String examine_status) {
            this.examine_status = examine_status;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOral_seeding_time(String oral_seeding_time) {
            this.oral_seeding_time = oral_seeding_time;
        }

        public void setPartake_u_ids(String partake_u_ids) {
            this.partake_u_ids = partake_u_ids;
        }

        public void setQuasi_sowing_time(String quasi_sowing_time) {
            this.quasi_sowing_time = quasi_sowing_time;
        }

        public void setSpeed_set(String speed_set) {
            this.speed_set = speed_set;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setText_time(String text_time) {
            this.text_time = text_time;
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
