/*
 * Sends a media file's content into an RTC session in place of live capture. Audio is always
 * decoded, and its PCM is written into an AudioBufferStream installed on RongRTCAudioRecord, whose
 * read callback records the latest audio timestamp. In audio-and-video mode, frames are also
 * decoded and written to the output stream, paced against that timestamp. Callers set repeat and
 * the send listener, then call init, start and finally release; mState, set by init and release,
 * lets release run once and stops frame writes after it.
 */
package cn.rongcloud.rtc.custom;

import android.content.Context;

import cn.rongcloud.rtc.CenterManager;
import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.core.voiceengine.AudioBufferStream;
import cn.rongcloud.rtc.core.voiceengine.RongRTCAudioRecord;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.local.RongRTCAVOutputStream;
import cn.rongcloud.rtc.user.RongRTCLocalUser;

/**
 * 自定义采集发送类
 */
public class RongRTCMediaFileSender {
    private static final String VIDEO_TAG = "RongRTCFileVideo";
    private String filePath;
    private int mediaType; //1:音频 2：视频
    private RongRTCAVOutputStream mOutputStream;
    private OnSendListener mOnSendListener;

    private static final int STATE_UNINITIALIZED = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_START = 2;
    private static final int STATE_RELEASED = 3;
    /**
     * Written by init and release, and read by the frame callback on the decoder's thread.
     */
    private volatile int mState = STATE_UNINITIALIZED;

    private boolean repeat = false;

    private MediaVideoDecoder mVideoDecoder;
    private MediaAudioDecoder mAudioDecoder;
    private AudioBufferStream mAudioBufferStream;

