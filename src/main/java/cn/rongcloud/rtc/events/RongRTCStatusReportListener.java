/*
 * Receives connection statistics as a StatusReport, plus audio levels as strings, the received
 * ones keyed in a HashMap.
 */
package cn.rongcloud.rtc.events;

import cn.rongcloud.rtc.engine.report.StatusReport;

import java.util.HashMap;

public interface RongRTCStatusReportListener {

    public void onConnectionStats(StatusReport statusReport);

    public void onAudioReceivedLevel(HashMap<String, String> audioReceivedLevel);


    /**
     * @param audioSendInputLevel
     */
    public void onAudioInputLevel(String audioSendInputLevel);
}
