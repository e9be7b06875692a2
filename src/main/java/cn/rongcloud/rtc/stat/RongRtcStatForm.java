/*
 * Collects the latest statistics for one media track and formats them as one tab-separated row.
 * The constructor decides once, from the track id's suffix, whether the track is video.
 * StatHandler fills the public fields from each stats sample and calls createFormStr when it
 * builds an R3 or R4 report.
 */
package cn.rongcloud.rtc.stat;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.rongcloud.rtc.stream.MediaType;

public class RongRtcStatForm {
    public final String trackId;
    /**
     * Each metric starts at -1, or "-1" for text. createFormStr writes it out unchanged until a
     * sample overwrites it.
     */
    public String googPlisReceived = "-1";
    public String googNacksReceived = "-1";
    public String audioLevel = "-1";
    public float bitRabte = -1f;
    public float packetLostRate = -1f;
    public int frameWidth = -1;
    public int frameHeight = -1;
    public int audioSample = -1;
    public int frameRate = -1;
    public int googJitterReceived = -1;
    public String codecName = "-1";
    public int googFirsReceived = -1;
    public int samepleTotalTime = -1;
    public int rtt = -1;
    public int blockInterValTime = -1;
    public String codecType = "-1";
    private boolean isVideo;

    public RongRtcStatForm(String trackId) {
        this.trackId = trackId;
        // A null or empty id leaves isVideo false, so the row shows -1 in the resolution column.
        if (!TextUtils.isEmpty(trackId)) {
            isVideo = trackId.endsWith(MediaType.VIDEO.getDescription())
                    || trackId.endsWith(MediaType.VIDEO.getDescription() + "_tiny");
        }
    }

    @NonNull
    public StringBuilder createFormStr() {
        StringBuilder builder = new StringBuilder();
        builder.append(trackId).append("\t")
                .append(codecName).append("\t")
                .append(audioLevel).append("\t")
                .append(audioSample).append("\t")
                .append(bitRabte).append("\t")
                .append(packetLostRate).append("\t")
                .append(frameRate).append("\t");
        // Video rows show the resolution as width*height, for example 640*480. Audio rows put -1
        // there, so every row keeps the same number of columns.
        if (isVideo()) {
            builder.append(frameWidth).append("*").append(frameHeight);
        } else {
            builder.append("-1");
        }
        builder.append("\t").append(blockInterValTime).append("\t")
                .append(googJitterReceived).append("\t")
                .append(googNacksReceived).append("\t")
                .append(googPlisReceived).append("\t")
                .append(rtt).append("\t")
                .append(googFirsReceived).append("\t")
                .append(codecType);

        return builder;
    }

    public boolean isVideo() {
        return isVideo;
    }


}
