/*
 * Sends the media signaling requests (SDP offer exchange, subscribe, resolution change and exit)
 * as JSON POSTs to a media server through HttpClient, and turns the replies into
 * SessionDescription objects and publish lists. One shared instance holds the RTC token, the
 * resolved media server address, the backup server list and a resolved-IP cache that is persisted
 * in SharedPreferences through the Context given to init. The server address is resolved lazily by
 * getMediaServer: a configured URL containing "http" wins, then one set through setMediaServerUrl,
 * then the RTC entry of the VoIP navigation info. On errors, subscribe and sendSDPOffer walk the
 * backup list after socket timeouts, fall back once to the cached IP after unknown-host errors,
 * and fetch a new token once on TokenInvalid.
 */
package cn.rongcloud.rtc.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import cn.rongcloud.rtc.CenterManager;
import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.core.SessionDescription;
import cn.rongcloud.rtc.media.http.HttpClient;
import cn.rongcloud.rtc.media.http.Request;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.room.RongRTCRoom;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.RongRTCAVInputStreamState;
import cn.rongcloud.rtc.stream.local.RongRTCLocalSourceManager;
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;
import cn.rongcloud.rtc.user.RongRTCRemoteUser;
import cn.rongcloud.rtc.utils.FinLog;

import io.rong.common.RLog;
import io.rong.common.fwlog.FwLog;
import io.rong.imlib.IMLibRTCClient;
import io.rong.imlib.RongIMClient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Eager singleton; every public entry point starts from getMediaServer and builds its request
 * through getRequest.
 */
public class RongMediaSignalClient {

    /**
     * Path suffixes appended directly to the chosen server address in getRequest, so the address
     * must not end with a slash for the URL to come out as intended.
     */
    final private String SUBSCRIBE_SDP = "/subscribe";
    private String EXCHANGE_SDP = "/exchange";
    private String CHANGERESOLUTION = "/server/resolution/change";
    private String EXIT = "/exit";

    private String TAG = "RongMediaSignalClient";
    /**
     * Sent unchanged as the clientVersion header on every request.
     */
    private String CLIENT_VERSION = "1";

    /**
     * Set through setMediaServerUrl; an empty value means it is skipped and resolution falls
     * through to the VoIP navigation info.
     */
    private static String RONG_RTC_MEDIA_SERVER_URL = "";

    /**
     * Keys inside the RongRTCMediaPreference file that hold the cached IP, the time it was stored
     * and the media server it was resolved from.
     */
    private static final String LAST_SUCCESS_IP = "lastSuccessIp";
    private static final String LAST_SUCCESS_IP_TIME = "lastSuccessIpTime";
    private static final String LAST_SUCCESS_Media_Server_Address = "lastSuccessMediaServerAddress";

    private static String lastSuccessIp;
    private static long lastSuccessIpTime;
    private static String lastSuccessMediaServerAddress;

    /**
     * 7200000 ms is two hours, the minimum age before cacheLastSuccessIpIfNeeded will consider
     * replacing the cached IP.
     */
    private static final long TIME_OUT = 7200000;
    /**
     * engineType value that selects the RTC entry inside the callEngine array of the VoIP info.
     */
    private static final int ENGINE_RTC = 4;

    private Context context;

    private static final String RONG_RTC_MEDIA_PREFERENCE= "RongRTCMediaPreference";

    // 从网络获取具体mediaServer的值
    private String mediaServer;
    // 最大订阅路数。由服务端返回，默认30路。
    private int maxStreamCount;
    // Token用来进行请求合法性校验。
    private String rtcToken;
    //中转域名
    private static String RONG_RTC_CONFIG_SERVER_URL = "MESERVER";

    /**
     * Filled in server order by parseVoIPInfo; retries index into it starting from -1, which
     * stands for the primary address, so the first failover uses element 0.
     */
    private String[] mBackupMediaServer;

    private static RongMediaSignalClient instance = new RongMediaSignalClient();

    private RongMediaSignalClient() {
    }

    public static RongMediaSignalClient getInstance(){
        return instance;
    }

