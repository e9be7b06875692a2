// Stand-in for the chat service's extension module contract (a sign-in service, not rebuilt):
// ModuleManager creates each module when the client is initialised and tells it about connection
// changes and logins; its message types are decoded for it.
package io.rong.imlib;

import android.content.Context;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public interface IMLibExtensionModule {

    List<Class<? extends MessageContent>> getMessageContentList();

    List<Class<? extends MessageContent>> getCmdMessageContentList();

    boolean onReceiveMessage(Message message, int left, boolean hasPackage, int offline);

    void onConnectStatusChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status);

    void onCreate(Context context, String appKey);

    void onDestroy();

    /** After a successful connect: the connected user's id and the token it connected with. */
    void onLogin(String userId, String token);

    void onLogout();
}
