/*
 * Holds fixed tables of hardware codec name prefixes for H264, VP8 and VP9. Each entry pairs a
 * prefix with the lowest Android SDK level it applies to and a bitrate adjustment mode. The H264
 * and VP9 lists are static arrays built once. The VP8 list is rebuilt on each call and depends on
 * a field trial. A static initializer fills two lists of device model strings, one for decoders
 * and one for encoders.
 */
package cn.rongcloud.rtc.core;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class MediaCodecProperties {
    /**
     * Describes how the encoder/decoder should adjust the bitrate.
     */
    public enum BitrateAdjustmentType {
        /**
         * Chosen for entries whose bitrate needs neither framerate-based nor dynamic adjustment.
         */
        NO_ADJUSTMENT,

        /**
         * Bitrate is adjusted in the encoder by modifying the MediaFormat frame rate
         * instead of the bitrate.
         */
        FRAMERATE_ADJUSTMENT,

        /**
         * Bitrate is dynamically adjusted in the encoder.
         */
        DYNAMIC_ADJUSTMENT,
    }
    /**
     * Represents a coding property.
     * For example, name contains "qcom" and can be reached by "OMX.qcom.*".
     */
    public static class MediaCodecProperty {
        /**
         * Package-private, so entries can only be created inside this package; all fields are
         * final once set.
         */
        MediaCodecProperty(String codecPrefix, int minSdk,
                                  BitrateAdjustmentType bitrateAdjustmentType) {
            this.codecPrefix = codecPrefix;
            this.minSdk = minSdk;
            this.bitrateAdjustmentType = bitrateAdjustmentType;
        }
        /**
         * Matched as a leading string of the codec name, so "OMX.qcom." covers any "OMX.qcom.*"
         * codec.
         */
        public final String codecPrefix;
        /**
         * An SDK level from Build.VERSION_CODES, for example KITKAT = 19, LOLLIPOP = 21 and M =
         * 23.
         */
        public final int minSdk;
        public final BitrateAdjustmentType bitrateAdjustmentType;
    }
    // H264 属性
    public static final MediaCodecProperty qcomH264HwProperties =
            new MediaCodecProperty("OMX.qcom.", Build.VERSION_CODES.KITKAT,
                    BitrateAdjustmentType.NO_ADJUSTMENT);
    /**
     * Exynos H264 is the only H264 entry that uses FRAMERATE_ADJUSTMENT.
     */
    public static final MediaCodecProperty exynosH264HwProperties =
            new MediaCodecProperty("OMX.Exynos.", Build.VERSION_CODES.LOLLIPOP,
                    BitrateAdjustmentType.FRAMERATE_ADJUSTMENT);
    public static final MediaCodecProperty allwinnerH264HwProperties =
            new MediaCodecProperty("OMX.allwinner.", Build.VERSION_CODES.LOLLIPOP,
                    BitrateAdjustmentType.NO_ADJUSTMENT);
    public static final MediaCodecProperty imgTOPAZH264HwProperties =
            new MediaCodecProperty("OMX.IMG.", Build.VERSION_CODES.LOLLIPOP,
                    BitrateAdjustmentType.DYNAMIC_ADJUSTMENT);
    public static final MediaCodecProperty mtkH264HwProperties = new MediaCodecProperty("OMX.MTK.",
            Build.VERSION_CODES.KITKAT, BitrateAdjustmentType.DYNAMIC_ADJUSTMENT);
    public static final MediaCodecProperty tiH264HwProperties = new MediaCodecProperty("OMX.TI.",
            Build.VERSION_CODES.KITKAT, BitrateAdjustmentType.DYNAMIC_ADJUSTMENT);
    public static final MediaCodecProperty hisiTOPAZH264HwProperties = new MediaCodecProperty("OMX.hisi.",
            Build.VERSION_CODES.LOLLIPOP, BitrateAdjustmentType.DYNAMIC_ADJUSTMENT);
    public static final MediaCodecProperty intelH264HwProperties = new MediaCodecProperty("OMX.Intel.",
            Build.VERSION_CODES.LOLLIPOP, BitrateAdjustmentType.DYNAMIC_ADJUSTMENT);
    public static final MediaCodecProperty s1H264HwProperties = new MediaCodecProperty("OMX.ARM.", Build.VERSION_CODES.LOLLIPOP,
            BitrateAdjustmentType.DYNAMIC_ADJUSTMENT);
    /**
     * This prefix has no trailing dot, unlike most others, so it also matches names that go on
     * straight after "rk".
     */
    public static final MediaCodecProperty rk_H264Properties = new MediaCodecProperty("OMX.rk", Build.VERSION_CODES.LOLLIPOP,
            BitrateAdjustmentType.DYNAMIC_ADJUSTMENT);
    /**
     * Like the rk entry, this prefix has no trailing dot, so any codec name that begins with
     * "OMX.amlogic" matches.
     */
    public static final MediaCodecProperty amlogic_H264Properties = new MediaCodecProperty("OMX.amlogic", Build.VERSION_CODES.LOLLIPOP,
            BitrateAdjustmentType.DYNAMIC_ADJUSTMENT);
    public static final MediaCodecProperty sprd_H264Properties = new MediaCodecProperty("OMX.sprd.", Build.VERSION_CODES.KITKAT,
            BitrateAdjustmentType.DYNAMIC_ADJUSTMENT);

    /**
     * Lists all twelve H264 property constants above, in this order, starting with hisi and ending
     * with sprd.
     */
    public static final MediaCodecProperty[] h264HwList = new MediaCodecProperty[] {
        hisiTOPAZH264HwProperties,
        intelH264HwProperties,
        s1H264HwProperties,
        qcomH264HwProperties,
        exynosH264HwProperties,
        allwinnerH264HwProperties,
        imgTOPAZH264HwProperties,
        mtkH264HwProperties,
        tiH264HwProperties,
        rk_H264Properties,
        amlogic_H264Properties,
        sprd_H264Properties
    };

    // VP8 属性
    public static final MediaCodecProperty qcomVp8HwProperties =
            new MediaCodecProperty("OMX.qcom.", Build.VERSION_CODES.KITKAT,
                        BitrateAdjustmentType.NO_ADJUSTMENT);
    /**
     * Exynos VP8 needs SDK M (23) and uses dynamic adjustment, while Exynos H264 needs only
     * LOLLIPOP (21) and uses framerate adjustment.
     */
    public static final MediaCodecProperty exynosVp8HwProperties =
            new MediaCodecProperty("OMX.Exynos.", Build.VERSION_CODES.M,
                        BitrateAdjustmentType.DYNAMIC_ADJUSTMENT);
    public static final MediaCodecProperty intelVp8HwProperties =
            new MediaCodecProperty("OMX.Intel.", Build.VERSION_CODES.LOLLIPOP,
                        BitrateAdjustmentType.NO_ADJUSTMENT);
    // VP9 属性
    public static final MediaCodecProperty qcomVp9HwProperties =
            new MediaCodecProperty("OMX.qcom.", Build.VERSION_CODES.M,
                        BitrateAdjustmentType.NO_ADJUSTMENT);
    public static final MediaCodecProperty exynosVp9HwProperties =
            new MediaCodecProperty("OMX.Exynos.", Build.VERSION_CODES.M,
                        BitrateAdjustmentType.NO_ADJUSTMENT);
    /**
     * Fixed at two entries, qcom and Exynos, both needing SDK M (23).
     */
    public static final MediaCodecProperty[] vp9HwList = new MediaCodecProperty[] {
        qcomVp9HwProperties,
        exynosVp9HwProperties
    };
    /**
     * Each call builds a new array in a fixed order: qcom, then Exynos, then Intel only when the
     * trial allows it, so the result holds two or three entries.
     */
    public static MediaCodecProperty[] vp8HwList() {
        ArrayList<MediaCodecProperty> supportedCodecs = new ArrayList<>();
        supportedCodecs.add(qcomVp8HwProperties);
        supportedCodecs.add(exynosVp8HwProperties);
        // Intel VP8 is only added when the field trial is enabled
        String trialStr =
                RongRTCConnectionFactory.fieldTrialsFindFullName("WebRTC-IntelVP8");
        // An exact, case-sensitive match on "Enabled"; any other trial value leaves the result at
        // two entries.
        if (trialStr.equals("Enabled")) {
            supportedCodecs.add(intelVp8HwProperties);
        }
        // The array is sized to the list, so it holds exactly the entries added.
        return supportedCodecs.toArray(new MediaCodecProperty[supportedCodecs.size()]);
    }

    // 现阶段 不支持的编码器件型号
    public static List<String> encoderBlackList;
    /**
     * Both lists are public and mutable, and this static block fills them once when the class
     * loads.
     */
    public static List<String> decoderBlackList;
    // 不使用硬解列表
    static {
        // Both lists are created before any entries are added, so neither is null once the class
        // has loaded.
        decoderBlackList = new ArrayList<>();
        encoderBlackList = new ArrayList<>();
        // Decoder black list
        decoderBlackList.add("vivo X5Pro D");
        decoderBlackList.add("PRO 7-S");
        decoderBlackList.add("SM-C7100");
        decoderBlackList.add("T32SDH60");
        decoderBlackList.add("1501_M02");
        decoderBlackList.add("GN9008");
        decoderBlackList.add("8H94A_P6192");
        decoderBlackList.add("Redmi Note 3");
        decoderBlackList.add("m1 note");
        decoderBlackList.add("P10(M3F4)");
        decoderBlackList.add("ONEPLUS A6000");
        decoderBlackList.add("KD32SD100");
        decoderBlackList.add("LEX651");
        // Encoder black list
        encoderBlackList.add("vivo X5Pro D");
        encoderBlackList.add("PRO 7-S");
        encoderBlackList.add("COR-AL10");
        encoderBlackList.add("LEX651");
    }
}
