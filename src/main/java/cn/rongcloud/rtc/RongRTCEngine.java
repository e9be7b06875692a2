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
     * The holder idiom creates the engine on the first getInstance call; JVM class initialization
     * makes that creation happen exactly once across threads.
     */
    public static RongRTCEngine getInstance() {
        return SingleHolder.instance;
    }

    @Override
    public RongRTCVideoView createVideoView(Context context) {
        return CenterManager.getInstance().createVideoView(context);
    }

    @Override
    public void joinRoom(String rtcToken, JoinRoomUICallBack joinRoomUICallBack) {
        // The public join always uses a NORMAL room; only the private overload can pass another
        // room type.
        CenterManager.getInstance().joinRoom(rtcToken, RongRTCConfig.RoomType.NORMAL, joinRoomUICallBack);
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
     * @param liveRoom 房间类型
     */
    private void joinRoom(String rtcToken, RongRTCConfig.RoomType liveRoom, JoinRoomUICallBack rtcGetCallBack) {
        CenterManager.getInstance().joinRoom(rtcToken, liveRoom, rtcGetCallBack);
    }

    /**
     * 单例持有类
     */
    private static class SingleHolder {
        static RongRTCEngine instance = new RongRTCEngine();
    }
}
