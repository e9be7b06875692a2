/*
 * Connects RTC to the IM library's extension hooks. onCreate initializes CenterManager with the
 * context and app key, and connection-status changes and logins are forwarded to CenterManager. It
 * registers four message content types (publish, unpublish, modify resource and room user state)
 * and declares no command messages. It returns false for every incoming message, and onDestroy and
 * onLogout do nothing.
 */
package cn.rongcloud.rtc;

import android.content.Context;

import cn.rongcloud.rtc.proxy.message.ModifyResourceMessage;
import cn.rongcloud.rtc.proxy.message.PublishResourceMessage;
import cn.rongcloud.rtc.proxy.message.RoomUserStateMessage;
import cn.rongcloud.rtc.proxy.message.UnPublishResourceMessage;
import cn.rongcloud.rtc.utils.FinLog;

import io.rong.imlib.IMLibExtensionModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

/**
 * RongRTCEngine 的 IMLibExtensionModule 实现
 */
public class RongRTCExtensionModule implements IMLibExtensionModule {

    private static final String TAG = "RongRTCExtensionModule";

    /**
     * 注册 RTC 使用的消息类型
     */
    @Override
    public List<Class<? extends MessageContent>> getMessageContentList() {

        // A new list is built on each call; registering a further RTC message type means adding
        // its class here.
        List<Class<? extends MessageContent>> classList = new ArrayList<>();
        classList.add(PublishResourceMessage.class);
        classList.add(UnPublishResourceMessage.class);
        classList.add(ModifyResourceMessage.class);
        classList.add(RoomUserStateMessage.class);
        return classList;
    }

    /**
     * RTC 内部扩展暂无 CMD 消息
     */
    @Override
    public List<Class<? extends MessageContent>> getCmdMessageContentList() {
        // Returns null rather than an empty list when there are no command message types.
        return null;
    }

    /**
     * 内部暂不处理传入的 message
     */
    @Override
    public boolean onReceiveMessage(Message message, int left, boolean hasPackage, int offline) {
        // Returns false for every message whatever its counts or flags; the message itself is not
        // read.
        return false;
    }

    /**
     * 将连接状态的变化转交给中枢管理器
     */
    @Override
    public void onConnectStatusChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        FinLog.v(TAG, "onChanged() connectionStatus = " + connectionStatus);
        // The status is logged first, then passed on unchanged.
        CenterManager.getInstance().onIMConnectChanged(connectionStatus);
    }

    /**
     * 初始化中枢管理器
     */
    @Override
    public void onCreate(Context context, String appKey) {
        CenterManager.init(context, appKey);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLogin(String userId, String token) {
       // User id and token are passed on as received.
       CenterManager.getInstance().onLogin(userId,token);
    }

    @Override
    public void onLogout() {

    }


}
