/*
 * Holds the category list for the publish and edit forms: each TypesBean is one id with its
 * display name, both as text.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * The category list used by the publish and edit forms.
 */
public class TypeListResp extends BaseResp{

    /**
     * Null until assigned; check it before reading types.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds types; it may be null as well as empty.
     */
    public static class DataBean {

        private List<TypesBean> types;

        public List<TypesBean> getTypes() {
            return types;
        }

        /**
         * One category.
         */
        public static class TypesBean {

            /**
             * Kept as text and paired with name below as one id and label entry.
             */
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