    public RongRTCMediaFileSender(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Latest timestamp reported as the audio stream is read; each video frame's presentation time
     * is compared against it.
     */
    private volatile long currentTimestamp;

    /**
     * Creates the audio decoder and a buffer stream built from its sample rate and channel count,
     * and installs the stream as RongRTCAudioRecord's source, so decoded PCM replaces recorded
     * audio. The end of the audio reports completion to the send listener.
     */
    private void initAudio(Context context) {
        mAudioDecoder = new MediaAudioDecoder();
        mAudioDecoder.init(filePath, context);
        mAudioDecoder.setRepeat(repeat);
        int channel = mAudioDecoder.getChannelCount();
        final int sampleRate = mAudioDecoder.getSampleRate();
        final AudioBufferStream audioBufferStream = new AudioBufferStream(sampleRate, channel, 48000, 1);
        mAudioBufferStream = audioBufferStream;
        mAudioBufferStream.setOnAudioReadListener(new AudioBufferStream.OnAudioReadListener() {
            @Override
            public void onAudioRead(long timestamp) {
                currentTimestamp = timestamp;
            }
        });
        // From here on RongRTCAudioRecord reads from this stream; release sets it back to null.
        RongRTCAudioRecord.setAudioBufferStream(audioBufferStream);
        mAudioDecoder.setPcmAvailableListener(new OnPcmAvailableListener() {
            @Override
            public void onPcm(byte[] data) {
                audioBufferStream.write(data);
            }

            @Override
            public void onEnd() {
                if (mOnSendListener != null) {
                    mOnSendListener.onSendComplete(mOutputStream);
                }
            }
        });
    }

    /**
     * Creates the video decoder and routes each decoded frame to the output stream, timed against
     * the last audio timestamp so that picture follows sound.
     */
    private void initVideo(Context context) {
        mVideoDecoder = MediaVideoDecoder.create();
        mVideoDecoder.init(filePath, context);
        mVideoDecoder.setFrameListener(new OnFrameAvailableListener() {
            @Override
            public void onFrame(byte[] data, int width, int height, int rotation, long presentationTime) {
                try {
                    // Once released, frames still arriving are dropped instead of written to the
                    // stream.
                    if (mState == STATE_RELEASED) return;
                    // aheadOfAudio is how far the frame is ahead of audio. Within ±25 it is written
                    // at once; 26..150 sleeps first, e.g. frame 1040, audio 1000 sleeps 40 ms;
                    // above 150 or below -25 the frame is dropped.
                    long aheadOfAudio = presentationTime - currentTimestamp;
                    // 同步帧
                    if (aheadOfAudio >= -25 && aheadOfAudio <= 25) {
                        mOutputStream.writeByteBuffer(data, width, height, rotation);
                    } else if (!(aheadOfAudio > 150 || aheadOfAudio < -25)) {
                        //延迟同步 小于150ms认为可以接收
                        Thread.sleep(aheadOfAudio);
                        mOutputStream.writeByteBuffer(data, width, height, rotation);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEnd() {

            }
        });
    }

    public RongRTCAVOutputStream getOutputStream() {
        return mOutputStream;
    }

    /**
     * The output stream is created as a video stream in both modes; audio is set up in both, video
     * only for type 2.
     */
    public void init(Context context, int mediaType) {
        this.mediaType = mediaType;
        mOutputStream = new RongRTCAVOutputStream(MediaType.VIDEO, VIDEO_TAG);
        initAudio(context);
        if (mediaType == 2) {// audio and video
            initVideo(context);
        }
        mState = STATE_INITIALIZED;
    }

    /**
     * Runs only once, and only after init. The state is set first so that a frame callback in
     * flight stops writing. Then the listener hears completion, a published stream is unpublished,
     * both decoders stop and the audio stream is detached.
     */
    public void release() {
        if (mState == STATE_RELEASED || mState == STATE_UNINITIALIZED) return;
        mState = STATE_RELEASED;
        if (mOnSendListener != null) {
            mOnSendListener.onSendComplete(mOutputStream);
        }
        // Only type 2 publishes the stream in start, so only type 2 unpublishes it.
        if (mediaType == 2) {
            RongRTCLocalUser localUser = CenterManager.getInstance().getLocalUser();
            if (localUser != null) {
                localUser.unPublishAVStream(mOutputStream, new RongRTCResultUICallBack() {
                    @Override
                    public void onUiSuccess() {

                    }

                    @Override
                    public void onUiFailed(RTCErrorCode code) {

                    }
                });
            }
        }
        if (mVideoDecoder != null) {
            mVideoDecoder.stop();
            mVideoDecoder = null;
        }
        if (mAudioDecoder != null) {
            mAudioDecoder.stop();
            mAudioDecoder = null;
        }
        if (mAudioBufferStream != null) {
            mAudioBufferStream.release();
        }
        // Detaching here means the audio engine no longer reads from the released stream.
        RongRTCAudioRecord.setAudioBufferStream(null);
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        this.mOnSendListener = onSendListener;
    }

    /**
     * Only initAudio reads this flag, so it takes effect only when set before init.
     */
    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    /**
     * Type 1 starts audio at once. Type 2 publishes the stream first, starts both decoders only
     * when publishing succeeds and reports onSendFailed otherwise. With no local user, nothing
     * starts and the listener is not told.
     */
    public void start() {
        if (mediaType == 1) {
            mAudioDecoder.start();
            if (mOnSendListener != null) {
                mOnSendListener.onSendStart(mOutputStream);
            }
        } else if (mediaType == 2) {
            RongRTCLocalUser localUser = CenterManager.getInstance().getLocalUser();
            if (localUser != null) {
                localUser.publishAVStream(mOutputStream, new RongRTCResultUICallBack() {
                    @Override
                    public void onUiSuccess() {
                        mVideoDecoder.start();
                        mAudioDecoder.start();
                        if (mOnSendListener != null) {
                            mOnSendListener.onSendStart(mOutputStream);
                        }
                    }

                    @Override
                    public void onUiFailed(RTCErrorCode code) {
                        if (mOnSendListener != null) {
                            mOnSendListener.onSendFailed();
                        }
                    }
                });
            }
        }
    }
}
