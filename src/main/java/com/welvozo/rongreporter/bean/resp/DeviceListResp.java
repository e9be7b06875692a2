/*
 * Holds a DataBean that wraps a List of ListBean items, each with sixteen String fields and a
 * getter and setter per field; the outer class adds only the data field to BaseResp. The item
 * fields include names from both device detail responses, such as location and is_borrow from one
 * and audit_status and return_time from the other, but none of update_time, valid or remark. Only
 * ListBean is marked Serializable, so a single item can be serialized on its own while the list
 * holder and the response cannot.
 */
package com.welvozo.rongreporter.bean.resp;

import java.io.Serializable;
import java.util.List;

public class DeviceListResp extends BaseResp{

    /**
     * Null until setData is called, so getData().getList() needs a null check at each step.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * getList and setList pass the list reference through unchanged, so callers sharing it see
         * each other's edits. The field is null, not empty, until set.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Every field is a String, which is itself Serializable, so the whole item serializes.
         * With no serialVersionUID declared, Java derives one from the class shape, so adding or
         * removing a field makes items serialized earlier unreadable.
         */
        public static class ListBean implements Serializable {

            private String audit_status;
            /**
             * create_time and return_time stay unparsed strings.
             */
            private String create_time;
            private String creator_id;
            private String creator_name;
            private String desc;
            /**
             * Both id and equipment_id are kept, and nothing here ties one to the other.
             */
            private String equipment_id;
            private String id;
            /**
             * is_borrow, is_damage and is_return are Strings, so checks on them compare text, and
             * an unset one is null.
             */
            private String is_borrow;
            private String is_damage;
            private String is_return;
            private String location;
            private String qcode;
            private String return_time;
            private String type_id;
            private String type_name;
            private String type_number;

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

            public String getIs_borrow() {
                return is_borrow;
            }

            public String getIs_damage() {
                return is_damage;
            }

            public String getIs_return() {
                return is_return;
            }

            public String getLocation() {
                return location;
            }

            public String getQcode() {
                return qcode;
            }

            public String getReturn_time() {
                return return_time;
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

            public void setIs_borrow(String is_borrow) {
                this.is_borrow = is_borrow;
            }

            public void setIs_damage(String is_damage) {
                this.is_damage = is_damage;
            }

            public void setIs_return(String is_return) {
                this.is_return = is_return;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public void setQcode(String qcode) {
                this.qcode = qcode;
            }

            public void setReturn_time(String return_time) {
                this.return_time = return_time;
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
        }
    }
}
