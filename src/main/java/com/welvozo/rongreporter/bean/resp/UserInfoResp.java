/*
 * Holds the current user's profile: DataBean carries the name, avatar, department name and role
 * name, all as strings.
 */
package com.welvozo.rongreporter.bean.resp;

/**
 * The current user's profile: name, avatar, department and role.
 */
public class UserInfoResp extends BaseResp{

    /**
     * Null until assigned; check it before reading the profile.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Profile fields, all text.
     */
    public static class DataBean {

        private String department_name;
        private String headimg;
        private String role_name;
        private String username;

        public String getDepartment_name() {
            return department_name;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getRole_name() {
            return role_name;
        }

        public String getUsername() {
            return username;
        }
    }
}
