/*
 * Lists the users near a map position: each ListBean carries a name, an avatar and a position as
 * two coordinate strings. Nothing here converts the coordinates, so a caller must parse them
 * before placing a marker.
 */
package com.welvozo.rongreporter.bean.resp;

import java.util.List;

/**
 * Users near a map position.
 */
public class MapUsersResp extends BaseResp{

    /**
     * Null until assigned; check it before reading the list.
     */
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
         * One user; latiude (server spelling) and longitude are decimal text.
         */
        public static class ListBean {

            private String headimg;
            /**
             * A string, so it must be parsed, for instance with Double.parseDouble, before use as
             * a number; a malformed or null value would throw at that point.
             */
            private String latiude;
            private String longitude;
            private String username;

            public String getHeadimg() {
                return headimg;
            }

            public String getLatiude() {
                return latiude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
