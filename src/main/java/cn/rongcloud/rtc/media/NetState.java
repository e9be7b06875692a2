/*
 * Network type: none, Wi-Fi, or mobile data (2G/3G/4G).
 */
package cn.rongcloud.rtc.media;

public enum NetState {
    /**
     * the state of net
     */
    NONE,

    WIFI,   //wifi

    MOBILE  //4g/3g/2g
}
