/*
 * Runs the media signal client against a local HTTP server that answers each request with the next
 * queued JSON body, so a test can script the server side. The @Before step starts that server on a
 * free port, points the RTC media server setting at it, connects, joins a room and asserts the
 * join. @After leaves the room, stops the server and resets the room, login and setting. Each
 * call's outcome is recorded as a string and waited for by polling the main looper.
 */
package cn.rongcloud.rtc.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.rongcloud.rtc.CenterManager;
import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.callback.JoinRoomUICallBack;
import cn.rongcloud.rtc.core.SessionDescription;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.room.RongRTCRoom;

import com.sun.net.httpserver.HttpServer;

import io.rong.imkit.RongIM;
import io.rong.imlib.IMLibRTCClient;
import io.rong.imlib.RTCRooms;
import io.rong.imlib.RongIMClient;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In a room whose media server gives the queued answers in turn. */
@RunWith(RobolectricTestRunner.class)
public class RongMediaSignalClientTest {

    private static final String OK = "{\"resultCode\":\"10000\",\"sdp\":{\"type\":\"answer\",\"sdp\":\"v=0\"},\"publishList\":[]}";
    private static final String TOKEN_INVALID = "{\"resultCode\":\"41001\"}";
    private static final String NO_MATCHED_ROOM = "{\"resultCode\":\"40003\"}";

    /**
     * A concurrent queue, because the server's handler thread removes answers while the test
     * thread adds them. Each request takes exactly one answer.
     */
    private final Queue<String> answers = new ConcurrentLinkedQueue<>();
    /**
     * Written by the callbacks and read by the polling test thread, so a thread-safe list is used.
     */
    private final List<String> outcomes = new CopyOnWriteArrayList<>();
    private HttpServer mediaServer;

    @Before
    public void joinWithAMediaServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the setting.
        mediaServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mediaServer.createContext("/", exchange -> {
            byte[] body = answers.remove().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        mediaServer.start();
        System.setProperty(IMLibRTCClient.MEDIA_SERVER_SETTING, "http://127.0.0.1:" + mediaServer.getAddress().getPort());
        RongIM.connect("1@secret", new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // Runs the work the connect call posted to the main looper before the join starts.
        shadowOf(Looper.getMainLooper()).idle();
        RongRTCEngine.getInstance().joinRoom("room", new JoinRoomUICallBack() {
            @Override
            protected void onUiSuccess(RongRTCRoom room) {
                outcomes.add("joined");
            }

            @Override
            protected void onUiFailed(RTCErrorCode errorCode) {
                outcomes.add(errorCode.name());
            }
        });
        waitForOutcomes(1);
        // Removing the join outcome empties the list, so the test's own outcomes start at index 0.
        assertEquals("joined", outcomes.remove(0));
    }

    @After
    public void leave() {
        // Leaves the room and runs the resulting main-looper work before the server stops. The
        // remaining lines reset process-wide state, so the next test starts with no room, login or
        // server setting.
        CenterManager.getInstance().quitRoom("", null);
        shadowOf(Looper.getMainLooper()).idle();
        mediaServer.stop(0);
        RTCRooms.clear();
        RongIMClient.getInstance().logout();
        System.clearProperty(IMLibRTCClient.MEDIA_SERVER_SETTING);
    }

    /**
     * Polls every 10 ms for up to 10 s, idling the main looper each round so callbacks posted
     * there can run; fails with "timed out".
     */
    private void waitForOutcomes(int count) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; outcomes.size() < count; Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void everyTokenExpiryIsRefreshedAndAnyOtherCodeFails() throws Exception {
        // Five answers per round of three calls: calls one and two each get TOKEN_INVALID then OK,
        // and call three gets NO_MATCHED_ROOM. The round runs once for offers and once for
        // subscriptions. If a TOKEN_INVALID ended a call as a failure instead of being followed by
        // a retry, the OK would go to the next call and every later outcome would shift.
        Collections.addAll(answers, TOKEN_INVALID, OK, TOKEN_INVALID, OK, NO_MATCHED_ROOM,
                TOKEN_INVALID, OK, TOKEN_INVALID, OK, NO_MATCHED_ROOM);
        RongRTCRoom room = CenterManager.getInstance().getRongRTCRoom();
        SessionDescription offer = new SessionDescription(SessionDescription.Type.OFFER, "v=0");
        for (int i = 1; i <= 3; i++) {
            RongMediaSignalClient.getInstance().sendSDPOffer(room, offer, new ExchangeSDPCallback() {
                @Override
                public void onSuccess(SessionDescription answer, List<MediaResourceInfo> published) {
                    outcomes.add("ok");
                }

                @Override
                public void onFailed(RTCErrorCode code) {
                    outcomes.add(code.name());
                }
            });
            // Waiting for each outcome before making the next call keeps the answers consumed in
            // call order.
            waitForOutcomes(i);
        }
        for (int i = 4; i <= 6; i++) {
            RongMediaSignalClient.getInstance().subscribeSDP(room, new SubscribeSDPCallback() {
                @Override
                public void onSuccess(SessionDescription answer) {
                    outcomes.add("ok");
                }

                @Override
                public void onFailed(RTCErrorCode code) {
                    outcomes.add(code.name());
                }
            });
            waitForOutcomes(i);
        }
        assertEquals(Arrays.asList("ok", "ok", "RongRTCCodeNoMatchedRoom", "ok", "ok", "RongRTCCodeNoMatchedRoom"),
                outcomes);
    }
}
