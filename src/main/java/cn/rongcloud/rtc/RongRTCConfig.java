/*
 * Holds the media settings for an RTC session: codec, bitrate bounds, capture size and frame rate,
 * orientations, the audio share of the bitrate, and the room type. A config can only be made
 * through Builder. Each Builder setter records one value and returns the builder for chaining, and
 * build passes the builder to the private constructor, which copies the values and derives the
 * connection codec string. Builder.videoProfile fills width, height and fps from a preset. The
 * rate setters and videoProfile share the static RongRTCUtils.customRate flag, so the order of
 * those calls matters. After build, only room type, size, fps and profile can still be changed.
 */
package cn.rongcloud.rtc;

import cn.rongcloud.rtc.utils.RongRTCUtils;

public class RongRTCConfig {

    /**
     * String forms of the codecs; the constructor chooses the H264 or VP8 string for
     * connectionCodecs.
     */
    public static final String CONNECTION_VIDEO_CODECS_H264 = "H264";
    public static final String CONNECTION_VIDEO_CODECS_VP8 = "VP8";
    public static final String CONNECTION_VIDEO_CODECS_VP9 = "VP9";


    //连接编码格式，默认 H264
    private String connectionCodecs = "H264";
    //最小码率
    private int minRate = 350;
    //最大码率
    private int maxRate = 1000;

    //是否禁用视频
    private boolean isVideoClosed = false;

    // 摄像头采集角度
    private int cameraDisplayOrientation = 0;

    // 输出画面角度
    private int frameOrientation = -1;

    // 音频码率占总码率的比例，默认 0.8
    private double audioBitratePercent = 0.8;

    // 房间类型，默认为普通音视频房间
    private RoomType roomType = RoomType.NORMAL;

    //视频宽度
    private int videoWidth = RongRTCVideoProfile.RONGRTC_VIDEO_PROFILE_480P_15f_1.getVideoWidth();
    //视频高度
    private int videoHeight = RongRTCVideoProfile.RONGRTC_VIDEO_PROFILE_480P_15f_1.getVideoHeight();
    //视频帧率
    private int videoFps = RongRTCVideoProfile.RONGRTC_VIDEO_PROFILE_480P_15f_1.getVideoFps();

    //连接编码格式
    private RongRTCVideoCodecs videoCodecs;
    //小流开关
    private boolean enableTinyStream;

    /**
     * Stays null unless Builder.videoProfile or setVideoProfile supplied a preset. Width, height
     * and fps are stored separately and are read without it.
     */
    private RongRTCVideoProfile videoProfile;

    public double getAudioBitratePercent() {
        return audioBitratePercent;
    }

    public int getCameraDisplayOrientation() {
        return cameraDisplayOrientation;
    }

    public boolean isEnableTinyStream() {
        return enableTinyStream;
    }

    public String getConnectionCodecs() {
        return connectionCodecs;
    }

    public int getFrameOrientation() {
        return frameOrientation;
    }

    public int getMaxRate() {
        return maxRate;
    }

    public int getMinRate() {
        return minRate;
    }

    public RoomType getRoomType() {
        return roomType;
    }

    public RongRTCVideoCodecs getVideoCodecs() {
        return videoCodecs;
    }