    /**
     * Loads the persisted cache; missing keys give null and 0, and a time of 0 makes the two-hour
     * age check in cacheLastSuccessIpIfNeeded pass on the first successful exchange.
     */
    public void init(Context context) {
        this.context = context;
        SharedPreferences preferences = context.getSharedPreferences(RONG_RTC_MEDIA_PREFERENCE, Context.MODE_PRIVATE);
        lastSuccessIp = preferences.getString(LAST_SUCCESS_IP, null);
        lastSuccessIpTime = preferences.getLong(LAST_SUCCESS_IP_TIME, 0);
        lastSuccessMediaServerAddress = preferences.getString(LAST_SUCCESS_Media_Server_Address, null);
    }

    /**
     * Takes effect only when mediaServer is empty, that is before first use or after release, and
     * only if the configured URL does not contain "http".
     */
    public static void setMediaServerUrl(String url) {
        RONG_RTC_MEDIA_SERVER_URL = url;
    }

    /**
     * Clears the per-session state so the next getMediaServer call resolves the address again; the
     * static IP cache, maxStreamCount and the retry counter are left as they are.
     */
    public void release() {
        rtcToken = null;
        mediaServer = null;
        mBackupMediaServer = null;
    }

    public void setRtcToken(String token) {
        // Logs only whether a token is present, never its value.
        FinLog.i(TAG, "setRtcToken :: " + (TextUtils.isEmpty(token) ? "empty" : "***"));
        rtcToken = token;
    }

    private String getRtcToken() {
        return rtcToken;
    }

    public int getMaxStreamCount() {
        // maxStreamCount stays 0 until parseVoIPInfo reads it from the RTC engine entry, so 30 is
        // returned until then.
        return this.maxStreamCount == 0 ? 30 : maxStreamCount;
    }

    /**
     * Resolves once and then returns the stored value; sendSDPOffer later overwrites mediaServer
     * with whichever address answered, so a backup server or cached IP becomes the address for all
     * later calls.
     */
    private String getMediaServer() {
        if (TextUtils.isEmpty(mediaServer)) {
            parseVoIPInfo();
            FinLog.i(TAG, "mediaServer:: " + mediaServer);
        }
        return mediaServer;
    }

    private void parseVoIPInfo() {
        // Priority order: a configured value containing "http" is taken as is, then the URL set
        // through setMediaServerUrl, and only then the navigation info is parsed.
        if (RONG_RTC_CONFIG_SERVER_URL.contains("http")) {
            mediaServer = RONG_RTC_CONFIG_SERVER_URL;
            FinLog.i(TAG, "Change mediaServer as configured: " + mediaServer);
            return;
        }
        if (!TextUtils.isEmpty(RONG_RTC_MEDIA_SERVER_URL)) {
            mediaServer = RONG_RTC_MEDIA_SERVER_URL;
            FinLog.i(TAG, "Change mediaServer as set: " + mediaServer);
            return;
        }
        try {
            // An empty VoIP info raises a RuntimeException, which the JSONException handler below
            // does not catch, so it reaches the caller of getMediaServer.
            String mediainfo = IMLibRTCClient.getInstance().getVoIPInfo();
            if (TextUtils.isEmpty(mediainfo)) {
                FinLog.e(TAG, "Can't get VoIP info: please check whether is VoIP service available!!");
                throw new RuntimeException("VoIP service is not available");
            }
            JSONObject json = new JSONObject(mediainfo);
            JSONArray callEngine = json.getJSONArray("callEngine");
            boolean isRTC = false;
            // Scans every callEngine entry; if more than one has the RTC engine type, the last
            // one's server, stream count and backups are kept.
            for (int i = 0; i < callEngine.length(); i++) {
                JSONObject jsonObject = (JSONObject) callEngine.get(i);
                if (jsonObject.getInt("engineType") == ENGINE_RTC) {
                    mediaServer = jsonObject.getString("mediaServer");
                    maxStreamCount = jsonObject.getInt("maxStreamCount");

                    JSONArray backupMediaServers = jsonObject.optJSONArray("backupMediaServer");
                    FinLog.i(TAG, "backupMediaServers::" + backupMediaServers);
                    if (backupMediaServers != null) {
                        int size = backupMediaServers.length();
                        if (backupMediaServers.length() != 0) {
                            // A non-empty backup list lowers the shared HttpClient connect timeout
                            // to 3000 ms for every later request, so a dead server times out
                            // sooner and the SocketTimeoutException failover to the next backup
                            // starts earlier.
                            HttpClient.CONNECT_TIME_OUT = 3 * 1000;
                        }
                        // The array is only replaced when the entry has a backupMediaServer field;
                        // optString turns a non-string element into its text form.
                        mBackupMediaServer = new String[size];
                        for (int index = 0; index < size; index++) {
                            mBackupMediaServer[index] = backupMediaServers.optString(index);
                            FinLog.d(TAG, "mBackupMediaServer[" + index + "] = " + mBackupMediaServer[index]);
                        }
                    }
                    isRTC = true;
                }
            }
            // No entry with the RTC engine type is treated as a configuration error and reported
            // with the raw navigation info.
            if (!isRTC) {
                FinLog.e(TAG, "Current selection is not RTC Engine. Please check navigation settings:: " + mediainfo);
                throw new RuntimeException("Current selection is not RTC Engine. Please check navigation settings:: " + mediainfo);
            }
        } catch (JSONException e) {
            // A malformed VoIP info is only logged, so mediaServer can stay empty and
            // getMediaServer then returns it unchanged.
            FinLog.e(TAG, "parseVoIPInfo error: " + e.getMessage());
        }
    }

