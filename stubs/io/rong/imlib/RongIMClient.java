// Stand-in for the chat and call-signalling service's client (a sign-in service, not rebuilt):
// in process, no network. A token is what the newsroom server hands out at login,
// "<user id>@<secret>"; connecting with one succeeds with that user id, an empty or malformed
// token fails as an incorrect token. Callbacks arrive on the main thread, as the real client's do.
// init loads the extension modules in the build (ModuleManager) and connect/logout tell them; the
// call rooms of the RTC members are kept in process by RTCRooms.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    private ConnectionStatusListener.ConnectionStatus status =
            ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Loads the extension modules; the package name serves as the app key. */
    public static void init(Context context) {
        ModuleManager.init(context, context.getPackageName());
        ModuleManager.onConnectStatusChanged(INSTANCE.status);
    }

    /**
     * Here onError is never called, whatever happens, while the real client reports connection
     * failures through it.
     */
    public static void connect(String token, ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            int at = token == null ? -1 : token.indexOf('@');
            if (at <= 0) {
                INSTANCE.status = ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT;
                ModuleManager.onConnectStatusChanged(INSTANCE.status);
                callback.onTokenIncorrect();
                return;
            }
            INSTANCE.currentUserId = token.substring(0, at);
            INSTANCE.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
            ModuleManager.onConnectStatusChanged(INSTANCE.status);
            ModuleManager.onLogin(INSTANCE.currentUserId, token);
            callback.onSuccess(INSTANCE.currentUserId);
        });
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void logout() {
        currentUserId = null;
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        ModuleManager.onConnectStatusChanged(status);
        ModuleManager.onLogout();
    }

    /**
     * Sends to a call room: the other members in this process get it (ISendMessageCallback gets no
     * Message object here, only the outcome).
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // The conversation type is ignored here, so every message goes to the call room targetId,
        // while the real client sends to a conversation of the given type; pushContent and
        // pushData, which the real client uses for push notifications, are ignored too.
        String objectName = content.getClass().getAnnotation(MessageTag.class).value();
        boolean sent = status == ConnectionStatusListener.ConnectionStatus.CONNECTED
                && RTCRooms.send(targetId, currentUserId, objectName, new String(content.encode()));
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (sent) {
                    callback.onSuccess(null);
                } else {
                    callback.onError(null, ErrorCode.RC_RTC_NOT_IN_ROOM);
                }
            });
        }
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        RC_CONN_ID_REJECT(31002), RC_NET_UNAVAILABLE(30002), RC_RTC_NOT_IN_ROOM(40001), UNKNOWN(-1);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {CONNECTED, CONNECTING, DISCONNECTED, TOKEN_INCORRECT}
    }
}
