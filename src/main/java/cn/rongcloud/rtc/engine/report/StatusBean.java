/*
 * Mutable statistics for one media stream: id, media type, direction (isSend), round-trip time,
 * frame size and rate, codec, bitrate and loss.
 */
package cn.rongcloud.rtc.engine.report;

public class StatusBean {

    public String id;

    public String mediaType;


    public int rtt;

    public int frameWidth;

    public int frameHeight;

    public int frameRate;

    public int googFirsReceived;
    public int googJitterReceived;
    public String googNacksReceived;
    public String googPlisReceived;
    public int googRenderDelayMs;

    public String audioOutputLevel;





    public boolean isSend;

    public String codecName;
    public String codecImplementationName;
    public long bitRate;
    /**
     * These three counters are package-private, so only code in this package can read or set them.
     */
    long totalBitRate;
    long packets;
    long packetsLost;
    public long packetLostRate;
}