    public int getVideoFps() {
        return videoFps;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public RongRTCVideoProfile getVideoProfile() {
        return videoProfile;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public boolean isVideoClosed() {
        return isVideoClosed;
    }

    public void setRoomType(RoomType roomType) {
        this.roomType = roomType;
    }

    public void setVideoFps(int videoFps) {
        this.videoFps = videoFps;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    /**
     * Stores the preset only. Unlike Builder.videoProfile, it leaves videoWidth, videoHeight and
     * videoFps as they were, so those must be set separately if they should follow the preset.
     */
    public void setVideoProfile(RongRTCVideoProfile videoProfile) {
        this.videoProfile = videoProfile;
    }

    /**
     * Copies the builder's values. roomType is not among them, so it stays NORMAL until
     * setRoomType is called. connectionCodecs keeps its "H264" initializer unless the mapping
     * below replaces it.
     */
    private RongRTCConfig(Builder builder) {
        this.videoWidth = builder.videoWidth;
        this.videoHeight = builder.videoHeight;
        this.videoFps = builder.videoFps;
        this.videoProfile = builder.videoProfile;
        this.videoCodecs = builder.videoCodecs;

        this.enableTinyStream = builder.enableTinyStream;
        // The builder's audio-only flag becomes isVideoClosed, so setAudioOnly(true) makes
        // isVideoClosed() return true.
        this.isVideoClosed = builder.isAudioOnly;

        this.minRate = builder.minRate;
        this.maxRate = builder.maxRate;

        this.cameraDisplayOrientation = builder.cameraDisplayOrientation;
        this.frameOrientation = builder.frameOrientation;

        this.audioBitratePercent = builder.audioBitratePercent;

        // H264 maps to "H264" and VP8 to "VP8". A null codec, which is what remains when
        // videoCodecs was never called, keeps the field's "H264" default.
        if (builder.videoCodecs == RongRTCVideoCodecs.H264){
            this.connectionCodecs = CONNECTION_VIDEO_CODECS_H264;
        } else if(builder.videoCodecs == RongRTCVideoCodecs.VP8) {
            this.connectionCodecs = CONNECTION_VIDEO_CODECS_VP8;
        }
    }

    /**
     * Defaults match the config's own initializers: rates 350 to 1000, orientations 0 and -1,
     * audio share 0.8, and the size and fps of the 480x640, 15 fps preset.
     */
    public static class Builder {
        private int minRate = 350;
        private int maxRate = 1000;

        private int cameraDisplayOrientation = 0;
        private int frameOrientation = -1;

        // 音频码率占总码率的比例
        private double audioBitratePercent = 0.8;

        //视频采集参数
        private int videoWidth = RongRTCVideoProfile.RONGRTC_VIDEO_PROFILE_480P_15f_1.getVideoWidth();
        private int videoHeight = RongRTCVideoProfile.RONGRTC_VIDEO_PROFILE_480P_15f_1.getVideoHeight();
        private int videoFps = RongRTCVideoProfile.RONGRTC_VIDEO_PROFILE_480P_15f_1.getVideoFps();

        //连接编码格式
        private RongRTCVideoCodecs videoCodecs;
        //小流开关
        private boolean enableTinyStream;
        //视频预设参数
        private RongRTCVideoProfile videoProfile;

        /**
         * Defaults to false, so a config keeps video unless setAudioOnly(true) is called.
         */
        private boolean isAudioOnly;


        /**
         * Each call builds a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public RongRTCConfig build() {
            return new RongRTCConfig(this);
        }


        /**
         * 是否启动小流配置
         */
        public Builder enableTinyStream(boolean enableTinyStream) {
            this.enableTinyStream = enableTinyStream;
            return this;
        }


        /**
         * 设置音频码率占总码率的比例
         * @param audioBitratePercent 音频码率比例，默认为0.8
         */
        public Builder setAudioBitratePercent(double audioBitratePercent) {
            // Stored as given. build copies it into the config, where getAudioBitratePercent
            // returns it.
            this.audioBitratePercent = audioBitratePercent;
            return this;
        }


        /**
         * 设置是否仅音频
         */
        public Builder setAudioOnly(boolean audioOnly) {
            this.isAudioOnly = audioOnly;
            return this;
        }

        /**
         * 设置摄像头采集角度
         *
         * @param orientation 摄像头角度，默认 0
         */
        public Builder setCameraDisplayOrientation(int orientation) {
            this.cameraDisplayOrientation = orientation;
            return this;
        }


        /**
         * 设置输出画面角度
         *
         * @param frameOrientation 画面角度，默认 -1
         */
        public Builder setFrameOrientation(int frameOrientation) {
            this.frameOrientation = frameOrientation;
            return this;
        }


        /**
         * 设置最大码率
         *
         * @param maxRate 最大码率
         */
        public Builder setMaxRate(int maxRate) {
            // Setting either rate raises the static customRate flag, which is shared by every
            // builder. A later videoProfile call on any builder then skips
            // RongRTCUtils.setDefaultRate. Nothing in this class clears the flag.
            this.maxRate = maxRate;
            //标记为自定义码率
            RongRTCUtils.customRate = true;
            return this;
        }

        /**
         * 设置最小码率
         *
         * @param minRate 最小码率
         */
        public Builder setMinRate(int minRate) {
            this.minRate = minRate;
            //标记为自定义码率
            RongRTCUtils.customRate = true;
            return this;
        }


        /**
         * 设置连接编码格式
         *
         * @param videoCodecs 待设置的连接编码格式
         */
        public Builder videoCodecs(RongRTCVideoCodecs videoCodecs) {
            // A null argument is ignored and the previous choice, null by default, is kept; the
            // constructor then falls back to "H264".
            if (videoCodecs == null) return this;
            this.videoCodecs = videoCodecs;
            return this;
        }

        /**
         * 使用预制的 videoProfile 预设参数
         *
         * @param videoProfile 视频预设参数
         */
        public Builder videoProfile(RongRTCVideoProfile videoProfile) {
            // Null is ignored. For RONGRTC_VIDEO_PROFILE_720P_30f the builder gets width 720,
            // height 1280 and fps 30, replacing any earlier preset's values. The builder's own
            // minRate and maxRate are not changed here, and build still copies them as last set.
            if (videoProfile == null) return this;
            this.videoProfile = videoProfile;
            //设置视频高度；设置视频宽度；设置帧率；
            this.videoHeight = videoProfile.videoHeight;
            this.videoWidth = videoProfile.videoWidth;
            this.videoFps = videoProfile.videoFps;

            //如果用户人为设置了码率则跳过
            if (!RongRTCUtils.customRate) RongRTCUtils.setDefaultRate(videoProfile);
            return this;
        }


    }


    /**
     * getRoomType gives the numeric form: 0 for NORMAL, 1 for LIVE.
     */
    public enum RoomType {
        NORMAL(0),
        LIVE(1);
        private int roomType;

        RoomType(int roomType) {
            this.roomType = roomType;
        }

        public int getRoomType() {
            return roomType;
        }
    }

    /**
     * Each preset takes width, height and fps in that constructor order, plus the label that
     * getRongRTCVideoProfile searches by. INVALID carries zero for all three numbers.
     */
    public enum RongRTCVideoProfile {
        RONGRTC_VIDEO_PROFILE_INVALID(0, 0, 0, ""),

        RONGRTC_VIDEO_PROFILE_144P_15f_2(144, 176, 15, "VD_144x176_15f"),
        RONGRTC_VIDEO_PROFILE_144P_24f_2(144, 176, 24, "VD_144x176_24f"),
        RONGRTC_VIDEO_PROFILE_144P_30f_2(144, 176, 30, "VD_144x176_30f"),

        RONGRTC_VIDEO_PROFILE_144P_15f(144, 256, 15, "VD_144x256_15f"),
        RONGRTC_VIDEO_PROFILE_144P_24f(144, 256, 24, "VD_144x256_24f"),
        RONGRTC_VIDEO_PROFILE_144P_30f(144, 256, 30, "VD_144x256_30f"),

        RONGRTC_VIDEO_PROFILE_240P_15f_1(240, 240, 15, "VD_240x240_15f"),
        RONGRTC_VIDEO_PROFILE_240P_24f_1(240, 240, 24, "VD_240x240_24f"),
        RONGRTC_VIDEO_PROFILE_240P_30f_1(240, 240, 30, "VD_240x240_30f"),

        RONGRTC_VIDEO_PROFILE_240P_15f(240, 320, 15, "VD_240x320_15f"),
        RONGRTC_VIDEO_PROFILE_240P_24f(240, 320, 24, "VD_240x320_24f"),
        RONGRTC_VIDEO_PROFILE_240P_30f(240, 320, 30, "VD_240x320_30f"),

        RONGRTC_VIDEO_PROFILE_360P_15f_1(368, 480, 15, "VD_360x480_15f"),
        RONGRTC_VIDEO_PROFILE_360P_24f_1(368, 480, 24, "VD_360x480_24f"),
        RONGRTC_VIDEO_PROFILE_360P_30f_1(368, 480, 30, "VD_360x480_30f"),

        RONGRTC_VIDEO_PROFILE_360P_15f_3(360, 640, 15, "VD_360x640_15f"),
        RONGRTC_VIDEO_PROFILE_360P_24f_3(360, 640, 24, "VD_360x640_24f"),
        RONGRTC_VIDEO_PROFILE_360P_30f_3(360, 640, 30, "VD_360x640_30f"),

        RONGRTC_VIDEO_PROFILE_360P_15f_2(368, 640, 15, "VD_368x640_15f"),
        RONGRTC_VIDEO_PROFILE_360P_24f_2(368, 640, 24, "VD_368x640_24f"),
        RONGRTC_VIDEO_PROFILE_360P_30f_2(368, 640, 30, "VD_368x640_30f"),

        RONGRTC_VIDEO_PROFILE_480P_15f_1(480, 640, 15, "VD_480x640_15f"),
        RONGRTC_VIDEO_PROFILE_480P_24f_1(480, 640, 24, "VD_480x640_24f"),
        RONGRTC_VIDEO_PROFILE_480P_30f_1(480, 640, 30, "VD_480x640_30f"),

        RONGRTC_VIDEO_PROFILE_480P_15f_2(480, 720, 15, "VD_480x720_15f"),
        RONGRTC_VIDEO_PROFILE_480P_24f_2(480, 720, 24, "VD_480x720_24f"),
        RONGRTC_VIDEO_PROFILE_480P_30f_2(480, 720, 30, "VD_480x720_30f"),

        RONGRTC_VIDEO_PROFILE_480P_15f_3(480, 854, 15, "VD_480x854_15f"),
        RONGRTC_VIDEO_PROFILE_480P_24f_3(480, 854, 24, "VD_480x854_24f"),
        RONGRTC_VIDEO_PROFILE_480P_30f_3(480, 854, 30, "VD_480x854_30f"),

        RONGRTC_VIDEO_PROFILE_720P_15f(720, 1280, 15, "VD_720x1280_15f"),
        RONGRTC_VIDEO_PROFILE_720P_24f(720, 1280, 24, "VD_720x1280_24f"),
        RONGRTC_VIDEO_PROFILE_720P_30f(720, 1280, 30, "VD_720x1280_30f"),

        RONGRTC_VIDEO_PROFILE_1080P_15f(1088, 1920, 15, "VD_1080x1920_15f"),
        RONGRTC_VIDEO_PROFILE_1080P_24f(1088, 1920, 24, "VD_1080x1920_24f"),
        RONGRTC_VIDEO_PROFILE_1080P_30f(1088, 1920, 30, "VD_1080x1920_30f");



        private int videoWidth;
        private int videoHeight;
        private int videoFps;
        private String lable;

        RongRTCVideoProfile(int videoWidth, int videoHeight, int videoFps, String name) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.lable = name;
        }

        /**
         * Linear search over values() that compares labels exactly, case included. A key matching
         * no label, or a null key, returns null, so callers must check the result.
         * "VD_720x1280_30f" returns RONGRTC_VIDEO_PROFILE_720P_30f.
         */
        public static RongRTCVideoProfile getRongRTCVideoProfile(String key) {
            RongRTCVideoProfile result = null;
            for (RongRTCVideoProfile profile : RongRTCVideoProfile.values()) {
                //遍历寻找
                if (profile.lable.equals(key)) {
                    result = profile;
                    break;
                }
            }
            return result;
        }

        public String getLable() {
            return lable;
        }

        public int getVideoFps() {
            return videoFps;
        }

        public int getVideoHeight() {
            return videoHeight;
        }

        public int getVideoWidth() {
            return videoWidth;
        }

    }


    public enum RongRTCVideoCodecs {
        VP8,
        H264
    }

}
