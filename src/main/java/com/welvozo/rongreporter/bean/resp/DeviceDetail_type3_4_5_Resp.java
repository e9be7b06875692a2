/*
 * Holds one DataBean of fourteen String fields with matching getters and setters, and adds only
 * that data field to BaseResp. Every value, including audit_status, is_return and the time fields,
 * is stored as raw text and is null until its setter runs. Unlike DeviceDetail_type1_2_Resp, it
 * carries equipment_id, audit_status, is_return, remark and return_time, and it has no type_id,
 * type_name or location.
 */
package com.welvozo.rongreporter.bean.resp;

public class DeviceDetail_type3_4_5_Resp extends BaseResp{

    /**
     * Null until setData is called, so callers check getData() before using its fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so no enclosing response instance is needed to create it.
     */
    public static class DataBean {

        /**
         * audit_status is text, so any state test compares strings; a status that was never set
         * reads as null.
         */
        private String audit_status;
        private String create_time;
        private String creator_id;
        private String creator_name;
        private String desc;
        /**
         * equipment_id and id are separate fields, and nothing here links or checks one against
         * the other.
         */
        private String equipment_id;
        private String id;
        /**
         * is_return and valid are Strings rather than booleans, so checks on them are text
         * comparisons.
         */
        private String is_return;
        private String qcode;
        private String remark;
        /**
         * return_time, create_time and update_time are all unparsed strings, so ordering them
         * needs parsing by the caller.
         */
        private String return_time;
        private String type_number;
        private String update_time;
        private String valid;

        public String getAudit_status() {
            return audit_status;
        }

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

        public String getEquipment_id() {
            return equipment_id;
        }

        public String getId() {
            return id;
        }

        public String getIs_return() {
            return is_return;
        }

        public String getQcode() {
            return qcode;
        }

        public String getRemark() {
            return remark;
        }

        public String getReturn_time() {
            return return_time;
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

        public void setAudit_status(String audit_status) {
            this.audit_status = audit_status;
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

        public void setEquipment_id(String equipment_id) {
            this.equipment_id = equipment_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_return(String is_return) {
            this.is_return = is_return;
        }

        public void setQcode(String qcode) {
            this.qcode = qcode;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setReturn_time(String return_time) {
            this.return_time = return_time;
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
