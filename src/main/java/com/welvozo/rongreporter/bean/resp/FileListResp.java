/*
 * One page of files: each data.list row carries file_id and file_dir_id, which identify the file
 * and its directory, plus image, name and dir_name for display. All fields are strings, and data
 * and list may be null.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * One page of resource files.
 */
public class FileListResp extends BaseResp{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds list; it may be null as well as empty.
     */
    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One file: thumbnail, name, directory and the ids that open it.
         */
        public static class ListBean {

            private String dir_name;
            private String file_dir_id;
            private String file_id;
            /**
             * image is kept exactly as sent; nothing here loads or checks it.
             */
            private String image;
            private String name;

            public String getDir_name() {
                return dir_name;
            }

            public String getFile_dir_id() {
                return file_dir_id;
            }

            public String getFile_id() {
                return file_id;
            }

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }
        }
    }
}
