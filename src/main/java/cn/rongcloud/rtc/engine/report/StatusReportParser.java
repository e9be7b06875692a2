/*
 * getParseResult does the work and can be called on its own. parse calls it, then passes the
 * report, the latest local audio input level and the received audio levels to the registered
 * listener. Each parser remembers the previous byte count and timestamp for each track id. Rates
 * therefore need the same instance to be reused across calls, and a track's first parse yields no
 * rate. The listener is static and shared by every instance.
 */
package cn.rongcloud.rtc.engine.report;

import cn.rongcloud.rtc.core.StatsReport;
import cn.rongcloud.rtc.events.RongRTCStatusReportListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the engine's statistics into a StatusReport: one StatusBean per sent or received track
 * ("ssrc" records, keyed by track id), the bandwidth estimate ("VideoBwe") and the active
 * candidate pair. Bit rates (kbps) come from the byte counters since the previous parse.
 */
public class StatusReportParser {

    /** The app's listener for connection stats; null when none is registered. */
    public static RongRTCStatusReportListener eventsListener;

    /**
     * Maps a track id to {byte count, timestamp} from the previous parse. Entries are never
     * removed, so a track id seen again continues from its old counters.
     */
    private final Map<String, long[]> lastBytes = new HashMap<>();
    /**
     * The last audioInputLevel seen on a sent track, kept between parses; it stays "0" until one
     * arrives.
     */
    private String audioInputLevel = "0";

    public static void registerStatusReportListener(RongRTCStatusReportListener listener) {
        eventsListener = listener;
    }

    public static void unRegisterStatusReportListener(RongRTCStatusReportListener listener) {
        // Clears the field only when the given listener is the one registered, so a late
        // unregister from an old listener does not remove a newer one.
        if (eventsListener == listener) {
            eventsListener = null;
        }
    }

    /** Parses and hands the result to the registered listener. trackUsers maps track ids to users. */
    public void parse(StatsReport[] reports, HashMap<String, String> trackUsers) {
        StatusReport report = getParseResult(reports, trackUsers);
        // Read once into a local, so the null check and all three calls use the same listener even
        // if the field changes meanwhile.
        RongRTCStatusReportListener listener = eventsListener;
        if (listener == null) {
            return;
        }
        HashMap<String, String> received = new HashMap<>();
        // The key is the user id when trackUsers maps the track, and the track id otherwise. If
        // one user has two received audio tracks, only the later value is kept.
        for (StatusBean bean : report.statusAudioRcvs.values()) {
            String user = trackUsers == null ? null : trackUsers.get(bean.id);
            received.put(user == null ? bean.id : user, bean.audioOutputLevel);
        }
        listener.onConnectionStats(report);
        listener.onAudioInputLevel(audioInputLevel);
        listener.onAudioReceivedLevel(received);
    }

    public StatusReport getParseResult(StatsReport[] reports, HashMap<String, String> trackUsers) {
        StatusReport report = new StatusReport();
        for (StatsReport stats : reports) {
            Map<String, String> values = new HashMap<>();
            for (StatsReport.Value value : stats.values) {
                values.put(value.name, value.value);
            }
            // Only ssrc records that carry a track id become beans. A record with bytesSent counts
            // as sent and anything else as received. Any media type other than video, including a
            // missing one, goes to the audio maps.
            if ("ssrc".equals(stats.type) && values.containsKey("googTrackId")) {
                StatusBean bean = bean(stats, values);
                boolean video = "video".equals(bean.mediaType);
                if (bean.isSend) {
                    (video ? report.statusVideoSends : report.statusAudioSends).put(bean.id, bean);
                    // Totals add every bean, even one whose id replaced an earlier bean in the
                    // same map.
                    report.bitRateTotalSend += bean.bitRate;
                } else {
                    (video ? report.statusVideoRcvs : report.statusAudioRcvs).put(bean.id, bean);
                    report.bitRateTotalRcv += bean.bitRate;
                }
            } else if ("VideoBwe".equals(stats.type)) {
                report.googAvailableSendBandwidth = values.get("googAvailableSendBandwidth");
                report.googAvailableReceiveBandwidth = values.get("googAvailableReceiveBandwidth");
            } else if ("googCandidatePair".equals(stats.type) && "true".equals(values.get("googActiveConnection"))) {
                // Only the active candidate pair fills these fields; if several pairs are marked
                // active, the last one wins.
                report.rtt = toInt(values.get("googRtt"));
                report.ipAddress = values.get("googLocalAddress");
                report.networkType = values.get("googLocalCandidateType");
                report.packetsDiscardedOnSend = values.get("packetsDiscardedOnSend");
            }
        }
        // These copy the summed per-track rates.
        report.bitRateSend = report.bitRateTotalSend;
        report.bitRateRcv = report.bitRateTotalRcv;
        return report;
    }

