package cn.rongcloud.rtc;

import android.content.Context;

import cn.rongcloud.rtc.callback.JoinRoomUICallBack;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.engine.view.RongRTCVideoView;

/**
 * 定义 RongRTCEngine 需要实现的方法
 */
public interface EngineInterface {
    /**
     * 创建视频渲染 view
     */
    RongRTCVideoView createVideoView(Context context);

    /**
     * 加入音视频房间
     */
    void joinRoom(String roomId, JoinRoomUICallBack joinRoomUICallBack);

    /**
     * 离开音视频房间
     *
     * @param roomId 房间 Id
     */
    void quitRoom(String roomId, RongRTCResultUICallBack rongRTCResultUICallBack);

    /**
     * 设置媒体服务器地址
     */
    void setMediaServerUrl(String mediaServerUrl);

}
