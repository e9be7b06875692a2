/*
 * Holds a manuscript's saved values for refilling its edit form. DataBean groups the title,
 * content, cover and column with department and category, each given as a separate id and name,
 * plus the timing fields and the attached file names. Every field except files is a string, so
 * times and ids arrive unparsed and must be converted by the caller if needed.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * A manuscript as loaded into its edit form.
 */
public class ManuscriptEditDetailResp extends BaseResp{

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
     * Editable fields; files holds the server names of attached files.
     */
    public static class DataBean {

        private String column;
        private String content;
        private String cover;
        /**
         * Paired with department_name below; the id and the name are separate fields and are read
         * independently.
         */
        private String department_id;
        private String department_name;
        /**
         * The only list in the bean; it may be null, so check it before iterating.
         */
        private List<String> files;
        /**
         * Both time fields are text and are not parsed or checked here.
         */
        private String oral_seeding_time;
        /**
         * One string rather than a list, unlike files above.
         */
        private String partake_u_ids;
        private String quasi_sowing_time;
        private String speed_set;
        private String title;
        private String type_id;
        private String type_name;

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

        public List<String> getFiles() {
            return files;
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
