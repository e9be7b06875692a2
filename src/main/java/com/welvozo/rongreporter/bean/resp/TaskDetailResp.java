/*
 * Holds everything a task's detail screen shows in one answer. DataBean joins three independent
 * parts: the task record, its hand-over log in order, and a top-level list of material URLs. Any
 * part may be null while the others are present, so each list needs a null check before it is
 * iterated or sized. Every scalar value, statuses included, is a string.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * One task with its hand-over log and uploaded material.
 */
public class TaskDetailResp extends BaseResp{

    /**
     * Null until assigned; check it before reading task, log or media.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * task is the task itself, task_log its assignments and media the material URLs.
     */
    public static class DataBean {

        /**
         * Material URLs at the top level, separate from the files list inside TaskBean; the two
         * are never merged here.
         */
        private List<String> media;
        private TaskBean task;
        /**
         * One TaskLogBean per assignment step, kept in the order received.
         */
        private List<TaskLogBean> task_log;

        public List<String> getMedia() {
            return media;
        }

        public TaskBean getTask() {
            return task;
        }

        public List<TaskLogBean> getTask_log() {
            return task_log;
        }

        /**
         * The task's fields; files holds its attachment URLs.
         */
        public static class TaskBean {

            /**
             * The three contact fields are separate strings; none is validated or combined here.
             */
            private String contact_user_address;
            private String contact_user_name;
            private String contact_user_phone;
            private String content;
            private String cover;
            private List<String> files;
            /**
             * A separate text state from status below; neither is derived from the other in this
             * class.
             */
            private String finish_status;
            private String status;
            private String title;
            private String type_name;

            public String getContact_user_address() {
                return contact_user_address;
            }

            public String getContact_user_name() {
                return contact_user_name;
            }

            public String getContact_user_phone() {
                return contact_user_phone;
            }

            public String getContent() {
                return content;
            }

            public String getCover() {
                return cover;
            }

            public List<String> getFiles() {
                return files;
            }

            public String getFinish_status() {
                return finish_status;
            }

            public String getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public String getType_name() {
                return type_name;
            }
        }

        /**
         * One assignment step; status "1" assign, "2" reassign, "3" transfer.
         */
        public static class TaskLogBean {

            private String create_time;
            private String creator_name;
            /**
             * The user the step was directed to, kept apart from creator_name, who made the step.
             */
            private String designate_user_name;
            private String status;

            public String getCreate_time() {
                return create_time;
            }

            public String getCreator_name() {
                return creator_name;
            }

            public String getDesignate_user_name() {
                return designate_user_name;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
