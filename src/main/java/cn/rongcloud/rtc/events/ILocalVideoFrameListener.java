package cn.rongcloud.rtc.events;

/**
 * @Description : 本地视频帧监听接口，该接口用于对本地采集到的视频数据进行回调。开发者可以在该接口
                  中对本地的视频帧进行格式转换或美颜等处理，方法返回的视频帧数据将会被发送至远端
 */
public interface ILocalVideoFrameListener {
    /**
     * 本地视频帧回调接口， 帧宽高和角度由 RTCVideoFrame 对象属性提供。
     * @param frame
     * @return RTCVideoFrame
     */
    RTCVideoFrame processVideoFrame(RTCVideoFrame frame);

}
