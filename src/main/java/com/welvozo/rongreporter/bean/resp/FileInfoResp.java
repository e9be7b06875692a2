/*
 * Holds one DataBean of twenty-three String fields, each with a getter and setter, and adds only
 * that data field to BaseResp. There is no id field. Sizes, durations, times and statuses are all
 * raw text, so any arithmetic, ordering or state test must first parse or compare strings in the
 * caller. Several values come in pairs that are stored independently, and nothing here derives one
 * from the other or keeps them in step.
 */
package com.welvozo.rongreporter.bean.resp;

public class FileInfoResp extends BaseResp{

    /**
     * Null until setData is called, so check getData() before reading its fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String address;
        /**
         * audit_status is text, so status checks compare strings.
         */
        private String audit_status;
        private String create_time;
        private String dir_name;
        /**
         * create_time, record_time and update_time each have an f_ counterpart; all six are
         * separate strings that may differ or be null independently.
         */
        private String f_create_time;
        private String f_record_time;
        private String f_update_time;
        /**
         * file_type and type are two distinct fields, and setting either leaves the other
         * unchanged.
         */
        private String file_type;
        private String join_user;
        /**
         * key_word and join_user are single strings, not lists, so any splitting is done by the
         * caller.
         */
        private String key_word;
        private String name;
        /**
         * ratio is held as text; no split or numeric conversion happens here.
         */
        private String ratio;
        private String record_time;
        private String remark;
        /**
         * size and video_duration are strings, so Long.parseLong on a null or non-numeric value
         * throws NumberFormatException; callers must guard before converting.
         */
        private String size;
        /**
         * source_url and url are stored separately, and neither is built from the other.
         */
        private String source_url;
        /**
         * str_transcode_status and transcode_status are independent strings, so updating one does
         * not refresh the other.
         */
        private String str_transcode_status;
        /**
         * Nothing here extracts suffix from name, so the two can disagree.
         */
        private String suffix;
        private String transcode_status;
        private String type;
        private String update_time;
        private String url;
        private String video_duration;

        public String getAddress() {
            return address;
        }

        public String getAudit_status() {
            return audit_status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDir_name() {
            return dir_name;
        }

        public String getF_create_time() {
            return f_create_time;
        }

        public String getF_record_time() {
            return f_record_time;
        }

        public String getF_update_time() {
            return f_update_time;
        }

        public String getFile_type() {
            return file_type;
        }

        public String getJoin_user() {
            return join_user;
        }

        public String getKey_word() {
            return key_word;
        }

        public String getName() {
            return name;
        }

        public String getRatio() {
            return ratio;
        }

        public String getRecord_time() {
            return record_time;
        }

        public String getRemark() {
            return remark;
        }

        public String getSize() {
            return size;
        }

        public String getSource_url() {
            return source_url;
        }

        public String getStr_transcode_status() {
            return str_transcode_status;
        }

        public String getSuffix() {
            return suffix;
        }

        public String getTranscode_status() {
            return transcode_status;
        }

        public String getType() {
            return type;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getUrl() {
            return url;
        }

        public String getVideo_duration() {
            return video_duration;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAudit_status(String audit_status) {
            this.audit_status = audit_status;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDir_name(String dir_name) {
            this.dir_name = dir_name;
        }

        public void setF_create_time(String f_create_time) {
            this.f_create_time = f_create_time;
        }

        public void setF_record_time(String f_record_time) {
            this.f_record_time = f_record_time;
        }

        public void setF_update_time(String f_update_time) {
            this.f_update_time = f_update_time;
        }

        public void setFile_type(String file_type) {
            this.file_type = file_type;
        }

        public void setJoin_user(String join_user) {
            this.join_user = join_user;
        }

        public void setKey_word(String key_word) {
            this.key_word = key_word;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }

        public void setRecord_time(String record_time) {
            this.record_time = record_time;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setSource_url(String source_url) {
            this.source_url = source_url;
        }

        public void setStr_transcode_status(String str_transcode_status) {
            this.str_transcode_status = str_transcode_status;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public void setTranscode_status(String transcode_status) {
            this.transcode_status = transcode_status;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVideo_duration(String video_duration) {
            this.video_duration = video_duration;
        }
    }
}
