/*
 * Holds codec and audio settings for the RTC layer. setCodecConfig fills them in from a key/value
 * map, the getters read them back, and release restores the defaults. The codec flags and color
 * values live in static fields, so they are shared across the whole process, while the OpenSL ES
 * flag belongs to the single instance that getInstance hands out. getMediaCodecInfo forwards to
 * RTCCodecInfo for a JSON dump of the device's codecs.
 */
package cn.rongcloud.rtc.utils.debug;

import cn.rongcloud.rtc.utils.FinLog;

import java.util.Iterator;
import java.util.Map;

public class RTCDevice{
    private static final String TAG = "RTCDevice";
    private boolean blacklistDeviceForOpenSLESUsage = true;
    private static boolean highProfile = true;
    private static boolean hwEncode = true;
    private static boolean hwDecode = true;
    private static boolean isTexture = true;
    /**
     * Color values stay 0 until a config supplies them, and release sets them back to 0.
     */
    private static int enCodeColor;
    private static int deCodeColor;

    private RTCDevice() {
    }

    /**
     * Keys that setCodecConfig accepts; enCodeColor and deCodeColor expect Integer values, and the
     * other keys expect Boolean values.
     */
    public static class CodecCofig {
        public static final String highProfile = "highProfile";
        public static final String hwEncode = "hwEncode";
        public static final String hwDecode = "hwDecode";
        public static final String enCodeColor = "enCodeColor";
        public static final String deCodeColor = "deCodeColor";
        public static final String isTexture = "isTexture";
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is created
     * lazily, and JVM class initialization makes that creation happen exactly once.
     */
    private static class SingleHolder {
        static RTCDevice rtcDevice = new RTCDevice();
    }

    public static RTCDevice getInstance() {
        return SingleHolder.rtcDevice;
    }

    /**
     * Applies each recognised entry to the matching static field; keys not listed in CodecCofig
     * are ignored, and a null or empty map leaves every setting untouched.
     */
    public void setCodecConfig(Map<String, Object> config) {
        if (config == null || config.size() == 0) {
            return;
        }

        Iterator<Map.Entry<String, Object>> iterator = config.entrySet().iterator();
        // A value of the wrong type throws ClassCastException, and a null value throws
        // NullPointerException when unboxed. Both are swallowed here, which ends the loop: entries
        // already visited keep their new values and later ones are skipped. Which entries come
        // later depends on the map's iteration order.
        try {
            while (iterator.hasNext()){
                Map.Entry<String, Object> item = iterator.next();
                String key = item.getKey();
                switch (key){
                    case CodecCofig.highProfile:
                        highProfile = (Boolean) item.getValue();
                        break;
                    case CodecCofig.hwDecode:
                        hwDecode = (Boolean) item.getValue();
                        break;
                    case CodecCofig.hwEncode:
                        hwEncode = (Boolean) item.getValue();
                        break;
                    case CodecCofig.enCodeColor:
                        enCodeColor = (Integer) item.getValue();
                        break;
                    case CodecCofig.deCodeColor:
                        deCodeColor = (Integer) item.getValue();
                        break;
                    case CodecCofig.isTexture:
                        isTexture = (Boolean) item.getValue();
                }
            }
        } catch (Exception e) {
        }
        // Logs the resulting settings whether or not the loop finished.
        FinLog.i(TAG,"highProfile :"+highProfile+" , hwEncode :"+hwEncode+" , hwDecode :"+hwDecode+" , enCodeColor :"
                +enCodeColor+" , deCodeColor :"+deCodeColor+" , isTexture :"+isTexture);
    }

    public String getMediaCodecInfo() {
        return RTCCodecInfo.getMediaCodecInfo();
    }

    public boolean isTexture() {
        return isTexture;
    }

    public int getEnCodeColor() {
        return enCodeColor;
    }

    public int getDeCodeColor() {
        return deCodeColor;
    }

    public boolean isHwEncode() {
        return hwEncode;
    }

    public boolean isHwDecode() {
        return hwDecode;
    }

    public boolean isHighProfile() {
        return highProfile;
    }

    public boolean isBlacklistDeviceForOpenSLESUsage() {
        return blacklistDeviceForOpenSLESUsage;
    }

    public void setBlacklistDeviceForOpenSLESUsage(boolean blacklistDeviceForOpenSLESUsage) {
        FinLog.i(TAG, "blacklistDeviceForOpenSLESUsage :" + blacklistDeviceForOpenSLESUsage);
        this.blacklistDeviceForOpenSLESUsage = blacklistDeviceForOpenSLESUsage;
    }

    /**
     * Resets every setting, static or not, to the value its field starts with.
     */
    public void release(){
        blacklistDeviceForOpenSLESUsage = true;
        highProfile = true;
        hwEncode = true;
        hwDecode = true;
        isTexture = true;
        enCodeColor = 0;
        deCodeColor = 0;
    }
}
