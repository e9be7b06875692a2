/*
 * Builds a JSON description of every codec that MediaCodecList reports: each codec's name and, for
 * each MIME type it supports, its color formats, each turned into a readable name by
 * getCodecCapabilities. getMediaCodecInfo drives the walk, passes the finished JSON text to show,
 * then returns that text. show only cuts the text into pieces of at most 4000 characters. The
 * class keeps no state between calls.
 */
package cn.rongcloud.rtc.utils.debug;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RTCCodecInfo  {

    private static final String TAG = "RTCCodecInfo";
    /**
     * Color format values that MediaCodecInfo does not name, declared here so the switch below can
     * report them by name.
     */
    private static final int COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m = 0x7FA30C04;
    private static final int COLOR_QCOM_FORMATYVU420PackedSemiPlanar32m4ka = 0x7FA30C01;
    private static final int COLOR_QCOM_FORMATYVU420PackedSemiPlanar16m4ka = 0x7FA30C02;
    private static final int COLOR_QCOM_FORMATYVU420PackedSemiPlanar64x32Tile2m8ka = 0x7FA30C03;

    /**
     * Maps a color format integer to the name of its constant; any value with no case falls to the
     * hex form, so the result is never empty.
     */
    private static String getCodecCapabilities(int colorFormat) {
        String format = "";
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                format = "COLOR_FormatYUV420Planar";
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                format = "COLOR_FormatYUV420SemiPlanar";
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar:
                format = "COLOR_QCOM_FormatYUV420SemiPlanar";
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
                format = "COLOR_TI_FormatYUV420PackedSemiPlanar";
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible:
                format = "COLOR_FormatYUV420Flexible";
                break;
            case COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m:
                format = "COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m";
                break;
            case COLOR_QCOM_FORMATYVU420PackedSemiPlanar32m4ka:
                format = "COLOR_QCOM_FORMATYVU420PackedSemiPlanar32m4ka";
                break;
            case COLOR_QCOM_FORMATYVU420PackedSemiPlanar16m4ka:
                format = "COLOR_QCOM_FORMATYVU420PackedSemiPlanar16m4ka";
                break;
            case COLOR_QCOM_FORMATYVU420PackedSemiPlanar64x32Tile2m8ka:
                format = "COLOR_QCOM_FORMATYVU420PackedSemiPlanar64x32Tile2m8ka";
                break;
            default:
                // Unknown values print as lowercase hex without padding: 255 gives "0xff", while a
                // negative value such as -1 gives all 32 bits, "0xffffffff".
                format = "0x" + Integer.toHexString(colorFormat);
                break;
        }
        return format;
    }


    public static String getMediaCodecInfo() {

        // 列出所有编解码器的名称、支持的MIME类型及其颜色格式
        JSONArray codecs = new JSONArray();
        try {
            for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                JSONObject codec = new JSONObject();
                // Skipping a null entry means the array can hold fewer objects than getCodecCount
                // reports.
                if (info == null) {
                    continue;
                }

                codec.put("CodecName", info.getName());

                JSONArray types = new JSONArray();
                for (String type : info.getSupportedTypes()) {
                    JSONObject mime = new JSONObject();
                    mime.put("MimeType", type);
                    // getCapabilitiesForType throws IllegalArgumentException for a type it
                    // rejects; catching it here keeps that MIME entry, just without a ColorFormats
                    // key, and lets the remaining types and codecs go on.
                    try {
                        MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(type);
                        JSONArray color = new JSONArray();
                        // A null capabilities object yields an empty ColorFormats array rather
                        // than a missing key.
                        if (capabilities != null) {
                            for (int colorFormat : capabilities.colorFormats) {
                                color.put(getCodecCapabilities(colorFormat));
                            }
                        }
                        mime.put("ColorFormats", color);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    types.put(mime);
                }
                codec.put("MediaType", types);

                codecs.put(codec);
            }
            show(codecs.toString());
        } catch (final Exception e) {
            e.printStackTrace();
            return "";
        }

        return codecs.toString();
    }


    public static void show(String text) {
        // Trimming first keeps surrounding whitespace out of every chunk, and an all-blank string
        // gives no chunks at all.
        text = text.trim();
        int max = 4000;
        // Split the string into chunks of at most max characters
        for (int i = 0; i < text.length(); i += max) {
            String piece;
            // The last chunk takes whatever remains: a 9000-character text yields pieces starting
            // at 0, 4000 and 8000, the final one 1000 characters long.
            if (text.length() <= i + max) {
                piece = text.substring(i);
            } else {
                piece = text.substring(i, i + max);
            }
        }
    }

}
