package cn.rongcloud.rtc;

import android.content.Context;

import cn.rongcloud.rtc.core.voiceengine.AudioBufferStream;
import cn.rongcloud.rtc.core.voiceengine.RongRTCAudioManager;
import cn.rongcloud.rtc.core.voiceengine.RongRTCAudioRecord;
import cn.rongcloud.rtc.custom.MediaAudioDecoder;
import cn.rongcloud.rtc.custom.OnPcmAvailableListener;

/**
 * Process-wide singleton that mixes a decoded audio file into the capture path through a shared
 * AudioBufferStream.
 */
public class RongRTCAudioMixer {

    private static final int STATE_START = 0;
    private static final int STATE_PAUSE = 1;
    private static final int STATE_STOP = 2;

    private int mState;
    private AudioBufferStream mAudioBufferStream;
    private MediaAudioDecoder mAudioDecoder;

    private static final RongRTCAudioMixer sInstance = new RongRTCAudioMixer();

    public static RongRTCAudioMixer getInstance() {
        return sInstance;
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mState == STATE_START && mAudioDecoder != null) {
            mAudioDecoder.pause();
            mState = STATE_PAUSE;
        }
    }

    /**
     * 恢复播放
     */
    public void start() {
        if (mState == STATE_PAUSE && mAudioDecoder != null) {
            mAudioDecoder.start();
            mState = STATE_START;
        }
    }


    /**
     * 开始混音
     * @return 是否成功
     */
    public boolean startMix(Context context, String filePath, int audioMode, boolean repeat) {

        // Any mix already running is stopped first, so only one decoder and one buffer stream feed
        // the recorder at a time.
        if (mState != STATE_STOP) stop();

        MediaAudioDecoder audioDecoder = new MediaAudioDecoder();
        audioDecoder.setRepeat(repeat);

        mAudioDecoder = audioDecoder;

        boolean initResult = audioDecoder.init(filePath, context);
        if (!initResult) return false;

        // The buffer is built from both the file's sample rate and channel count and the capture
        // side's, so it can bridge the two PCM formats.
        AudioBufferStream audioBufferStream = new AudioBufferStream(audioDecoder.getSampleRate(), audioDecoder.getChannelCount(), RongRTCAudioManager.getSampleRate(), RongRTCAudioManager.getChannelCount());
        mAudioBufferStream = audioBufferStream;
        audioBufferStream.setAudioMode(audioMode);

        // Attach the buffer to the recorder before the decoder starts, so the first decoded PCM
        // chunk already has a target.
        RongRTCAudioRecord.setAudioBufferStream(audioBufferStream);

        audioDecoder.setPcmAvailableListener(new OnPcmAvailableListener() {
            @Override
            public void onPcm(byte[] data) {
                audioBufferStream.write(data);
            }

            @Override
            public void onEnd() {
                // At end of file the buffer is detached and the decoder reference dropped, so
                // pause and start do nothing until the next startMix; stop still releases the
                // buffer stream.
                RongRTCAudioRecord.setAudioBufferStream(null);
                mAudioDecoder = null;
            }

        });

        audioDecoder.start();

        mState = STATE_START;

        return true;
    }

    /**
     * 终止混音
     */
    public void stop() {
        // The decoder is null after the file played to its end, and the buffer stream before the
        // first startMix; each is stopped or released only when present.
        if (mState != STATE_STOP) {
            if (mAudioDecoder != null) {
                mAudioDecoder.stop();
            }
            if (mAudioBufferStream != null) {
                mAudioBufferStream.release();
            }
            RongRTCAudioRecord.setAudioBufferStream(null);
            mState = STATE_STOP;
        }
    }



}
