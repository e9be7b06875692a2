package cn.rongcloud.rtc.events;

/**
 * @Description : 远端音频数据监听接口。该接口用于远端用户在发言过程中，对发言数据的回调。
 */
public interface IRemoteAudioPCMBufferListener {

    /**
     * 远端音频数据回调接口。
     * @param frame PCM 数据对象
     * @return  输出 audio data
     */
    byte[] onRemoteBuffer(RTCAudioFrame frame);

}
