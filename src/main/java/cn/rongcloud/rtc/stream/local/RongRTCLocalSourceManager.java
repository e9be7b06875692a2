/*
 * Builds and owns the local media objects for one user: the connection factory, the audio track, a
 * main camera video track, a smaller simulcast copy of the camera picture, and extra custom video
 * streams keyed by an output-stream tag. init creates the factory and the audio track,
 * createCaptures then opens a camera and derives both video tracks from it, and the get methods
 * build each track or stream lazily and cache it in a field. All objects share the one factory, so
 * they are only built while it exists. release disposes the sources and the factory and clears
 * every cached reference, after which init must run again before anything can be rebuilt.
 */
package cn.rongcloud.rtc.stream.local;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.rongcloud.rtc.CenterManager;
import cn.rongcloud.rtc.RongRTCConfig;
import cn.rongcloud.rtc.core.AudioSource;
import cn.rongcloud.rtc.core.AudioTrack;
import cn.rongcloud.rtc.core.Camera1Enumerator;
import cn.rongcloud.rtc.core.CameraEnumerator;
import cn.rongcloud.rtc.core.CameraVideoCapturer;
import cn.rongcloud.rtc.core.EglBase14;
import cn.rongcloud.rtc.core.EglBaseManager;
import cn.rongcloud.rtc.core.EngineCallbackLogSink;
import cn.rongcloud.rtc.core.Logging;
import cn.rongcloud.rtc.core.ManualVideoCapture;
import cn.rongcloud.rtc.core.MediaCodecVideoEncoder;
import cn.rongcloud.rtc.core.MediaConstraints;
import cn.rongcloud.rtc.core.MediaStream;
import cn.rongcloud.rtc.core.RongRTCConnectionFactory;
import cn.rongcloud.rtc.core.SenderVideoCapture;
import cn.rongcloud.rtc.core.VideoSource;
import cn.rongcloud.rtc.core.VideoTrack;
import cn.rongcloud.rtc.core.voiceengine.RongRTCAudioManager;
import cn.rongcloud.rtc.engine.view.RongRTCVideoViewManager;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.RongRTCUtils;
import cn.rongcloud.rtc.utils.debug.RTCDevice;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RongRTCLocalSourceManager {
    private static final String TAG = "RongRTCLocalSourceManager";

    /**
     * Suffix appended to the main video track id to form the tiny (simulcast) track id.
     */
    public static final String TINY = "_tiny";


    private static final String AUDIO_ECHO_CANCELLATION_CONSTRAINT = "echoCancellation";
    private static final String AUDIO_GOOGECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation";
    private static final String AUDIO_GOOGECHO_CANCELLATION2_CONSTRAINT = "googEchoCancellation2";
    private static final String AUDIO_GOOGDAE_ECHOCANCELLATION_CONSTRAINT = "googDAEchoCancellation";
    private static final String AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl";
    private static final String AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter";
    private static final String AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression";
    /**
     * Maps a device model string to the AGC level passed to the factory; models not listed keep
     * agcDefaultConfig.
     */
    private static final Map<String, Integer> AGC_CONFIG_MAP = new HashMap<>();
    // 不支持texture采集的机型
    private static final String[] TEXTURE_BLACK_LIST = {
            "BLA-AL00",
            "SM-C7100",
            "KDX3S100",
            "HD Z3"};

    /**
     * Eagerly created shared instance returned by getInstance; the constructor is public, so other
     * instances can still be made.
     */
    private static RongRTCLocalSourceManager instance = new RongRTCLocalSourceManager();

    /**
     * Kept in a static field so the log sink set to LS_NONE stays referenced after factory
     * creation returns.
     */
    private static EngineCallbackLogSink logSink;

    private Context mContext;

    private RongRTCConnectionFactory factory;

    /**
     * Set true only when createRongRTCConnectionFactory reaches its end without throwing; an
     * exception resets it to false.
     */
    boolean isRTConnectionFactoryInited = false;//Factory是否初始化的标识

    private MediaStream mediaStream;
    private MediaStream tinyMediaStream;
    private MediaStream customMediaStream;

    protected AudioSource audioSource;

    private VideoSource videoSource;

    private VideoSource tinyVideoSource;

    protected VideoTrack videoTrack;

    private VideoTrack tinyVideoTrack;

    protected AudioTrack audioTrack;

    private CameraVideoCapturer customCapture;

    protected CameraVideoCapturer videoCapturer;

    protected ManualVideoCapture manualVideoCapture;

    private MediaConstraints audioConstraints;

    private String userID;
    protected RongRTCConfig rongRTCConfig;

    /**
     * Starts true and is turned false by a failed hardware-acceleration setup, a listed device
     * model or the RTCDevice isTexture setting; it picks texture or byte-buffer camera capture.
     */
    boolean isCaptureToTextureAvailable = true;

    /**
     * Count of device names seen by the last camera enumeration; switchCameraInternal needs at
     * least two.
     */
    private int numberOfCameras;

    private int agcDefaultConfig = 6;
    /**
     * Resolution text reported by getResolutinInfo, refreshed whenever a track's output format is
     * set or changed.
     */
    private String tinyVideoResloution = "";
    private String videoResloution = "";
    /**
     * Stream ids recorded by getMediaStream and getTinyMediaStream, used as keys in
     * getResolutinInfo.
     */
    private String videoStreamId = "";
    private String tinyVideoStreamId = "";

    /**
     * All three maps use the RongRTCAVOutputStream tag as key, so one tag has at most one source,
     * track and stream; releaseMediaStream and release remove entries from all three together.
     */
    private HashMap<String, MediaStream> customStreams = new HashMap<>();
    private HashMap<String, VideoTrack> customVideoTracks = new HashMap<>();
    private HashMap<String, VideoSource> customVideoSources = new HashMap<>();
    private RongRTCAVOutputStream rongRTCAVOutputStream;

    static {
        // 配置默认AGC配置
        AGC_CONFIG_MAP.put("Nexus 5", 6);
    }

    /**
     * Callback told whether the capturer that createCameraCapture opened faces the front.
     */
    public interface CameraSelection {
        void onDone(boolean isFrontCamera);
    }

    public static RongRTCLocalSourceManager getInstance() {
        return instance;
    }

    /**
     * Fills a first set of audio constraints; createRongRTCConnectionFactory later replaces them
     * through createMediaConstraints before the audio source is created.
     */
    public RongRTCLocalSourceManager() {
        audioConstraints = new MediaConstraints();
        audioConstraints.mandatory
                .add(new MediaConstraints.KeyValuePair(AUDIO_ECHO_CANCELLATION_CONSTRAINT, "false"));
        audioConstraints.mandatory
                .add(new MediaConstraints.KeyValuePair(AUDIO_GOOGECHO_CANCELLATION_CONSTRAINT, "true"));
        audioConstraints.mandatory
                .add(new MediaConstraints.KeyValuePair(AUDIO_GOOGECHO_CANCELLATION2_CONSTRAINT, "false"));
        audioConstraints.mandatory
                .add(new MediaConstraints.KeyValuePair(AUDIO_GOOGDAE_ECHOCANCELLATION_CONSTRAINT, "false"));
        audioConstraints.mandatory
                .add(new MediaConstraints.KeyValuePair(AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, "true"));
        audioConstraints.mandatory
                .add(new MediaConstraints.KeyValuePair(AUDIO_HIGH_PASS_FILTER_CONSTRAINT, "true"));
        audioConstraints.mandatory
                .add(new MediaConstraints.KeyValuePair(AUDIO_NOISE_SUPPRESSION_CONSTRAINT, "true"));
    }

    /**
     * Needs a capturer from createCaptures; without one it only logs. The new size is applied to
     * the main video source's output, not to the camera, and is stored as height then width in the
     * reported resolution.
     */
    private void changeCaptureFormatInternal(int width, int height, int framerate) {
        if (videoCapturer == null) {
            FinLog.e(TAG, "Failed to change capture format. Video: " + ' ' + "Error : ");
            return;
        }
        FinLog.v(TAG, "changeCaptureFormat: " + width + "x" + height + "@" + framerate);
        videoResloution = height + "X" + width;
        videoSource.adaptOutputFormat(height, width, framerate);
    }

    /**
     * Tries front-facing devices first and settles for any other device only if no front capturer
     * could be created; the first non-null capturer wins and is reported through cameraSelection.
     */
    private void createCameraCapture(CameraEnumerator enumerator,
                                     CameraSelection cameraSelection) {
        final String[] deviceNames = enumerator.getDeviceNames();
        // Counts every enumerated device, not just the one opened, which is what
        // switchCameraInternal checks.
        numberOfCameras = deviceNames.length;
        FinLog.v(TAG, "Looking for front facing cameras. numberOfCameras = " + numberOfCameras);
        // First, try to find front facing camera
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                FinLog.v(TAG, "Creating front facing camera capturer. deviceName : " + deviceName);
                videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    if (cameraSelection != null) {
                        cameraSelection.onDone(true);
                    }
                    return;
                }
            }
        }
        FinLog.v(TAG, "Looking for other cameras.");
        // Front facing camera not found, try something else
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                FinLog.v(TAG, "Creating other camera capturer.");
                videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    if (cameraSelection != null) {
                        cameraSelection.onDone(false);
                    }
                    return;
                }
            }
        }

        // Reached when there are no devices or every createCapturer call returned null;
        // createCaptures catches this and only logs it.
        throw new RuntimeException("No camera found for this device!");
    }


    /**
     * Runs once per factory lifetime: the early return keeps repeated init calls from replacing a
     * live factory. The order matters, because the global setup, logging and field trials come
     * before the factory is constructed, and the audio constraints and track come after it.
     */
    private void createRongRTCConnectionFactory(Context context) {
        try {
            FinLog.v(TAG, "createRongRTCConnectionFactory");
            if (factory != null) {//初始化factory，如果factory不为空，就跳过创建新的factory
                FinLog.v(TAG, "factory is not null! " + " " + factory);
                return;
            }
            // The OpenSL ES blacklist flag is handed to the audio manager before the globals are
            // set up.
            RongRTCAudioManager.setBlacklistDeviceForOpenSLESUsage(
                    RTCDevice.getInstance().isBlacklistDeviceForOpenSLESUsage());
            // If global setup fails, the method returns with factory still null and the flag
            // false, so every lazy getter later returns null.
            if (!RongRTCConnectionFactory.initializeAndroidGlobals(context,
                    true, true, true)) {
                FinLog.e("init", "RongRTCConnectionFactory init failed!");
                return;
            }

            logSink = new EngineCallbackLogSink(Logging.Severity.LS_NONE);//关闭libjingle log输出

            // Field trials are set before the factory object is created.
            RongRTCConnectionFactory.initializeFieldTrials(
                    "WebRTC-ImprovedBitrateEstimate/Enabled/WebRTC-FlexFEC-03/Enabled/");
            RongRTCConnectionFactory.Options options = new RongRTCConnectionFactory.Options();
            options.disableNetworkMonitor = true;
            options.disableEncryption = false;
            factory = new RongRTCConnectionFactory(options);//获取Factory的示例对象。
            boolean isH264Supported = MediaCodecVideoEncoder.isH264HwSupported();//判断是否支持H264，
            FinLog.i(TAG, "isH264Supported = " + isH264Supported);
            // Hardware acceleration is only configured when EGL 1.4 is available and a shared base
            // context exists; its result decides whether texture capture stays available.
            if (EglBase14.isEGL14Supported() && RongRTCVideoViewManager.getInstance().getBaseContext() != null) {
                FinLog.v(TAG, "setVideoHwAccelerationOptions");
                isCaptureToTextureAvailable = factory.setVideoHwAccelerationOptions(
                        RongRTCVideoViewManager.getInstance().getBaseContext(),
                        RongRTCVideoViewManager.getInstance().getBaseContext());
            }

            // Constraints are rebuilt first because getAudioTrack reads audioConstraints when it
            // creates the audio source.
            createMediaConstraints();
            getAudioTrack();//创建本地音频源

            isRTConnectionFactoryInited = true;
            // A model found in AGC_CONFIG_MAP overrides the default of 6 before the level is
            // handed to the factory.
            if (AGC_CONFIG_MAP.get(Build.MODEL) != null) {
                agcDefaultConfig = AGC_CONFIG_MAP.get(Build.MODEL);
            }
            factory.setDefaultAgcConfig(agcDefaultConfig);
        } catch (Exception e) {
            // Any failure leaves the flag false; a factory that was already assigned stays in
            // place and will make later calls skip creation.
            isRTConnectionFactoryInited = false;
            FinLog.e(TAG, e.getMessage());
        }
    }


    /**
     * Always re-reads the id from CenterManager and caches it, so track and stream ids use the
     * current user.
     */
    private String getUserID() {
        userID = CenterManager.getInstance().getUserId();
        return userID;
    }

    /**
     * Scales the main resolution down by the larger of its two ratios to the 144x176 default, then
     * snaps each side to a multiple of 16. Example: width 288, height 352 gives ratios 352/176=2
     * and 288/144=2, division 2, so height 176 (11*16) and width 144 (9*16). The side with the
     * larger ratio lands exactly on its default, and the other side comes out smaller.
     */
    private int[] tinyVideoTrackConfig() {
        int[] simulcastVideoTrack = {144, 176}; // 小流默认分辨率 width,height = (144, 176)
        try {
            //计算大流相对小流的最大缩放比例
            double division = Math.max(
                    RongRTCUtils.div(rongRTCConfig.getVideoHeight(), simulcastVideoTrack[1]),
                    RongRTCUtils.div(rongRTCConfig.getVideoWidth(), simulcastVideoTrack[0]));
            //小流的分辨率是需要16对齐的
            simulcastVideoTrack[1] = RongRTCUtils
                    .getInt(RongRTCUtils.div(RongRTCUtils.div(rongRTCConfig.getVideoHeight(), division), 16)) * 16;
            simulcastVideoTrack[0] = RongRTCUtils
                    .getInt(RongRTCUtils.div(RongRTCUtils.div(rongRTCConfig.getVideoWidth(), division), 16)) * 16;
            FinLog.v(TAG, "tinyVideoTrackConfig"
                    + " videoHeight=" + rongRTCConfig.getVideoHeight()
                    + ",videoWidth=" + rongRTCConfig.getVideoWidth()
                    + "\ntinyVideoTrackWidth=" + simulcastVideoTrack[0]
                    + ",tinyVideoTrackHeight=" + simulcastVideoTrack[1]);
        } catch (Exception e) {
            // On any failure, including a missing config, the 144x176 defaults are returned
            // unchanged.
            e.printStackTrace();
        }
        return simulcastVideoTrack;
    }

    public void changeCaptureFormat(int width, int height, int framerate) {
        changeCaptureFormatInternal(width, height, framerate);
    }

    /**
     * Re-applies the tiny size after the main resolution in rongRTCConfig changes; does nothing
     * until getTinyVideoTrack has built the tiny source.
     */
    public void changeTinyVideoTrack() {
        if (tinyVideoSource == null) {
            return;
        }
        int[] simulcastVideoTrack = tinyVideoTrackConfig();
        tinyVideoResloution = simulcastVideoTrack[0] + "X" + simulcastVideoTrack[1];
        tinyVideoSource.adaptOutputFormat(simulcastVideoTrack[0], simulcastVideoTrack[1],
                rongRTCConfig.getVideoFps());
    }

    /**
     * Order: choose texture or byte-buffer capture, open a camera, create the manual capture,
     * build the main and tiny tracks, then start capturing. Any exception, including no camera
     * found, is only logged.
     */
    public void createCaptures(CameraSelection cameraSelection) {
        // When both capturers already exist, nothing is rebuilt and only capture is restarted.
        if (videoCapturer != null && manualVideoCapture != null) {
            startCapture();// 开启采集
            return;
        }
        try {
            // A listed model forces byte-buffer capture even if hardware acceleration succeeded.
            for (int i = 0; i < TEXTURE_BLACK_LIST.length; i++) {
                if (TextUtils.equals(Build.MODEL, TEXTURE_BLACK_LIST[i])) {
                    isCaptureToTextureAvailable = false;
                    break;
                }
            }
            // Writes isTexture=false back to RTCDevice so later readers of that setting agree with
            // the byte-buffer choice made here.
            if (!isCaptureToTextureAvailable || !RTCDevice.getInstance()
                    .isTexture()) {//如果isTexture字段为false的话，采用ByteBuffer方式采集。
                Map<String, Object> map = new HashMap<>();
                map.put("isTexture", false);
                RTCDevice.getInstance().setCodecConfig(map);
                isCaptureToTextureAvailable = false;
            }
            FinLog.d(TAG, "isCaptureToTextureAvailable :" + isCaptureToTextureAvailable + " ,  "
                    + "isTexture :" + RTCDevice.getInstance().isTexture());

            CameraEnumerator enumerator;
            if (!isCaptureToTextureAvailable) {//如果texture不可用
                enumerator = new Camera1Enumerator(false);//初始化一个ByteBuffer的Enumerator。
            } else {
                enumerator = new Camera1Enumerator(true);
            }

            //创建camera1的VideoCapture。
            createCameraCapture(enumerator, cameraSelection);

            // Defensive check; createCameraCapture either sets a capturer or throws.
            if (videoCapturer == null) {
                FinLog.e(TAG, "videoCapture is null");
                return;
            }
            // The manual capture must exist before getVideoTrack and getTinyVideoTrack, since the
            // tiny track is built from it.
            manualVideoCapture = new ManualVideoCapture();
            getVideoTrack();
            getTinyVideoTrack();
            startCapture();// 开启采集
        } catch (Exception e) {
            FinLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Replaces the whole constraint set, so only these values reach createAudioSource when called
     * before getAudioTrack.
     */
    protected void createMediaConstraints() {
        audioConstraints = new MediaConstraints();

        FinLog.v(TAG, "Disabling audio processing");
        audioConstraints.mandatory
                .add(new MediaConstraints.KeyValuePair(AUDIO_ECHO_CANCELLATION_CONSTRAINT, "false"));
        audioConstraints.mandatory
                .add(new MediaConstraints.KeyValuePair(AUDIO_GOOGECHO_CANCELLATION_CONSTRAINT, "false"));
        audioConstraints.mandatory
                .add(new MediaConstraints.KeyValuePair(AUDIO_GOOGECHO_CANCELLATION2_CONSTRAINT, "false"));
        audioConstraints.mandatory
                .add(new MediaConstraints.KeyValuePair(AUDIO_GOOGDAE_ECHOCANCELLATION_CONSTRAINT, "true"));
        audioConstraints.mandatory
                .add(new MediaConstraints.KeyValuePair(AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, "true"));
        audioConstraints.mandatory
                .add(new MediaConstraints.KeyValuePair(AUDIO_HIGH_PASS_FILTER_CONSTRAINT, "true"));
        audioConstraints.mandatory
                .add(new MediaConstraints.KeyValuePair(AUDIO_NOISE_SUPPRESSION_CONSTRAINT, "true"));
    }

    /**
     * Created once, only while a factory exists; returns null before init succeeds and after
     * release. The track id is the current user id plus a fixed suffix.
     */
    public AudioTrack getAudioTrack() {
        FinLog.v(TAG, "Create audio track " + userID);
        if (audioTrack == null && factory != null) {
            audioSource = factory.createAudioSource(audioConstraints);
            audioTrack = factory
                    .createAudioTrack(getUserID() + "_RongCloudRTC_audio", audioSource);
            audioTrack.setEnabled(true);
        }
        return audioTrack;
    }

    /**
     * Returns the stream already cached for this tag; otherwise it builds one with id userId_tag
     * and caches it. Returns null when no factory exists.
     */
    public MediaStream getCustomMediaStream(RongRTCAVOutputStream rongRTCAVOutputStream) {
        FinLog.v(TAG, "getCustomMediaStream()");

        MediaStream customStream = customStreams.get(rongRTCAVOutputStream.getTag());
        if (customStream != null) {
            return customStream;
        }

        // The stream is cached even when getCustomVideoTrack returns null because the output
        // stream has no sender capture.
        if (factory != null) {
            String streamId = getUserID() + "_" + rongRTCAVOutputStream.getTag();
            FinLog.v(TAG, "getCustomMediaStream() streamId: " + streamId);
            customStream = factory.createLocalMediaStream(streamId);
            customStream.addTrack(getCustomVideoTrack(rongRTCAVOutputStream));
            customStreams.put(rongRTCAVOutputStream.getTag(), customStream);
        }

        return customStream;
    }

    /**
     * Builds a source from the output stream's sender capture, sized from rongRTCConfig, starts
     * that capture, and wraps the source in a track with id userId_tag_video. Source and track are
     * cached under the tag so repeated calls reuse them.
     */
    public VideoTrack getCustomVideoTrack(RongRTCAVOutputStream rongRTCAVOutputStream) {
        VideoTrack customVideoTrack = customVideoTracks.get(rongRTCAVOutputStream.getTag());
        if (customVideoTrack != null) {
            return customVideoTrack;
        }
        SenderVideoCapture sender = rongRTCAVOutputStream.getSenderVideoCapture();
        // Without a sender capture nothing is created or cached, so a later call tries again.
        if (sender == null) {
            FinLog.v(TAG, "getCustomMediaStream() senderVideoCapture: " + sender);
            return null;
        }

        // Needs the factory; this method does not check for it.
        VideoSource customVideoSource = factory.createVideoSource(sender);
        customVideoSource.adaptOutputFormat(getRongRTCConfig().getVideoWidth(),
                getRongRTCConfig().getVideoHeight(),
                getRongRTCConfig().getVideoFps());

        // Capture starts here, at creation, so the custom track receives frames as soon as it
        // exists.
        sender.startCapture(getRongRTCConfig().getVideoWidth(),
                getRongRTCConfig().getVideoHeight(),
                getRongRTCConfig().getVideoFps());

        String trackId = getUserID() + "_" + rongRTCAVOutputStream.getTag() + "_video";
        customVideoTrack = factory.createVideoTrack(trackId, customVideoSource);
        // The source is kept so releaseMediaStream and release can dispose it; the track and
        // stream are only dropped from the maps.
        customVideoSources.put(rongRTCAVOutputStream.getTag(), customVideoSource);
        customVideoTracks.put(rongRTCAVOutputStream.getTag(), customVideoTrack);

        FinLog.v(TAG, "getCustomMediaStream() videoTrack: " + customVideoTrack);
        return customVideoTrack;
    }


    public RongRTCConnectionFactory getFactory() {
        return factory;
    }

    /**
     * Creates the main stream once and records its id for getResolutinInfo; no track is added
     * here.
     */
    public MediaStream getMediaStream() {
        FinLog.v(TAG, "getMediaStream()");
        if (mediaStream == null && factory != null) {
            videoStreamId = getUserID() + "_RongCloudRTC";
            FinLog.v(TAG, "getMediaStream() streamId: " + videoStreamId);
            mediaStream = factory.createLocalMediaStream(videoStreamId);
        }

        return mediaStream;
    }

    /**
     * Returns an object keyed by stream id, whose values are the arrays from getVideoResolution
     * and getTinyVideoResolution. The tiny entry appears only when the config enables tiny
     * streams. Needs rongRTCConfig set.
     */
    public JSONObject getResolutinInfo() {
        // 大流/小流 分辨率的元数据
        JSONObject info = new JSONObject();
        try {
            info.put(videoStreamId, getVideoResolution());
            if (rongRTCConfig.isEnableTinyStream()) {
                info.put(tinyVideoStreamId, getTinyVideoResolution());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    public RongRTCConfig getRongRTCConfig() {
        return rongRTCConfig;
    }

    /**
     * Built only when the tiny track can be made, which needs the factory, the manual capture and
     * the camera capturer; otherwise it stays null and a later call retries.
     */
    public MediaStream getTinyMediaStream() {
        if (tinyMediaStream == null && factory != null) {
            VideoTrack tinyTrack = getTinyVideoTrack();
            if (tinyTrack != null) {
                tinyVideoStreamId = getUserID() + "_RongCloudRTC_tiny";
                FinLog.v(TAG, "getTinyMediaStream() tinyStreamId: " + tinyVideoStreamId);
                tinyMediaStream = factory.createLocalMediaStream(tinyVideoStreamId);
                tinyMediaStream.addTrack(tinyTrack);
            }
        }
        return tinyMediaStream;
    }

    /**
     * One-element array tagging the tiny resolution as simulcast layer 2; the string is empty
     * until the tiny source is sized.
     */
    public JSONArray getTinyVideoResolution() {
        JSONObject resolution = new JSONObject();
        JSONArray resolutions = new JSONArray();
        try {
            resolution.put("simulcast", 2);
            resolution.put("resolution", tinyVideoResloution);
            resolutions.put(resolution);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resolutions;
    }

    /**
     * Registers the manual capture as observer of the camera capturer, so the tiny source is fed
     * the same camera frames. It is then sized by tinyVideoTrackConfig at the configured fps.
     */
    public VideoTrack getTinyVideoTrack() {
        if (tinyVideoTrack == null && factory != null && manualVideoCapture != null
                && videoCapturer != null) {
            // Observer registration must come before the source is created from the manual
            // capture.
            videoCapturer.setManualCaptureDataObserver(manualVideoCapture);
            tinyVideoSource = factory.createVideoSource(manualVideoCapture);
            int[] simulcastVideoTrack = tinyVideoTrackConfig();
            tinyVideoResloution = simulcastVideoTrack[0] + "X" + simulcastVideoTrack[1];
            tinyVideoSource.adaptOutputFormat(simulcastVideoTrack[0], simulcastVideoTrack[1],
                    rongRTCConfig.getVideoFps());
            tinyVideoTrack = factory
                    .createVideoTrack(getUserID() + "_RongCloudRTC_video" + TINY, tinyVideoSource);
        }
        return tinyVideoTrack;
    }

    /**
     * One-element array tagging the main resolution as simulcast layer 1.
     */
    public JSONArray getVideoResolution() {
        JSONObject resolution = new JSONObject();
        JSONArray resolutions = new JSONArray();
        try {
            resolution.put("simulcast", 1);
            resolution.put("resolution", videoResloution);
            resolutions.put(resolution);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resolutions;
    }

    /**
     * Needs the factory and a camera capturer; the source output is set from rongRTCConfig,
     * passing height first and width second, and the stored resolution follows that same order.
     */
    public VideoTrack getVideoTrack() {
        if (videoTrack == null && factory != null && videoCapturer != null) {
            videoSource = factory.createVideoSource(videoCapturer);
            videoResloution = rongRTCConfig.getVideoHeight() + "X" + rongRTCConfig.getVideoWidth();
            videoSource.adaptOutputFormat(rongRTCConfig.getVideoHeight(),
                    rongRTCConfig.getVideoWidth(),
                    rongRTCConfig.getVideoFps());
            videoTrack = factory.createVideoTrack(getUserID() + "_RongCloudRTC_video", videoSource);
        }
        return videoTrack;
    }


    /**
     * Stores the config that the track, capture and resolution methods read, then builds the
     * factory; a second call keeps the existing factory.
     */
    public void init(Context context, RongRTCConfig rongRTCConfig) {
        this.mContext = context;
        this.rongRTCConfig = rongRTCConfig;
        createRongRTCConnectionFactory(context);
    }

    public void muteAudio(boolean mute) {
        setAudioEnabled(!mute);
    }

    /**
     * Muting video stops both capturers instead of disabling the track, and unmuting restarts them
     * at the configured format.
     */
    public void muteVideo(boolean mute) {
        if (mute) {
            stopCapture();
        } else {
            startCapture();
        }
    }

    public void switchSpeaker(boolean enable) {

    }

    /**
     * Disposes custom sources, capturer, sources and factory in that order, then releases the
     * shared EGL contexts. The cached references are nulled after the try block, so they are
     * cleared even if a dispose call throws.
     */
    public void release() {
        FinLog.v(TAG, "release()");
        try {
            for (VideoSource source : customVideoSources.values()) {
                source.dispose();
            }
            customVideoSources.clear();
            customVideoTracks.clear();
            customStreams.clear();

            // The capturer is stopped before it is disposed.
            if (videoCapturer != null) {
                videoCapturer.stopCapture();
                videoCapturer.dispose();
                FinLog.v(TAG, "close video capturer.");
            }

            if (videoSource != null) {
                videoSource.dispose();
                videoSource = null;
                FinLog.v(TAG, "close video source.");
            }

            if (tinyVideoSource != null) {
                tinyVideoSource.dispose();
                tinyVideoSource = null;
                FinLog.v(TAG, "close tiny video source.");
            }

            if (audioSource != null) {
                audioSource.dispose();
                audioSource = null;
                FinLog.v(TAG, "close audio source.");
            }

            // Once factory is null, a later init builds a new factory instead of skipping
            // creation.
            if (factory != null) {
                FinLog.v(TAG, "release factory " + factory);
                factory.dispose();
                factory = null;
            }
            EglBaseManager.releaseAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing these lets the lazy getters and createCaptures rebuild everything after a new
        // init.
        mediaStream = null;
        videoTrack = null;
        audioTrack = null;
        tinyMediaStream = null;
        tinyVideoTrack = null;
        videoCapturer = null;
        manualVideoCapture = null;
    }

    /**
     * Disposes only the source for this tag and drops its track and stream from the maps; unknown
     * tags are ignored.
     */
    public void releaseMediaStream(RongRTCAVOutputStream rongRTCAVOutputStream) {
        VideoSource customVideoSource = customVideoSources.remove(rongRTCAVOutputStream.getTag());
        if (customVideoSource != null) {
            customVideoSource.dispose();
        }
        customVideoTracks.remove(rongRTCAVOutputStream.getTag());
        customStreams.remove(rongRTCAVOutputStream.getTag());
    }

    public void setAudioEnabled(boolean enable) {
        if (null != audioTrack) {
            audioTrack.setEnabled(enable);
        }
    }

    /**
     * Returns the factory's result, or 0 when no factory exists.
     */
    public int startAudioRecording(String audioRecordingPath) {
        return factory != null ? factory.startAudioRecording(audioRecordingPath) : 0;
    }

    /**
     * Starts the camera at the configured height, width and fps; does nothing before
     * createCaptures opens a camera. Failures are only logged.
     */
    public void startCapture() {
        if (null == videoCapturer) {
            return;
        }
        try {
            videoCapturer.startCapture(rongRTCConfig.getVideoHeight(),
                    rongRTCConfig.getVideoWidth(), rongRTCConfig.getVideoFps());
            // The manual capture is started with the same format as the camera capturer.
            manualVideoCapture.startCapture(rongRTCConfig.getVideoHeight(),
                    rongRTCConfig.getVideoWidth(),
                    rongRTCConfig.getVideoFps());
        } catch (Exception e) {
            FinLog.e(TAG, e.getMessage());
        }
    }

    public int stopAudioRecording() {
        return factory != null ? factory.stopAudioRecording() : 0;
    }

    /**
     * Each capturer is stopped only if it exists, so this is callable before createCaptures or
     * after release.
     */
    public void stopCapture() {
        try {
            if (null != videoCapturer) {
                videoCapturer.stopCapture();
            }
            if (null != manualVideoCapture) {
                manualVideoCapture.stopCapture();
            }
        } catch (Exception e) {
            FinLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Switching needs at least two enumerated devices and an open capturer; otherwise it returns
     * without calling the handler.
     */
    public void switchCameraInternal(CameraVideoCapturer.CameraSwitchHandler handler) {
        if (numberOfCameras < 2) {
            return;
        }
        if (null == videoCapturer) {
            return;
        }

        FinLog.v(TAG, "Switch camera");
        videoCapturer.switchCamera(handler);

    }

}
