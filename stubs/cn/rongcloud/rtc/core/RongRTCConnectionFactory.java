// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// makes sources, tracks, local streams and connections.
package cn.rongcloud.rtc.core;

import android.content.Context;

public class RongRTCConnectionFactory {

    public static class Options {
        public boolean disableNetworkMonitor;
        public boolean disableEncryption;
    }

    private static Context applicationContext;
    private static String fieldTrials = "";

    private final Options options;
    private boolean externalEncrypt;
    private int agcConfig;
    private String recordingPath;

    public static boolean initializeAndroidGlobals(Context context, boolean initializeAudio,
                                                   boolean initializeVideo, boolean videoHwAcceleration) {
        applicationContext = context;
        return true;
    }

    /** Trials are "Name/Value/" pairs one after another. */
    public static void initializeFieldTrials(String trials) {
        fieldTrials = trials == null ? "" : trials;
    }

    public static String fieldTrialsFindFullName(String name) {
        String[] parts = fieldTrials.split("/");
        for (int i = 0; i + 1 < parts.length; i += 2) {
            if (parts[i].equals(name)) {
                return parts[i + 1];
            }
        }
        return "";
    }

    public RongRTCConnectionFactory(Options options) {
        this.options = options;
    }

    /** No GL contexts here, so frames can't stay on the GPU. */
    public boolean setVideoHwAccelerationOptions(EglBase.Context localContext, EglBase.Context remoteContext) {
        return false;
    }

    public void setDefaultAgcConfig(int config) {
        agcConfig = config;
    }

    public void setExternalEncrypt(boolean enable) {
        externalEncrypt = enable;
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(MediaStreamTrack.create(id, "audio"));
    }

    public VideoSource createVideoSource(VideoCapturer capturer) {
        VideoSource source = new VideoSource();
        capturer.initialize(new SurfaceTextureHelper(), applicationContext, source.observer);
        return source;
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(MediaStreamTrack.create(id, "video"));
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public RongRTCConnection createRongRTCConnection(RongRTCConnection.RTCConfiguration configuration,
                                                     MediaConstraints constraints, RongRTCConnection.Observer observer) {
        return new RongRTCConnection(observer);
    }

    /** Nothing is heard here, so a recording stays empty; 0 is success. */
    public int startAudioRecording(String path) {
        recordingPath = path;
        return 0;
    }

    public int stopAudioRecording() {
        recordingPath = null;
        return 0;
    }

    public void dispose() {
    }
}
