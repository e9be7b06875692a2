/*
 * Gathers one statistics snapshot: StatusBean maps, split by audio or video and send or receive,
 * plus connection-wide values such as bandwidth, round-trip time and bitrates.
 */
package cn.rongcloud.rtc.engine.report;

import java.util.HashMap;

public class StatusReport {

    public HashMap<String, StatusBean> statusVideoSends = new HashMap<>();
    public HashMap<String, StatusBean> statusAudioSends = new HashMap<>();
    public HashMap<String, StatusBean> statusVideoRcvs = new HashMap<>();
    public HashMap<String, StatusBean> statusAudioRcvs = new HashMap<>();


    public String ipAddress;
    public String googAvailableSendBandwidth;
    public String googAvailableReceiveBandwidth;

    public String networkType;

    public String packetsDiscardedOnSend;


    public int rtt;


    public long bitRateSend;
    public long bitRateRcv;

    /**
     * Package-private running totals, not visible outside this package.
     */
    long bitRateTotalSend;
    long bitRateTotalRcv;


}
