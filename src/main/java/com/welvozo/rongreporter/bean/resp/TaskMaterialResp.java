/*
 * Holds the server paths of the material already uploaded for a task, in a single list inside
 * DataBean.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * The material already uploaded for a task.
 */
public class TaskMaterialResp extends BaseResp{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * files holds the server paths of the material.
     */
    public static class DataBean {

        /**
         * May be null; check it before iterating.
         */
        private List<String> files;

        public List<String> getFiles() {
            return files;
        }
    }
}
