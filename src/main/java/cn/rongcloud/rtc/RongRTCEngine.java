/*
 * Singleton entry point whose public methods each forward their arguments unchanged to
 * CenterManager.getInstance(); it keeps no state of its own. The public joinRoom always asks for a
 * NORMAL room, while the private overload passes a RoomType chosen by the caller.
 */
package cn.rongcloud.rtc;

import android.content.Context;

import cn.rongcloud.rtc.callback.JoinRoomUICallBack;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.engine.view.RongRTCVideoView;

/**
 * RTC 引擎入口，调用转交给 CenterManager
 */
public class RongRTCEngine implements EngineInterface {

    /**
     * The instance is created when SingleHolder is first initialized, which the JVM does once, on
     * the first call here.
     */
    public static RongRTCEngine getInstance() {
        return SingleHolder.instance;
    }

    @Override
    public RongRTCVideoView createVideoView(Context context) {
        return CenterManager.getInstance().createVideoView(context);
    }

    @Override
    public void joinRoom(String roomId, JoinRoomUICallBack joinRoomUICallBack) {
        // Room type is fixed to NORMAL here; a LIVE room can only be requested through the private
        // overload.
        CenterManager.getInstance().joinRoom(roomId, RongRTCConfig.RoomType.NORMAL, joinRoomUICallBack);
    }

    @Override
    public void quitRoom(String roomId, RongRTCResultUICallBack rongRTCResultUICallBack) {
        CenterManager.getInstance().quitRoom(roomId, rongRTCResultUICallBack);
    }

    @Override
    public void setMediaServerUrl(String mediaServerUrl) {
        CenterManager.getInstance().setMediaServerUrl(mediaServerUrl);
    }

    /**
     * 以指定房间类型加入音视频房间
     *
     * @param roomType 房间类型
     */
    private void joinRoom(String roomId, RongRTCConfig.RoomType roomType, JoinRoomUICallBack joinRoomUICallBack) {
        CenterManager.getInstance().joinRoom(roomId, roomType, joinRoomUICallBack);
    }

    /**
     * 单例持有类
     */
    private static class SingleHolder {
        static RongRTCEngine instance = new RongRTCEngine();
    }
}