    private String getClientType() {
        // Produces a value such as "Android|<model>|<release>", sent as the clientType header.
        return "Android" + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }

    /**
     * Builds a POST to address plus path; the Token header carries the current rtcToken, and app
     * key, user id and room type come from CenterManager at the time of the call.
     */
    private Request getRequest(String roomId, String url, String mediaServerAddress, JSONObject jsonObject) {
        return new Request.Builder()
                .url(mediaServerAddress + url)
                .method("POST")
                .header("clientVersion", CLIENT_VERSION)
                .header("App-Key", CenterManager.getInstance().getAppKey())
                .header("Token", getRtcToken())
                .header("RoomId", roomId)
                .header("clientType", getClientType())
                .header("RoomType", String.valueOf(CenterManager.getInstance().getRTCConfig().getRoomType().getRoomType()))
                .header("UserId", CenterManager.getInstance().getUserId())
                .body(jsonObject.toString())
                .build();
    }

    /**
     * backupMsIndex is the position in mBackupMediaServer of the current address, -1 for the
     * primary or cached IP; isRetryForUrlOrIp set to true stops any further fallback to the cached
     * IP.
     */
    private void subscribe(final RongRTCRoom room, final String mediaServerAddress, final int backupMsIndex, final SubscribeSDPCallback callback, boolean isRetryForUrlOrIp) {
        // Without a room nothing is sent and NotInRoom is reported synchronously.
        if (room == null) {
            if (callback != null) {
                callback.onFailed(RTCErrorCode.RongRTCCodeNotInRoom);
            }
            return;
        }
        JSONObject sdpInfo = new JSONObject();
        try {
            // The body lists every remote stream currently being subscribed, plus the local
            // resolution info and the token.
            sdpInfo.put("subscribeList", parseSubscribeList(room));
            JSONObject resolutionInfo = RongRTCLocalSourceManager.getInstance().getResolutinInfo();
            sdpInfo.put("resolutionInfo", resolutionInfo);
            sdpInfo.put("token", rtcToken);
            FinLog.d(TAG, "subscribe sdpInfo: " + sdpInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed(RTCErrorCode.RongRTCCodeParameterError);
            }
        }
        Request request = getRequest(room.getRoomId(), SUBSCRIBE_SDP, mediaServerAddress, sdpInfo);
        HttpClient.getDefault().request(request, new HttpClient.ResultCallback() {
            @Override
            public void onFailure(int errorCode) {
                FinLog.e(TAG, "subscribe onFailure errorCode: " + errorCode);
                if (callback != null) {
                    callback.onFailed(RTCErrorCode.RongRTCCodeHttpTimeoutError);
                }
            }

            @Override
            public void onError(IOException e) {
                FinLog.e(TAG, "subscribe onError exception: " + e);
                // Trace with backups [B0, B1]: a timeout on the primary (index -1) retries on B0
                // with index 0, a timeout there retries on B1 with index 1, and a third timeout
                // fails the 2 > 2 test and falls to the branches below.
                if ((e instanceof SocketTimeoutException) && mBackupMediaServer != null && mBackupMediaServer.length > (backupMsIndex + 1)) {
                    subscribe(room, mBackupMediaServer[backupMsIndex + 1], backupMsIndex + 1, callback, true);
                } else if (!isRetryForUrlOrIp && (e instanceof UnknownHostException) && !TextUtils.isEmpty(lastSuccessIp)) {
                    // Only a first attempt to a host name may fall back to the cached IP; the
                    // retry uses index -1, so a timeout on that IP starts the backup chain again
                    // from B0.
                    subscribe(room, lastSuccessIp, -1, callback, true);
                } else if (callback != null) {
                    callback.onFailed(RTCErrorCode.RongRTCCodeSignalRequestError);
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // resultCode arrives as a string and is parsed to an int before mapping; a
                    // non-numeric value throws and ends in the catch below as SignalRequestError.
                    RTCErrorCode rtcErrorCode = RTCErrorCode.valueOf(Integer.parseInt(object.getString("resultCode")));
                    if (rtcErrorCode == RTCErrorCode.RongRTCCodeServerOK) {
                        FinLog.d(TAG, "subscribe sdp success");
                        // A success clears the token-refresh counter shared with sendSDPOffer.
                        retry = 0;
                        // 解析应答，构造SDP
                        JSONObject sdpObject = object.getJSONObject("sdp");
                        String sdpDescription = sdpObject.getString("sdp");
                        String type = sdpObject.getString("type");
                        // ANSWER is kept when the type is empty or is neither "answer" nor
                        // "offer".
                        SessionDescription.Type sdpType = SessionDescription.Type.ANSWER;
                        if (!TextUtils.isEmpty(type)) {
                            if     (type.equals("answer"))
                                sdpType = SessionDescription.Type.ANSWER;
                            else if(type.equals("offer"))
                                sdpType = SessionDescription.Type.OFFER;
                        }
                        FinLog.d(TAG, "subscribe sdp success:: " + sdpType);
                        SessionDescription sdp = new SessionDescription(sdpType, sdpDescription);
                        if (callback != null)
                            callback.onSuccess(sdp);

                    } else if (rtcErrorCode == RTCErrorCode.RongRTCCodeTokenInvalid) {
                        // The retry field is shared by subscribe and sendSDPOffer. The first
                        // TokenInvalid fetches a new token and tries again. A second one in a row
                        // reports the error and resets the counter to 0, as a success does.
                        if (retry > 0) {
                            if (callback != null)
                                callback.onFailed(RTCErrorCode.RongRTCCodeTokenInvalid);
                            retry = 0;
                        } else {
                            // retry is now 1, so if the request sent with the new token also gets
                            // TokenInvalid the branch above reports it.
                            retry = retry + 1;
                            IMLibRTCClient.getInstance().getRTCToken(room.getRoomId(), new RongIMClient.ResultCallback<String>() {
                                @Override
                                public void onSuccess(String token) {
                                    rtcToken = token;
                                    FinLog.d(TAG, "re-get token success and subscribe again!");
                                    // The resubscribe starts from getMediaServer with index -1 and
                                    // isRetryForUrlOrIp false, so the failover chain is available
                                    // again.
                                    subscribe(room, getMediaServer(), -1, callback, false);
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode e) {
                                    // Resetting lets a later TokenInvalid trigger a fresh token
                                    // fetch.
                                    retry = 0;
                                    FinLog.d(TAG, "getRTCToken: " + e);
                                    if (callback != null)
                                        callback.onFailed(RTCErrorCode.RongRTCTokenError);
                                }
                            });
                        }
                    } else if (rtcErrorCode == RTCErrorCode.RongRTCCodeJsonFormatError
                            || rtcErrorCode == RTCErrorCode.RongRTCCodeSdpFormatError
                            || rtcErrorCode == RTCErrorCode.RongRTCCodeUdpChannelError
                            || rtcErrorCode == RTCErrorCode.RongRTCCodeHeaderMissing
                            || rtcErrorCode == RTCErrorCode.RongRTCCodeNotFound
                            || rtcErrorCode == RTCErrorCode.RongRTCCodeAuthHostError
                            || rtcErrorCode == RTCErrorCode.RongRTCCodeUndefined
                            || rtcErrorCode == RTCErrorCode.RongRTCCodeAppKeyInvalid) {
                        // These server codes are passed to the caller unchanged, as any other
                        // non-OK code is in the last branch.
                        FinLog.d(TAG, "subscribe sdp server errorCode: " + rtcErrorCode);
                        if (callback != null) {
                            callback.onFailed(rtcErrorCode);
                        }
                    } else if (callback != null) {
                        callback.onFailed(rtcErrorCode);
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply, such as a missing sdp object or
                    // field, is reported as SignalRequestError.
                    FinLog.d(TAG, "subscribe JSONException exception: " + e);
                    if (callback != null)
                        callback.onFailed(RTCErrorCode.RongRTCCodeSignalRequestError);
                }
            }
        });
    }

    //判断缓存地址是否有效。
    private void cacheLastSuccessIpIfNeeded() {
        // Replaces the cache only when it is at least two hours old and either holds no IP or was
        // resolved for a different server; a cache stored one hour ago is left alone whatever the
        // server.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastSuccessIpTime >= TIME_OUT) {
            if (TextUtils.isEmpty(lastSuccessIp) || !getMediaServer().equals(lastSuccessMediaServerAddress)) {
                // Resolves the current media server host; a failed lookup returns null and leaves
                // the cache and stored time untouched.
                String ip = getHostIp();
                if (!TextUtils.isEmpty(ip)) {
                    SharedPreferences preferences =
                            context.getSharedPreferences(RONG_RTC_MEDIA_PREFERENCE, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    lastSuccessIp = ip;
                    lastSuccessIpTime = currentTime;
                    // The server address is stored with the IP so a later change of server can be
                    // detected by the comparison above.
                    lastSuccessMediaServerAddress = getMediaServer();
                    editor.putString(LAST_SUCCESS_IP, ip);
                    editor.putLong(LAST_SUCCESS_IP_TIME, currentTime);
                    editor.putString(LAST_SUCCESS_Media_Server_Address, lastSuccessMediaServerAddress);
                    // commit writes the preferences synchronously before returning.
                    editor.commit();
                }
            }
        }
    }

    /**
     * Token refresh counter shared by subscribe and sendSDPOffer; it only takes the values 0 and
     * 1.
     */
    private int retry = 0;

    /**
     * This function is call when Local resolution Changed
     */
    public void onResloutionChanged(String roomId) {
        // Results are only logged; no error reaches the caller and no backup or cached-IP retry is
        // made.
        changeResolution(roomId, new HttpClient.ResultCallback() {
            @Override
            public void onError(IOException e) {
                FinLog.v(TAG, "onResloutionChanged() onError() exception: " + e.toString());
            }

            @Override
            public void onFailure(int errorCode) {
                FinLog.v(TAG, "onResloutionChanged() onFailure() errorCode: " + errorCode);
            }

            @Override
            public void onResponse(String response) {
                String resultCode = null;
                try {
                    // A reply that is not JSON or lacks resultCode is ignored after printing the
                    // stack trace.
                    resultCode = new JSONObject(response).getString("resultCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                RTCErrorCode errorCode = RTCErrorCode.valueOf(Integer.parseInt(resultCode));
                if (errorCode == RTCErrorCode.RongRTCCodeServerOK) {
                    // 切换成功
                    FinLog.v(TAG, "onResloutionChanged() success");
                } else {
                    FinLog.v(TAG, "onResloutionChanged() failed errorCode: " + errorCode);
                }
            }
        });
    }

    /** This function is call when Local resolution Changed */
    private void changeResolution(String roomId, HttpClient.ResultCallback callback){
        // Always targets the address from getMediaServer.
        changeResolution(roomId,getMediaServer(),false,callback);
    }

    private void changeResolution(String roomId, String mediaServerAddress, boolean isRetryForUrlorIp, HttpClient.ResultCallback callback) {
        // The body carries only the current local resolution info.
        JSONObject resolutionInfo = RongRTCLocalSourceManager.getInstance().getResolutinInfo();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resolutionInfo", resolutionInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request request = getRequest(roomId, CHANGERESOLUTION, mediaServerAddress, jsonObject);
        HttpClient.getDefault().request(request, callback);
    }

    public void quit(final String roomId, final QuitCallback callback) {
        // Uses the address from getMediaServer, which after a successful exchange is the address
        // that answered it.
        quit(roomId,getMediaServer(),false,callback);
    }

    private void quit(final String roomId, final String mediaServerAddress, final boolean isRetryForUrlorIp, final QuitCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The token goes in the body as well as in the Token header added by getRequest.
            jsonObject.put("token", getRtcToken());
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed(RTCErrorCode.RongRTCCodeParameterError);
            }
        }
        Request request = getRequest(roomId, EXIT, mediaServerAddress, jsonObject);
        HttpClient.getDefault().request(request, new HttpClient.ResultCallback() {
            @Override
            public void onFailure(int errorCode) {
                if (callback != null) {
                    // Every failure path of quit reports RongRTCCodeHttpError, whatever the cause.
                    callback.onFailed(RTCErrorCode.RongRTCCodeHttpError);
                }
                // 退出失败
            }

            @Override
            public void onError(IOException e) {
                // quit falls back only to the cached IP, once, after an unknown host; it never
                // tries the backup servers.
                if (!isRetryForUrlorIp && (e instanceof UnknownHostException) && !TextUtils.isEmpty(lastSuccessIp)) {
                    quit(roomId, lastSuccessIp, true, callback);
                } else {
                    if (callback != null) {
                        callback.onFailed(RTCErrorCode.RongRTCCodeHttpError);
                    }
                    // 退出失败
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Success is decided by comparing the resultCode text with "10000" rather than
                    // by mapping it through RTCErrorCode.
                    if (object.getString("resultCode").equals("10000")) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(RTCErrorCode.RongRTCCodeHttpError);
                        }
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onFailed(RTCErrorCode.RongRTCCodeHttpError);
                    }
                }
            }
        });
    }

    private String getHostIp(){
        String ip = null;
         try {
             URL url = new URL(getMediaServer());
             // InetAddress.getByName performs a blocking DNS lookup and returns the first address
             // found.
             ip = InetAddress.getByName(url.getHost()).getHostAddress();
             String protocol = url.getProtocol();
             String hostIp=protocol+"://"+ip;
             if (url.getPort() != -1 && url.getPort() != url.getDefaultPort()) {
                 hostIp=hostIp + ":" + url.getPort();
             }
             return hostIp;
         } catch (MalformedURLException e) {
             // Each failure is written to the logs and the method returns null, so no cache entry
             // is written.
             FwLog.write(2, 2048, "L-dns_parse-F", "catch", new Object[]{"MalformedURLException"});
             RLog.e(TAG, "MalformedURLException ", e);
         } catch (UnknownHostException e) {
             FwLog.write(2, 2048, "L-dns_parse-F", "catch", new Object[]{"UnknownHostException"});
             RLog.e(TAG, "UnknownHostException ", e);
         } catch (Exception e) {
             FwLog.write(2, 2048, "L-dns_parse-F", "catch|stacks", "Exception", FwLog.stackToString(e));
         }
        return null;
    }

    /**
     * Starts an exchange at the address from getMediaServer with index -1 and fallback to the
     * cached IP still allowed.
     */
    public void sendSDPOffer(RongRTCRoom room, SessionDescription localSdp, final ExchangeSDPCallback callback)
    {
        sendSDPOffer(room,localSdp,getMediaServer(),false,-1,callback);
    }

    /**
     * Same failover parameters as subscribe: backupMsIndex marks the position in
     * mBackupMediaServer, and isRetryForUrlOrIp blocks the cached-IP fallback and the IP caching
     * on success.
     */
    private void sendSDPOffer(final RongRTCRoom room, SessionDescription localSdp, final String mediaServerAddress, final boolean isRetryForUrlOrIp, final int backupMsIndex, final ExchangeSDPCallback callback)
    {
        if (room == null) {
            if (callback != null) {
                callback.onFailed(RTCErrorCode.RongRTCCodeNotInRoom);
            }
            return;
        }
        JSONObject sdpInfo = new JSONObject();

        try {
            JSONObject sdp = new JSONObject();
            // The enum name is lowercased, so Type.OFFER is sent as "offer".
            sdp.put("type",localSdp.type.name().toLowerCase());
            sdp.put("sdp",localSdp.description);

            sdpInfo.put("sdp", sdp);
            sdpInfo.put("subscribeList", parseSubscribeList(room));
            JSONObject resolutionInfo = RongRTCLocalSourceManager.getInstance().getResolutinInfo();
            sdpInfo.put("resolutionInfo", resolutionInfo);
            sdpInfo.put("token", rtcToken);

            FinLog.d(TAG, "sendSDPOffer sdpInfo: " + sdpInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed(RTCErrorCode.RongRTCCodeParameterError);
            }
        }

        Request request = getRequest(room.getRoomId(), EXCHANGE_SDP, mediaServerAddress, sdpInfo);
        HttpClient.getDefault().request(request, new HttpClient.ResultCallback() {
            @Override
            public void onFailure(int errorCode) {
                FinLog.e(TAG, "sendSDPOffer onFailure errorCode: " + errorCode);
                if (callback != null)
                    callback.onFailed(RTCErrorCode.RongRTCCodeHttpTimeoutError);
            }

            @Override
            public void onError(IOException e) {
                FinLog.e(TAG, "sendSDPOffer onError exception: " + e);
                // Same failover order as subscribe: the next backup after a socket timeout,
                // otherwise one cached-IP attempt after an unknown host, otherwise
                // SignalRequestError.
                if ((e instanceof SocketTimeoutException) && mBackupMediaServer != null && mBackupMediaServer.length > (backupMsIndex + 1)) {
                    FinLog.i(TAG, "sendSDPOffer retry with mBackupMediaServer: " + mBackupMediaServer[backupMsIndex + 1]);
                    sendSDPOffer(room, localSdp, mBackupMediaServer[backupMsIndex+1], true, backupMsIndex+1, callback);
                } else if ((!isRetryForUrlOrIp && e instanceof UnknownHostException) && !TextUtils.isEmpty(lastSuccessIp)) {
                    sendSDPOffer(room, localSdp, lastSuccessIp, true, -1, callback);
                } else {
                    if (callback != null) {
                        callback.onFailed(RTCErrorCode.RongRTCCodeSignalRequestError);
                    }
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    //收到响应后，将连接的服务器地址赋值给mediaServer
                    mediaServer = mediaServerAddress;
                    JSONObject object = new JSONObject(response);
                    RTCErrorCode rtcErrorCode = RTCErrorCode.valueOf(Integer.parseInt(object.getString("resultCode")));
                    // Only a request to the address given by getMediaServer may refresh the IP
                    // cache, so a backup or cached-IP address is never resolved and stored as the
                    // new cache.
                    if (!isRetryForUrlOrIp) {
                        //判断是否需要缓存地址。当前地址
                        cacheLastSuccessIpIfNeeded();
                    }
                    if (rtcErrorCode == RTCErrorCode.RongRTCCodeServerOK) {
                        FinLog.d(TAG, "sendSDPOffer success");
                        retry = 0;
                        // 解析应答，构造SDP
                        JSONObject sdpObject = object.getJSONObject("sdp");
                        String sdpDescription = sdpObject.getString("sdp");
                        String type = sdpObject.getString("type");
                        SessionDescription.Type sdpType = SessionDescription.Type.ANSWER;

                        if (!TextUtils.isEmpty(type)) {
                            if     (type.equals("answer"))
                                sdpType = SessionDescription.Type.ANSWER;
                            else if(type.equals("offer"))
                                sdpType = SessionDescription.Type.OFFER;
                        }

                        SessionDescription sdp = new SessionDescription(sdpType, sdpDescription);

                        // publishList is required; without it the whole reply fails as
                        // SignalRequestError even though the SDP was parsed.
                        JSONArray publishJs = object.getJSONArray("publishList");
                        FinLog.d(TAG, "sendSDPOffer success");

                        List<MediaResourceInfo> publishList = parsePublishList(publishJs);

                        if (callback != null)
                            callback.onSuccess(sdp, publishList);

                    } else if (rtcErrorCode == RTCErrorCode.RongRTCCodeTokenInvalid){
                        if (retry > 0) {
                            if (callback != null)
                                callback.onFailed(RTCErrorCode.RongRTCCodeTokenInvalid);
                            retry = 0;
                        } else {
                            retry = retry + 1;
                            IMLibRTCClient.getInstance().getRTCToken(room.getRoomId(), new RongIMClient.ResultCallback<String>() {
                                @Override
                                public void onSuccess(String token) {
                                    rtcToken = token;
                                    // After a new token the exchange restarts through the public
                                    // overload at the current mediaServer; retry stays 1 so a
                                    // second TokenInvalid is reported rather than refreshed again.
                                    sendSDPOffer(room, localSdp, callback);
                                }
                                @Override
                                public void onError(RongIMClient.ErrorCode e)
                                {
                                    retry = 0;
                                    FinLog.e(TAG, "getRTCToken: " + e);
                                    if (callback != null)
                                        callback.onFailed(RTCErrorCode.RongRTCTokenError);
                                }
                            });
                        }
                    }else if (rtcErrorCode == RTCErrorCode.RongRTCCodeJsonFormatError
                            || rtcErrorCode == RTCErrorCode.RongRTCCodeSdpFormatError
                            || rtcErrorCode == RTCErrorCode.RongRTCCodeUdpChannelError
                            || rtcErrorCode == RTCErrorCode.RongRTCCodeHeaderMissing
                            || rtcErrorCode == RTCErrorCode.RongRTCCodeNotFound
                            || rtcErrorCode == RTCErrorCode.RongRTCCodeAuthHostError
                            || rtcErrorCode == RTCErrorCode.RongRTCCodeUndefined
                            || rtcErrorCode == RTCErrorCode.RongRTCCodeAppKeyInvalid) {
                        FinLog.e(TAG, "sendSDPOffer server errorCode: " + rtcErrorCode);
                        if (callback != null) {
                            callback.onFailed(rtcErrorCode);
                        }

                    } else if (callback != null) {
                        callback.onFailed(rtcErrorCode);
                    }
                } catch (Exception e) {
                    FinLog.e(TAG, "sendSDPOffer JSONException exception: " + e);
                    if (callback != null)
                        callback.onFailed(RTCErrorCode.RongRTCCodeSignalRequestError);
                }
            }
        });
    }

    public void subscribeSDP(RongRTCRoom room, SubscribeSDPCallback callback)
    {
        // Public entry; starts at the address from getMediaServer with index -1 and the cached-IP
        // fallback still allowed.
        subscribe(room, getMediaServer(), -1, callback, false);
    }

    /**
     * An entry whose read or MediaResourceInfo construction throws JSONException is logged and
     * skipped, so the list can be shorter than the array.
     */
    private List<MediaResourceInfo> parsePublishList(JSONArray arrJsonObj)
    {
        List<MediaResourceInfo> mediaResourceInfoArray = null;
        if (arrJsonObj != null) {
            mediaResourceInfoArray = new ArrayList<MediaResourceInfo>();
            for (int i = 0; i < arrJsonObj.length(); i ++) {
                try {
                    JSONObject jsonObject = (JSONObject) arrJsonObj.get(i);
                    MediaResourceInfo mediaResourceInfo = new MediaResourceInfo(jsonObject);
                    mediaResourceInfoArray.add(mediaResourceInfo);
                } catch (JSONException e) {
                    FinLog.v(TAG, "e.getMessage() = " + e.getMessage());
                }
            }
        }
        FinLog.v(TAG, "parsePublishList size: " + mediaResourceInfoArray.size());
        return mediaResourceInfoArray;
    }

    /**
     * Builds the full set of remote streams in the SUBSCRIBING or SUBSCRIBED state; streams in any
     * other state are left out, and the server receives this whole list with every subscribe or
     * exchange.
     */
    private JSONArray parseSubscribeList(RongRTCRoom room)
    {
        JSONArray subscribeList = new JSONArray();
        Iterator<RongRTCRemoteUser> iter = room.getRemoteUsers().values().iterator();
        while (iter.hasNext()) {
            RongRTCRemoteUser remoteUser = iter.next();
            for (RongRTCAVInputStream avInputStream : remoteUser.getRemoteAVStreams()) {
                if (! (avInputStream.getAVInputStreamState().equals(RongRTCAVInputStreamState.SUBSCRIBING)
                        || avInputStream.getAVInputStreamState().equals(RongRTCAVInputStreamState.SUBSCRIBED)))
                    continue;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uri", avInputStream.getMediaUrl());
                    // Only video entries carry simulcast: 1 when getSimulcast returns "1",
                    // otherwise 2; audio entries have only the uri.
                    if (MediaType.VIDEO.equals(avInputStream.getMediaType())) {
                        //1大流，2小流
                        if (avInputStream.getSimulcast().equals("1")) {
                            jsonObject.put("simulcast", 1);
                        } else {
                            jsonObject.put("simulcast", 2);
                        }
                    }
                    // An entry whose put throws is dropped silently and the loop goes on with the
                    // next stream.
                    subscribeList.put(jsonObject);
                } catch (JSONException e) {
                }
            }
        }
        return subscribeList;
    }
}
