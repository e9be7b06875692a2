// Stand-in for the chat service's module loader (a sign-in service, not rebuilt): when the client
// is initialised it creates the extension modules that are in the build (the call SDK's), registers
// their message types for decoding, tells them about connection changes and logins, and hands
// received messages to the message routers they add.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleManager {

    private static final String[] MODULES = {"cn.rongcloud.rtc.RongRTCExtensionModule"};

    private static final List<IMLibExtensionModule> modules = new ArrayList<>();
    private static final List<MessageRouter> routers = new ArrayList<>();
    private static final Map<String, Class<? extends MessageContent>> types = new HashMap<>();

    /** Gets each received message first; true means it was handled. */
    public interface MessageRouter {
        boolean onReceived(Message message, int left, boolean hasPackage, int offline);
    }

    public static synchronized void addMessageRouter(MessageRouter router) {
        routers.add(router);
    }

    static synchronized void init(Context context, String appKey) {
        for (IMLibExtensionModule module : modules) {
            module.onDestroy();
        }
        modules.clear();
        routers.clear();
        types.clear();
        for (String name : MODULES) {
            IMLibExtensionModule module;
            try {
                module = (IMLibExtensionModule) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                continue; // not in this build
            }
            modules.add(module);
            register(module.getMessageContentList());
            register(module.getCmdMessageContentList());
            module.onCreate(context, appKey);
        }
    }

    private static void register(List<Class<? extends MessageContent>> list) {
        if (list != null) {
            for (Class<? extends MessageContent> type : list) {
                types.put(type.getAnnotation(MessageTag.class).value(), type);
            }
        }
    }

    static synchronized void onConnectStatusChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        for (IMLibExtensionModule module : modules) {
            module.onConnectStatusChanged(status);
        }
    }

    static synchronized void onLogin(String userId, String token) {
        for (IMLibExtensionModule module : modules) {
            module.onLogin(userId, token);
        }
    }

    static synchronized void onLogout() {
        for (IMLibExtensionModule module : modules) {
            module.onLogout();
        }
    }

    /** The content of a registered type decoded from what was sent, or null for an unknown type. */
    static synchronized MessageContent decode(String objectName, String content) {
        Class<? extends MessageContent> type = types.get(objectName);
        if (type == null) {
            return null;
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) content.getBytes(StandardCharsets.UTF_8));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Delivers a received message on the main thread: routers first, then the modules. */
    static void receive(Message message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<MessageRouter> routerList;
            List<IMLibExtensionModule> moduleList;
            synchronized (ModuleManager.class) {
                routerList = new ArrayList<>(routers);
                moduleList = new ArrayList<>(modules);
            }
            for (MessageRouter router : routerList) {
                // Here left, hasPackage and offline are always 0, false and 0, while the real
                // client passes each message's own values, such as how many received messages are
                // still to come.
                if (router.onReceived(message, 0, false, 0)) {
                    return;
                }
            }
            for (IMLibExtensionModule module : moduleList) {
                if (module.onReceiveMessage(message, 0, false, 0)) {
                    return;
                }
            }
        });
    }
}
