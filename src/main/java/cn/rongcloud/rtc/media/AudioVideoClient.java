/*
 * Builds and owns the local media pipeline: init stores the config and creates the connection
 * factory once, which sets audio constraints, picks a camera (front first) and creates an audio
 * track, a full video track and a reduced tiny video track fed by the same camera frames.
 * createLocalMediaStream must run after init, since it bundles those tracks into a main stream and
 * a second stream whose id ends in the tiny suffix. Subclasses supply the connection side through
 * isInCall and closeRongRTCConnection; hangup tears everything down once, stopping capture before
 * disposing sources and finally the factory.
 */
package cn.rongcloud.rtc.media;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.rongcloud.rtc.RongRTCConfig;
import cn.rongcloud.rtc.core.AudioSource;
import cn.rongcloud.rtc.core.AudioTrack;
import cn.rongcloud.rtc.core.Camera1Enumerator;
import cn.rongcloud.rtc.core.CameraEnumerationAndroid;
import cn.rongcloud.rtc.core.CameraEnumerator;
import cn.rongcloud.rtc.core.CameraVideoCapturer;
import cn.rongcloud.rtc.core.EglBase14;
import cn.rongcloud.rtc.core.ManualVideoCapture;
import cn.rongcloud.rtc.core.MediaCodecVideoEncoder;
import cn.rongcloud.rtc.core.MediaConstraints;
import cn.rongcloud.rtc.core.MediaStream;
import cn.rongcloud.rtc.core.RongRTCConnectionFactory;
import cn.rongcloud.rtc.core.VideoSource;
import cn.rongcloud.rtc.core.VideoTrack;
import cn.rongcloud.rtc.core.voiceengine.RongRTCAudioManager;
import cn.rongcloud.rtc.engine.connection.AudioVideoClientOperator;
import cn.rongcloud.rtc.engine.view.RongRTCVideoViewManager;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.RongRTCSessionManager;
import cn.rongcloud.rtc.utils.RongRTCUtils;
import cn.rongcloud.rtc.utils.debug.RTCDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AudioVideoClient implements AudioVideoClientOperator {

    private final static String TAG = "AudioVideoClient";
    private AudioSource audioSource;
    private int numberOfCameras;
    protected RongRTCConfig rongRTCConfig;
    private VideoTrack localVideoTrack;
    private AudioTrack localAudioTrack;
    private CameraVideoCapturer videoCapturer;
    protected MediaStream mediaStream;
    private Context context;
    private VideoSource videoSource;
    private VideoSource tinyVideoSource;
    private ManualVideoCapture manualVideoCaptuer;
    protected RongRTCConnectionFactory factory;
    private MediaConstraints audioConstraints;
    private MediaConstraints videoConstraints;
    private VideoTrack tinyVideoTrack;
    protected MediaStream mediaStreamTiny;
    /**
     * Suffix appended to the stream id to name the second, low-resolution stream built in
     * createLocalMediaStream.
     */
    public static final String TINY = "_tiny";
    /**
     * Value passed to setDefaultAgcConfig; replaced by the AGC_CONFIG_MAP entry when the device
     * model has one.
     */
    private int agcDefaultConfig = 6;

    /**
     * Set true only when no exception escapes createRongRTCConnectionFactory; since
     * createAudioVideoTrack catches its own errors, a failed track still leaves it true.
     */
    boolean isRTCconnectionFactoryInited = false;

    /**
     * Starts false, may be set by setVideoHwAccelerationOptions, then forced back to false for
     * blacklisted models; it selects which Camera1Enumerator flag is used.
     */
    boolean isCaptureToTextureAvailable = false;

    /* map 中已知的强制配置机型 */
    private static final Map<String, Integer> AGC_CONFIG_MAP;

    static {
        /*
        键值对为 机型及其对应的强制配置的固定值
         */
        AGC_CONFIG_MAP = new HashMap<>();
        //nexus 5，对应固定值为 6
        AGC_CONFIG_MAP.put("Nexus 5", 6);
    }

    private static final int MAX_VIDEO_WIDTH = 640;
    private static final int MAX_VIDEO_HEIGHT = 640;
    private static final int MIN_VIDEO_FPS = 15;

    // 不使用纹理采集的机型
    private static final String[] TEXTURE_BLACK_LIST = new String[]{
            "BLA-AL00",
            "SM-C7100",
            "KDX3S100",
            "HD Z3",
    };

    /**
     * Key read from RongRTCSessionManager; its value prefixes every local track id, followed by
     * _audio, _video or _video_tiny.
     */
    private static final String RONG_RTC_UUID = "RongRTC_uuid";

    private static final String AUDIO_ECHO_CANCELLATION_CONSTRAINT = "echoCancellation";
    private static final String AUDIO_GOOGECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation";
    private static final String AUDIO_GOOGECHO_CANCELLATION2_CONSTRAINT = "googEchoCancellation2";
    private static final String AUDIO_GOOGDAE_ECHOCANCELLATION_CONSTRAINT = "googDAEchoCancellation";
    private static final String AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl";
    private static final String AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter";
    private static final String AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression";

    /**
     * MAX_VIDEO_FPS_CONSTRAINT
     */
    private static final String MAX_VIDEO_FPS_CONSTRAINT = "maxFrameRate";

    /**
     * MIN_VIDEO_FPS_CONSTRAINT
     */
    private static final String MIN_VIDEO_FPS_CONSTRAINT = "minFrameRate";

    /**
     * MIN_VIDEO_WIDTH_CONSTRAINT
     */
    private static final String MIN_VIDEO_WIDTH_CONSTRAINT = "minWidth";

    /**
     * MAX_VIDEO_WIDTH_CONSTRAINT
     */
    private static final String MAX_VIDEO_WIDTH_CONSTRAINT = "maxWidth";

    /**
     * MIN_VIDEO_HEIGHT_CONSTRAINT
     */
    private static final String MIN_VIDEO_HEIGHT_CONSTRAINT = "minHeight";

    /**
     * MAX_VIDEO_HEIGHT_CONSTRAINT
     */
    private static final String MAX_VIDEO_HEIGHT_CONSTRAINT = "maxHeight";

    /**
     * Guards closeInternal so teardown runs once; this class never resets it, so later hangups on
     * the same instance return at once.
     */
    boolean isClosing = false;


    /**
     * Must run before any capture, track or stream call: context and config are stored first
     * because factory creation reads rongRTCConfig while building the tracks.
     */
    public void init(Context context, RongRTCConfig rongRTCConfig) {
        this.context = context;
        this.rongRTCConfig = rongRTCConfig;
        createRongRTCConnectionFactory(context);
    }

    /**
     * Restarts the camera with the configured size and fps; errors are only logged, and nothing
     * happens when no camera capturer was created.
     */
    public void startCapture() {
        try {
            if (videoCapturer != null) {
                videoCapturer.startCapture(rongRTCConfig.getVideoHeight(), rongRTCConfig.getVideoWidth(), rongRTCConfig.getVideoFps());
            }
        } catch (Exception e) {
            FinLog.e(TAG, e.getMessage());
        }
    }

    public void stopCapture() {
        try {
            if (videoCapturer != null) {
                videoCapturer.stopCapture();
            }
        } catch (Exception e) {
            FinLog.e(TAG, e.getMessage());
        }

    }

    @Override
    public void switchCamera() {
        switchCameraInternal();
    }

    @Override
    public void switchSpeaker(boolean state) {
        return;
    }

    /**
     * Muting maps to disabling the local track; a null track, as for video when no camera exists,
     * makes this a no-op.
     */
    @Override
    public void muteAudio(boolean isMuteAudio) {
        setAudioEnabled(!isMuteAudio);
    }

    @Override
    public void muteVideo(boolean isMuteVideo) {
        setVideoEnabled(!isMuteVideo);
    }

    /**
     * @return true : connect , false : not connnected
     */
    public abstract boolean isInCall();


    @Override
    public RongRTCConnectionClient getRongRTCConnection(String userId) {
        return null;
    }

    @Override
    public void hangup() {
        closeInternal();
    }

    public void changeCaptureFormat(int videowidth, int videoHeight, int framerate) {
        changeCaptureFormatInternal(videowidth, videoHeight, framerate);
    }

    /**
     * Changes only the output format videoSource delivers to the track, not the format the camera
     * itself captures.
     */
    private void changeCaptureFormatInternal(int videoWidth, int videoHeight, int framerate) {
        if (videoCapturer == null) {
            FinLog.e(TAG, "Failed to change capture format. Video:  Error : ");
            return;
        }
        FinLog.v(TAG, "changeCaptureFormat: " + videoWidth + "x" + videoHeight + "@" + framerate);
        videoSource.adaptOutputFormat(videoHeight, videoWidth, framerate);
    }

    /**
     * Order: capturers stop first so capture ends before the sources it feeds are disposed, then
     * the subclass closes its connection, then sources, and the factory last, since every source
     * and track was created from it. Any exception aborts the remaining steps and is only printed.
     */
    private void closeInternal() {
        try {
            FinLog.v(TAG, "closing RongRTCConnectionFactory");
            if (isClosing) {
                return;
            }
            // Set before any work so a repeated call returns early even if this teardown later
            // throws.
            isClosing = true;
            FinLog.v(TAG, "closing BlinkConnectionFactory");
            if (videoCapturer != null) {
                videoCapturer.stopCapture();
                videoCapturer = null;
                FinLog.v(TAG, "stop videoCapture!");
            }
            if (manualVideoCaptuer != null) {
                manualVideoCaptuer.stopCapture();
                manualVideoCaptuer = null;
            }
            closeRongRTCConnection();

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

            if (factory != null) {
                factory.dispose();
                factory = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected abstract void closeRongRTCConnection();


    public void setVideoEnabled(boolean enable) {
        if (localVideoTrack != null) {
            localVideoTrack.setEnabled(enable);
        }
    }

    public void setAudioEnabled(boolean enable) {
        if (localAudioTrack != null) {
            localAudioTrack.setEnabled(enable);
        }
    }


    /**
     * The audio source uses the constraints from createMediaConstraints, so that must run first;
     * the track starts enabled.
     */
    private AudioTrack createAudioTrack() {
        audioSource = factory.createAudioSource(audioConstraints);
        localAudioTrack = factory.createAudioTrack(
                RongRTCSessionManager.getInstance().getString(RONG_RTC_UUID) + "_audio", audioSource);
        localAudioTrack.setEnabled(true);
        FinLog.v(TAG, "Create audio track");
        return localAudioTrack;
    }

    /**
     * 创建视频采集和音频采集
     */
    private void createAudioVideoTrack() {
        try {
            // Runs after the factory may have enabled texture capture, so a model match here
            // always wins and turns it off.
            for (int i = 0; i < TEXTURE_BLACK_LIST.length; i++) {
                if (TextUtils.equals(Build.MODEL, TEXTURE_BLACK_LIST[i])) {
                    isCaptureToTextureAvailable = false;
                    break;
                }
            }
            CameraEnumerator enumerator = isCaptureToTextureAvailable ? new Camera1Enumerator(true) : new Camera1Enumerator(false);
            createCapturer(enumerator);
            // The audio track is made whether or not a camera was found; the video and tiny tracks
            // need a capturer.
            createAudioTrack();
            if (videoCapturer != null) {
                createVideoTrack(videoCapturer);
                createTinyVideoTrack();
            }
        } catch (Exception e) {
            FinLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Two passes over the device names: the first returns on the first front-facing camera whose
     * capturer is created, the second falls back to any other camera. With no devices, or if every
     * create returns null, videoCapturer stays null.
     */
    private void createCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();
        // Counts all listed devices, not only usable ones; switchCameraInternal needs at least 2.
        numberOfCameras = deviceNames.length;
        FinLog.v(TAG, "Looking for front facing cameras. numberOfCameras = " + numberOfCameras);
        // First, try to find front facing camera
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                List<CameraEnumerationAndroid.CaptureFormat> formats = enumerator.getSupportedFormats(deviceName);
                for (CameraEnumerationAndroid.CaptureFormat format : formats) {
                    FinLog.v("capture format:  ", "W: " + format.width + "   H:" + format.height + "   FPS:" + format.framerate);
                }
                FinLog.v(TAG, "Creating front facing camera capturer. deviceName : " + deviceName);

                videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return;
                }
            }
        }
        // Front facing camera not found, try something else
        FinLog.v(TAG, "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                FinLog.v(TAG, "Creating other camera capturer.");
                videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return;
                }
            }
        }
    }

    /**
     * Mandatory audio processing settings; the factory reads them when createAudioTrack builds the
     * audio source.
     */
    private void createMediaConstraints() {
        audioConstraints = new MediaConstraints();
        FinLog.v(TAG, "Disabling audio processing");
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair(AUDIO_ECHO_CANCELLATION_CONSTRAINT, "false"));
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair(AUDIO_GOOGECHO_CANCELLATION_CONSTRAINT, "true"));
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair(AUDIO_GOOGECHO_CANCELLATION2_CONSTRAINT, "false"));
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair(AUDIO_GOOGDAE_ECHOCANCELLATION_CONSTRAINT, "false"));
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair(AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, "true"));
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair(AUDIO_HIGH_PASS_FILTER_CONSTRAINT, "true"));
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair(AUDIO_NOISE_SUPPRESSION_CONSTRAINT, "true"));
    }

    /**
     * Full setup runs once per factory: a non-null factory returns at once. Order matters: field
     * trials and the OpenSL ES blacklist are set before the factory exists, hardware acceleration
     * decides texture capture before tracks are built, and AGC is configured last.
     */
    private void createRongRTCConnectionFactory(Context context) {
        try {
            FinLog.v(TAG, "createRongRTCConnectionFactory");
            if (factory != null) {
                FinLog.v(TAG, "factory is not null!");
                return;
            }
            RongRTCAudioManager.setBlacklistDeviceForOpenSLESUsage(RTCDevice.getInstance().isBlacklistDeviceForOpenSLESUsage());
            RongRTCConnectionFactory.initializeFieldTrials("WebRTC-ImprovedBitrateEstimate/Enabled/"
                    + "WebRTC-FlexFEC-03/Enabled/");

            RongRTCConnectionFactory.Options options = new RongRTCConnectionFactory.Options();
            // Network monitoring is turned off and encryption left on for the factory.
            options.disableNetworkMonitor = true;
            options.disableEncryption = false;
            factory = new RongRTCConnectionFactory(options);
            FinLog.e(TAG, "isH264Supported = " + MediaCodecVideoEncoder.isH264HwSupported());

            // Hardware video acceleration is set up only with EGL14 support and a base context
            // from the view manager; its result decides texture capture.
            if (EglBase14.isEGL14Supported() && RongRTCVideoViewManager.getInstance().getBaseContext() != null) {
                FinLog.v(TAG, "setVideoHwAccelerationOptions");

                isCaptureToTextureAvailable = factory.setVideoHwAccelerationOptions(RongRTCVideoViewManager.getInstance().getBaseContext(), RongRTCVideoViewManager.getInstance().getBaseContext());
            }
            createMediaConstraints();
            createAudioVideoTrack();
            isRTCconnectionFactoryInited = true;

            // Per-model override: a map hit replaces the default before setDefaultAgcConfig.
            if (AGC_CONFIG_MAP.get(Build.MODEL) != null) {
                agcDefaultConfig = AGC_CONFIG_MAP.get(Build.MODEL);
            }

            factory.setDefaultAgcConfig(agcDefaultConfig);

        } catch (Exception e) {
            // Any exception, including one from the factory constructor, leaves the flag false and
            // the factory possibly half set up.
            isRTCconnectionFactoryInited = false;
            FinLog.e(TAG, e.getMessage());
        }

    }


    /**
     * The tiny track reuses the camera: ManualVideoCapture is registered as an observer on
     * videoCapturer and becomes the tiny source's capturer, so both tracks carry the same frames,
     * the tiny source adapted to the tinyVideoTrackConfig size.
     */
    private void createTinyVideoTrack() {
        if (videoCapturer == null) {
            return;
        }
        manualVideoCaptuer = new ManualVideoCapture();
        videoCapturer.setManualCaptureDataObserver(manualVideoCaptuer);
        tinyVideoSource = factory.createVideoSource(manualVideoCaptuer);

        int[] wh = tinyVideoTrackConfig();
        tinyVideoSource.adaptOutputFormat(wh[0], wh[1], rongRTCConfig.getVideoFps());
        manualVideoCaptuer.startCapture(rongRTCConfig.getVideoHeight(), rongRTCConfig.getVideoWidth(), rongRTCConfig.getVideoFps());
        tinyVideoTrack = factory.createVideoTrack(
                RongRTCSessionManager.getInstance().getString(RONG_RTC_UUID) + "_video_tiny", tinyVideoSource);
    }

    private VideoTrack createVideoTrack(CameraVideoCapturer capturer) {
        if (capturer == null) {
            return null;
        }
        // Source output is adapted to the configured format before capture starts.
        videoSource = factory.createVideoSource(capturer);
        videoSource.adaptOutputFormat(rongRTCConfig.getVideoHeight(), rongRTCConfig.getVideoWidth(), rongRTCConfig.getVideoFps());
        capturer.startCapture(rongRTCConfig.getVideoHeight(), rongRTCConfig.getVideoWidth(), rongRTCConfig.getVideoFps());

        localVideoTrack =
                factory.createVideoTrack(
                        RongRTCSessionManager.getInstance().getString(RONG_RTC_UUID) + "_video", videoSource);
        return localVideoTrack;
    }

    /**
     * Requires init to have built the factory and audio track. Two streams are created, streamId
     * and streamId plus the tiny suffix; video tracks are added only when they exist, so without a
     * camera the tiny stream has no track.
     */
    public void createLocalMediaStream(String streamId) {
        mediaStream = factory.createLocalMediaStream(streamId);
        mediaStream.addTrack(localAudioTrack);
        if (localVideoTrack != null) {
            mediaStream.addTrack(localVideoTrack);
        }

        mediaStreamTiny = factory.createLocalMediaStream(streamId + TINY);
        if (tinyVideoTrack != null) {
            mediaStreamTiny.addTrack(tinyVideoTrack);
        }
    }

    /**
     * Needs at least two enumerated cameras and a capturer; the switch result callbacks are empty,
     * so success or failure is not reported anywhere.
     */
    private void switchCameraInternal() {
        if (numberOfCameras < 2 || videoCapturer == null) {
            return;
        }
        FinLog.v(TAG, "Switch camera");
        videoCapturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {

            @Override
            public void onCameraSwitchDone(boolean isFrontCamera) {

            }

            @Override
            public void onCameraSwitchError(String errorDescription) {

            }
        });
    }

    /**
     * Only replaces the stored config; running capture and sources keep their format until
     * startCapture, changeCaptureFormat or changeTinyVideoTrack are called.
     */
    public void setRongRTCConfig(RongRTCConfig rongRTCConfig) {
        this.rongRTCConfig = rongRTCConfig;
    }

    /**
     * Delegates to the factory; returns 0 without doing anything when there is no factory, as
     * before init or after hangup.
     */
    public int startAudioRecording(String path) {
        if (factory != null) {
            return factory.startAudioRecording(path);
        }
        return 0;
    }

    public int stopAudioRecording() {
        if (factory != null) {
            return factory.stopAudioRecording();
        }
        return 0;
    }

    public VideoTrack getLocalVideoTrack() {
        return localVideoTrack;
    }

    public VideoTrack getTinyVideoTrack() {
        return tinyVideoTrack;
    }


    /**
     * Fits the configured frame inside a 144x176 box (wh[0] width, wh[1] height) keeping its
     * aspect ratio, then makes each side a multiple of 16. Example: width 640, height 480 gives
     * rateVertical 480/176 ≈ 2.73 and rateHorizontal 640/144 ≈ 4.44; the larger, 4.44, scales the
     * frame to 144x108, so width becomes getInt(9)*16 = 144 and height getInt(6.75)*16. On an
     * exception the defaults remain, though height may already be rewritten since it is set first.
     */
    private int[] tinyVideoTrackConfig() {

        int[] wh = new int[2];
        wh[0] = 144;
        wh[1] = 176;

        try {
            double rateVertical = RongRTCUtils.div(rongRTCConfig.getVideoHeight(), wh[1]);
            double rateHorizontal = RongRTCUtils.div(rongRTCConfig.getVideoWidth(), wh[0]);
            double rate = Math.max(rateVertical, rateHorizontal);
            double tinyHeight = RongRTCUtils.div(rongRTCConfig.getVideoHeight(), rate);
            double tinyWidth = RongRTCUtils.div(rongRTCConfig.getVideoWidth(), rate);
            wh[1] = RongRTCUtils.getInt(RongRTCUtils.div(tinyHeight, 16)) * 16;
            wh[0] = RongRTCUtils.getInt(RongRTCUtils.div(tinyWidth, 16)) * 16;          //取整即可

            FinLog.v(TAG,
                    "tinyVideoTrackConfig videoHeight=" + rongRTCConfig.getVideoHeight() + ",videoWidth=" + rongRTCConfig.getVideoWidth() +
                            "\ntinyVideoTrackWidth=" + wh[0] + ",tinyVideoTrackHeight=" + wh[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wh;
    }

    /**
     * Recomputes the tiny size from the current config, as after setRongRTCConfig; no-op when no
     * tiny source exists.
     */
    public void changeTinyVideoTrack() {
        if (tinyVideoSource != null) {
            int[] wh = tinyVideoTrackConfig();
            tinyVideoSource.adaptOutputFormat(wh[0], wh[1], rongRTCConfig.getVideoFps());
        }
    }
}
