/*
 * Holds one DataBean of fourteen String fields with a getter and setter each, and adds only that
 * data field to BaseResp. Times, ids and flags are all kept as raw text with no parsing or
 * validation, and every field reads null until set. It shares names such as qcode and type_number
 * with DeviceDetail_type3_4_5_Resp but is a separate, unrelated type, and only it has location,
 * is_borrow, is_damage, type_id and type_name.
 */
package com.welvozo.rongreporter.bean.resp;

public class DeviceDetail_type1_2_Resp  extends BaseResp{

    /**
     * Null until setData runs, so check getData() for null before reaching into its fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built without an enclosing response object.
     */
    public static class DataBean {

        /**
         * create_time and update_time are plain strings, so sorting or comparing them means
         * parsing them first.
         */
        private String create_time;
        private String creator_id;
        private String creator_name;
        private String desc;
        private String id;
        /**
         * is_borrow, is_damage and valid are Strings rather than booleans, so checks on them
         * compare text, and an unset one is null.
         */
        private String is_borrow;
        private String is_damage;
        private String location;
        private String qcode;
        /**
         * type_id, type_name and type_number are set independently; none is derived from another.
         */
        private String type_id;
        private String type_name;
        private String type_number;
        private String update_time;
        private String valid;

        public String getCreate_time() {
            return create_time;
        }

        public String getCreator_id() {
            return creator_id;
        }

        public String getCreator_name() {
            return creator_name;
        }

        public String getDesc() {
            return desc;
        }

        public String getId() {
            return id;
        }

        public String getIs_borrow() {
            return is_borrow;
        }

        public String getIs_damage() {
            return is_damage;
        }

        public String getLocation() {
            return location;
        }

        public String getQcode() {
            return qcode;
        }

        public String getType_id() {
            return type_id;
        }

        public String getType_name() {
            return type_name;
        }

        public String getType_number() {
            return type_number;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getValid() {
            return valid;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setCreator_id(String creator_id) {
            this.creator_id = creator_id;
        }

        public void setCreator_name(String creator_name) {
            this.creator_name = creator_name;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_borrow(String is_borrow) {
            this.is_borrow = is_borrow;
        }

        public void setIs_damage(String is_damage) {
            this.is_damage = is_damage;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setQcode(String qcode) {
            this.qcode = qcode;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public void setType_number(String type_number) {
            this.type_number = type_number;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setValid(String valid) {
            this.valid = valid;
        }
    }
}