    private StatusBean bean(StatsReport stats, Map<String, String> values) {
        StatusBean bean = new StatusBean();
        bean.id = values.get("googTrackId");
        bean.mediaType = values.get("mediaType");
        bean.isSend = values.containsKey("bytesSent");
        String suffix = bean.isSend ? "Sent" : "Received";
        long bytes = toLong(values.get("bytes" + suffix));
        // Stores the new counters and gets back the previous ones for this track id.
        long[] last = lastBytes.put(bean.id, new long[]{bytes, (long) stats.timestamp});
        // A rate needs an earlier sample with a strictly older timestamp; otherwise bitRate keeps
        // the bean's default. Example: 250000 bytes now and 125000 bytes 1000 ms earlier give
        // 125000 * 8 / 1000 = 1000, because bits per millisecond equal kilobits per second.
        if (last != null && stats.timestamp > last[1]) {
            bean.bitRate = (bytes - last[0]) * 8 / ((long) stats.timestamp - last[1]);
        }
        // Total kilobits sent or received so far; for example, 250000 bytes gives 2000.
        bean.totalBitRate = bytes * 8 / 1000;
        bean.packets = toLong(values.get("packets" + suffix));
        bean.packetsLost = toLong(values.get("packetsLost"));
        // Lost packets in hundredths of a percent of all packets (sent or received, plus lost).
        // Example: 5 lost out of 1000 gives 5 * 10000 / 1000 = 50, which means 0.50%. Zero packets
        // gives 0 instead of dividing by zero.
        bean.packetLostRate = bean.packets + bean.packetsLost == 0 ? 0
                : bean.packetsLost * 100 * 100 / (bean.packets + bean.packetsLost);
        bean.codecName = values.get("googCodecName");
        bean.codecImplementationName = values.containsKey("codecImplementationName")
                ? values.get("codecImplementationName") : "unknown";
        bean.rtt = toInt(values.get("googRtt"));
        // Frame fields use the same Sent or Received suffix as the byte counters, for example
        // googFrameWidthSent.
        bean.frameWidth = toInt(values.get("googFrameWidth" + suffix));
        bean.frameHeight = toInt(values.get("googFrameHeight" + suffix));
        bean.frameRate = toInt(values.get("googFrameRate" + suffix));
        bean.googFirsReceived = toInt(values.get("googFirsReceived"));
        bean.googJitterReceived = toInt(values.get("googJitterReceived"));
        bean.googNacksReceived = values.get("googNacksReceived");
        bean.googPlisReceived = values.get("googPlisReceived");
        bean.googRenderDelayMs = toInt(values.get("googRenderDelayMs"));
        bean.audioOutputLevel = values.get("audioOutputLevel");
        // Only sent tracks update the input level; received tracks leave it unchanged.
        if (bean.isSend && values.containsKey("audioInputLevel")) {
            audioInputLevel = values.get("audioInputLevel");
        }
        return bean;
    }

    public String getAudioInputLevel() {
        return audioInputLevel;
    }

    /**
     * Missing or non-numeric values read as 0, so a field absent from a record never throws.
     */
    private static long toLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int toInt(String value) {
        // Narrows by a cast, so values outside the int range wrap instead of failing.
        return (int) toLong(value);
    }
}
