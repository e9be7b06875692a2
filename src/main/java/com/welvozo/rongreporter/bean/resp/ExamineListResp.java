/*
 * Holds a DataBean wrapping a List of ListBean items, each with nine String fields and a getter
 * and setter per field; the outer class adds only the data field to BaseResp. Unlike the items in
 * DeviceListResp, these items are not Serializable. All values stay raw text and read null until
 * set.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

public class ExamineListResp extends BaseResp{

    /**
     * Null until setData runs, so getData().getList() needs a null check at each step.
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
         * The same list reference is returned as was set, with no copy, and it is null rather than
         * empty when absent.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String admin_username;
            /**
             * create_time is unparsed text, so sorting items by time needs parsing first.
             */
            private String create_time;
            private String equipment_id;
            /**
             * file_dir_id and equipment_id are separate strings, each null when absent.
             */
            private String file_dir_id;
            private String id;
            private String module_name;
            /**
             * target_id and target_model are stored side by side as two independent strings;
             * nothing here checks that they agree.
             */
            private String target_id;
            private String target_model;
            private String title;

            public String getAdmin_username() {
                return admin_username;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getEquipment_id() {
                return equipment_id;
            }

            public String getFile_dir_id() {
                return file_dir_id;
            }

            public String getId() {
                return id;
            }

            public String getModule_name() {
                return module_name;
            }

            public String getTarget_id() {
                return target_id;
            }

            public String getTarget_model() {
                return target_model;
            }

            public String getTitle() {
                return title;
            }

            public void setAdmin_username(String admin_username) {
                this.admin_username = admin_username;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setEquipment_id(String equipment_id) {
                this.equipment_id = equipment_id;
            }

            public void setFile_dir_id(String file_dir_id) {
                this.file_dir_id = file_dir_id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setModule_name(String module_name) {
                this.module_name = module_name;
            }

            public void setTarget_id(String target_id) {
                this.target_id = target_id;
            }

            public void setTarget_model(String target_model) {
                this.target_model = target_model;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
