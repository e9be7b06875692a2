/*
 * Routes each incoming IM message by its conversation type alone. A call-room message is consumed
 * and handed to CenterManager's single instance on the receiving thread. Every other message
 * returns false. The other parameters are not read.
 */
package cn.rongcloud.rtc;

import io.rong.imlib.ModuleManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Takes the IM messages of call rooms (RTC_ROOM conversations) to CenterManager; all other
 * messages go on to the IM library.
 */
class RongRTCMessageRouter implements ModuleManager.MessageRouter {

    @Override
    public boolean onReceived(Message message, int left, boolean hasPackage, int offline) {
        if (message.getConversationType() != Conversation.ConversationType.RTC_ROOM) {
            return false;
        }
        CenterManager.getInstance().onReceivedMessage(message);
        // Returning true marks the message as handled.
        return true;
    }
}
