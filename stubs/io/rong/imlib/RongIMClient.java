// Stand-in for the chat and call-signalling service's client (a sign-in service, not rebuilt):
// in process, no network. A token is what the newsroom server hands out at login,
// "<user id>@<secret>"; connecting with one succeeds with that user id, an empty or malformed
// token fails as an incorrect token. Callbacks arrive on the main thread, as the real client's do.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    private ConnectionStatusListener.ConnectionStatus status =
            ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
    }

    public static void connect(String token, ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            int at = token == null ? -1 : token.indexOf('@');
            if (at <= 0) {
                INSTANCE.status = ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT;
                callback.onTokenIncorrect();
                return;
            }
            INSTANCE.currentUserId = token.substring(0, at);
            INSTANCE.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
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
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        RC_CONN_ID_REJECT, RC_NET_UNAVAILABLE, UNKNOWN
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {CONNECTED, CONNECTING, DISCONNECTED, TOKEN_INCORRECT}
    }
}
