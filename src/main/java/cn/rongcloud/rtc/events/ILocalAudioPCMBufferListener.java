package cn.rongcloud.rtc.events;

/**
 * @Description : 本地音频数据监听接口，该接口用于对本地发言过程中采集到的 PCM 音频数据进行回调。
 */
public interface ILocalAudioPCMBufferListener {
    /**
     * 本地音频数据回调接口。
     * @param frame PCM 数据对象
     * @return frame data数据
     */
    byte[] onLocalBuffer(RTCAudioFrame frame);

}
