/*
 * Runs on a dedicated looper and keeps one RongRtcStatForm per published track and per received
 * track. Add and remove messages from RongRtcStatMagr keep both maps current. A self-rescheduling
 * runnable asks RongRTCPubSubClient for stats every INTERVAL_TIME seconds while any track is
 * tracked. onComplete posts the results back to this handler, and the WHAT_GET_STATUS case parses
 * them, updates the matching forms and sends an R3 row for publishing and an R4 row for receiving.
 * The maps are read and written only from this handler's messages and runnable. WHAT_RELEASE
 * clears everything and quits the looper.
 */
package cn.rongcloud.rtc.stat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.rongcloud.rtc.core.MediaCodecVideoEncoder;
import cn.rongcloud.rtc.core.StatsObserver;
import cn.rongcloud.rtc.core.StatsReport;
import cn.rongcloud.rtc.engine.report.StatusBean;
import cn.rongcloud.rtc.engine.report.StatusReport;
import cn.rongcloud.rtc.engine.report.StatusReportParser;
import cn.rongcloud.rtc.stream.RongRTCPubSubClient;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.PerformanceMonitoring;

import io.rong.imlib.IMLibRTCClient;
import io.rong.imlib.RongIMClient;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatHandler extends Handler implements StatsObserver {
    public static final String TAG = "StatHandler";
    /**
     * In seconds; it is multiplied by 1000 for postDelayed.
     */
    public static final int INTERVAL_TIME = 2;
    public static final int WHAT_GET_STATUS = 100;
    private String mRoomId;
    private Map<String, RongRtcStatForm> mPublishs = new HashMap<>();
    private Map<String, RongRtcStatForm> mReceives = new HashMap<>();
    /**
     * Maps each track id to the part before its first underscore. The parser receives this map
     * along with each batch of stats.
     */
    private HashMap<String, String> mUserIdTrackIdMap = new HashMap<>();
    /**
     * Each run polls once and then schedules the next run, so polling repeats every two seconds
     * for the handler's lifetime.
     */
    private Runnable mSendStatRun = new Runnable() {
        @Override
        public void run() {
            onGetStatus();
            postDelayed(mSendStatRun, INTERVAL_TIME * 1000);
        }
    };
    private StatusReportParser mParser = new StatusReportParser();
    private PerformanceMonitoring mMonitoring;

    public StatHandler(Looper looper, String roomId) {
        super(looper);
        mRoomId = roomId;
        mMonitoring = new PerformanceMonitoring(android.os.Process.myPid());
        // The first poll happens one interval after creation, not immediately.
        postDelayed(mSendStatRun, INTERVAL_TIME * 1000);
    }

    private boolean isEmpty() {
        return mPublishs.isEmpty() && mReceives.isEmpty();
    }


    private void log(String tag, String msg) {
        FinLog.d(TAG, "[" + tag + "] ==> " + msg);
    }

    /**
     * Ids that are already present are skipped, so a form and its accumulated values survive a
     * duplicate add.
     */
    private void onAdd(List<String> ids, Map<String, RongRtcStatForm> map) {
        if (ids != null && !ids.isEmpty()) {
            RongRtcStatForm form;
            for (String id : ids) {
                if (!map.containsKey(id)) {
                    form = new RongRtcStatForm(id);
                    map.put(id, form);
                    // For example, the id "u1_cam_video" maps to "u1".
                    mUserIdTrackIdMap.put(id, id.split("_")[0]);
                }
            }

        }
    }

    private void onGetStatus() {
        // Skips the stats request while no tracks are tracked. The runnable still reschedules
        // itself.
        if (isEmpty()) return;
        RongRTCPubSubClient.getInstance().getStatus(this, null);
    }

    private void onHandlerAdd(boolean isPublish, Object obj) {
        if (obj == null) return;
        // Assumes the list of track ids that RongRtcStatMagr sends with these message codes.
        List<String> ids = (List<String>) obj;
        if (isPublish) {
            onAdd(ids, mPublishs);
        } else {
            onAdd(ids, mReceives);
        }
    }

    private void onHandlerRemove(boolean isPublish, Object obj) {
        if (obj == null) return;
        List<String> ids = (List<String>) obj;
        if (isPublish) {
            onRemove(ids, mPublishs);
        } else {
            onRemove(ids, mReceives);
        }
    }

    private StatusReport onParseStatusResult(StatsReport[] reports) {
        // The parser groups the results by track id into audio and video, send and receive maps.
        // CPU usage is sampled at the same moment, so the R3 and R4 rows match this stats batch.
        StatusReport report = mParser.getParseResult(reports, mUserIdTrackIdMap);

        mMonitoring.countCpuData();

        // A key with no matching form returns null from get, and updateStatForm ignores it.
        for (String key : report.statusAudioSends.keySet()) {
            updateStatForm(mPublishs.get(key), report.statusAudioSends.get(key), false, true);
        }
        for (String key : report.statusVideoSends.keySet()) {
            updateStatForm(mPublishs.get(key), report.statusVideoSends.get(key), true, true);
        }
        for (String key : report.statusVideoRcvs.keySet()) {
            updateStatForm(mReceives.get(key), report.statusVideoRcvs.get(key), true, false);
        }
        for (String key : report.statusAudioRcvs.keySet()) {
            updateStatForm(mReceives.get(key), report.statusAudioRcvs.get(key), false, false);
        }
        return report;
    }

    /**
     * Clears and then drops every map, the parser and the monitor, and then quits the looper,
     * which ends the HandlerThread.
     */
    private void onRelase() {
        if (mPublishs != null) mPublishs.clear();
        if (mReceives != null) mReceives.clear();
        if (mUserIdTrackIdMap != null) mUserIdTrackIdMap.clear();
        if (mMonitoring != null) mMonitoring.relase();

        mMonitoring = null;
        mParser = null;
        mPublishs = null;
        mReceives = null;
        mUserIdTrackIdMap = null;

        if (getLooper() != null) getLooper().quit();
    }

    private void onRemove(List<String> ids, Map<String, RongRtcStatForm> map) {
        if (ids != null && !ids.isEmpty()) {
            for (String id : ids) {
                map.remove(id);
                mUserIdTrackIdMap.remove(id);
            }
        }
    }

    /**
     * Builds one report: a header row with the overall bitrate, CPU figures and network fields, a
     * carriage return, and then one form row per track, each ending in a newline. Nothing is sent
     * for an empty collection.
     */
    private void onSendData(StatusReport report, Collection<RongRtcStatForm> forms, boolean isPublish) {
        if (forms.isEmpty()) return;
        StringBuilder builder = new StringBuilder();
        builder.append((isPublish ? "R3" : "R4")).append("\t")
                .append(isPublish ? report.bitRateSend : report.bitRateRcv).append("\t");

        //CPU APP RATE
        if (mMonitoring.isAboveAndroidO()) {
            builder.append(-1).append("\t").append(-1).append("\t").append(mMonitoring.getKHz());
        } else {
            builder.append(mMonitoring.getAppRate()).append("\t").append(mMonitoring.getProcRate()).append("\t").append(-1);
        }
        //Network Type
        builder.append("\t").append(report.networkType).append("\t")
                .append(report.rtt).append("\t")
                .append(report.ipAddress).append("\t")
                .append(report.googAvailableReceiveBandwidth).append("\t")
                .append(report.googAvailableSendBandwidth).append("\t")
                .append(report.packetsDiscardedOnSend);
        builder.append("\r");
        for (RongRtcStatForm stat : forms) {
            builder.append(stat.createFormStr()).append("\n");
        }
        setRTCUserState(builder.toString());
    }

    private void sendRTCUserState(StatusReport statusReport) {
        // The publish report and the receive report are sent as two separate calls.
        onSendData(statusReport, mPublishs.values(), true);
        onSendData(statusReport, mReceives.values(), false);
    }

    /**
     * The flags pick which fields the sample may set. Rows missing either a form or a sample are
     * skipped.
     */
    private void updateStatForm(RongRtcStatForm form, StatusBean report, boolean isVideo, boolean isSend) {
        if (form == null || report == null) return;
        // The first sample is stored as-is, and later samples are averaged with the stored value.
        // For example 800 becomes 800, then a next value of 600 becomes 700.
        form.bitRabte = form.bitRabte == -1 ? report.bitRate : (form.bitRabte + report.bitRate) / 2L;
        // The sampled packet-loss value is divided by 100 before it is stored.
        form.packetLostRate = report.packetLostRate / 100L;
        form.googJitterReceived = report.googJitterReceived;
        form.codecName = report.codecName;
        form.googFirsReceived = report.googFirsReceived;
        form.rtt = report.rtt;
        // Render delay is only recorded for received tracks and goes into the row's block-interval
        // column.
        if (!isSend) form.blockInterValTime = report.googRenderDelayMs;

        if (isVideo) {
            if (isSend) {
                // If the encoder reports "unknown", the name comes from
                // MediaCodecVideoEncoder.ISUSEHW: "MediaCodec" when it is set, otherwise "FFmpeg".
                form.codecType = TextUtils.equals("unknown", report.codecImplementationName) ? MediaCodecVideoEncoder.ISUSEHW ? "MediaCodec" : "FFmpeg" : report.codecImplementationName;
                form.googNacksReceived = report.googNacksReceived;
                form.googPlisReceived = report.googPlisReceived;
            } else {
                // Frame rate is only set for received video, so published rows keep -1.
                form.frameRate = report.frameRate;
                form.codecType = report.codecImplementationName;
            }
            form.frameHeight = report.frameHeight;
            form.frameWidth = report.frameWidth;
        } else {
            // Sent audio uses the parser's overall input level. Received audio uses that track's
            // output level.
            form.audioLevel = isSend ? mParser.getAudioInputLevel() : report.audioOutputLevel;
        }

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case RongRtcStatMagr.WHAT_ADD_PUBLISH:
                onHandlerAdd(true, msg.obj);
                break;
            case RongRtcStatMagr.WHAT_ADD_RECEIVE:
                onHandlerAdd(false, msg.obj);
                break;
            case RongRtcStatMagr.WHAT_REMOVE_PUBLISH:
                onHandlerRemove(true, msg.obj);
                break;
            case RongRtcStatMagr.WHAT_REMOVE_RECEIVE:
                onHandlerRemove(false, msg.obj);
                break;
            case RongRtcStatMagr.WHAT_RELEASE:
                onRelase();
                break;
            case WHAT_GET_STATUS:
                // A stats result that arrives after every track has been removed is ignored.
                if (isEmpty()) {
                    return;
                }
                StatsReport[] reports = (StatsReport[]) msg.obj;
                StatusReport statusReport = onParseStatusResult(reports);
                sendRTCUserState(statusReport);
                break;


        }
    }

    @Override
    public void onComplete(StatsReport[] statsReports) {
        // Posting the reports as a message moves the work onto this handler's looper, where all
        // map access happens.
        obtainMessage(WHAT_GET_STATUS, statsReports).sendToTarget();
    }

    public void setRTCUserState(String result) {
        // Uses the room id given at construction. Failures are only logged.
        IMLibRTCClient.getInstance().setRTCUserState(mRoomId, result, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                FinLog.e(TAG, "setRTCUserState Failed: " + e);
            }
        });
    }

}
