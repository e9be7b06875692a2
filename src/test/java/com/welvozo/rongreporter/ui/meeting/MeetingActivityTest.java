/*
 * Drives MeetingActivity and CallActivity end to end against the test server, which also acts as
 * media server at host + "rtc", with room state readable and writable through RTCRooms. @Before
 * signs in through the real login API. @After quits any room the engine still holds, clears
 * RTCRooms, logs out of IM and removes the media server property, so no room or setting leaks into
 * the next test. Helpers seed meetings through the API, read the adapter's rows, force a layout
 * that binds every row, search views by type or text, and simulate a second member publishing.
 * Tests cover paging and deletion, joining and leaving, crowded and audio-only prompts, custom
 * streams, a retried join, and joining without IM or media server.
 */
package com.welvozo.rongreporter.ui.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.rongcloud.rtc.CenterManager;
import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.callback.JoinRoomUICallBack;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.engine.view.RongRTCVideoView;
import cn.rongcloud.rtc.proxy.message.PublishResourceMessage;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.room.RongRTCRoom;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.RongRTCAVInputStreamState;
import cn.rongcloud.rtc.stream.local.RongRTCAVOutputStream;
import cn.rongcloud.rtc.user.RongRTCLocalUser;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.bean.resp.LoginResp;
import com.welvozo.rongreporter.bean.resp.MeetingResp;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.ui.work.rtc.CallActivity;
import com.welvozo.rongreporter.yingcheng.R;

import io.rong.imlib.IMLibRTCClient;
import io.rong.imlib.RTCRooms;
import io.rong.imlib.RongIMClient;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeetingActivityTest extends ServerTestSupport {

    @Before
    public void signInWithMediaServer() {
        // The media server address is read from this system property, so it must be set before any
        // join; the tests that clear it exercise the failure path.
        System.setProperty(IMLibRTCClient.MEDIA_SERVER_SETTING, host + "rtc");
        signIn("13800000001");
    }

    @After
    public void leaveRooms() throws Exception {
        // Quit only when the engine still holds a room. Waiting until the room is cleared stops a
        // half-finished quit from spilling into the next test.
        if (CenterManager.getInstance().getRongRTCRoom() != null) {
            RongRTCEngine.getInstance().quitRoom(CenterManager.getInstance().getRongRTCRoom().getRoomId(), null);
            waitFor(() -> CenterManager.getInstance().getRongRTCRoom() == null);
        }
        RTCRooms.clear();
        RongIMClient.getInstance().logout();
        System.clearProperty(IMLibRTCClient.MEDIA_SERVER_SETTING);
    }

    /**
     * Logs in with the fixed test password and copies the user id, token, IM token and display
     * name into UserSession; blockingGet makes the call synchronous.
     */
    private static void signIn(String phone) {
        LoginResp.DataBean data = RetrofitProvider.getService().login(phone, "123456", "").blockingGet().getData();
        UserSession.setUserIdAndToken(data.getUser_id(), data.getUser_token());
        UserSession.setRong_token(data.getRongcloud_token());
        UserSession.setRongIM_UserName(data.getUsername());
    }

    /**
     * Each title becomes one meeting owned by the account UserSession currently holds. Meetings
     * are created one at a time in argument order, so the last title is the newest.
     */
    private static void createMeetings(String... titles) {
        for (String title : titles) {
            RetrofitProvider.getService().postMeeting(UserSession.getUserId(), UserSession.getToken(), title).blockingGet();
        }
    }

    @SuppressWarnings("unchecked")
    private static List<MeetingResp.DataBean.ListBean> rows(MeetingActivity activity) {
        // The unchecked cast assumes the adapter is a BaseQuickAdapter of meeting rows; getData
        // returns the rows loaded so far, which grow as pages arrive.
        return ((BaseQuickAdapter<MeetingResp.DataBean.ListBean, ?>) activity.recyclerView.getAdapter()).getData();
    }

    private static MeetingActivity openWithRows(int count) throws Exception {
        MeetingActivity activity = Robolectric.buildActivity(MeetingActivity.class).setup().get();
        // Waiting for exactly count rows also ensures the first page has arrived before the test
        // touches any row.
        waitFor(() -> rows(activity).size() == count);
        return activity;
    }

    /** The row's view at position after a layout tall enough to bind every row. */
    private static View row(MeetingActivity activity, int position) {
        RecyclerView list = activity.recyclerView;
        // An exact 8000-pixel height lays out every loaded row, so
        // findViewHolderForAdapterPosition does not return null for positions that would be off
        // screen. Idling the main looper runs the posted binding work.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }


    /**
     * Depth-first search: it returns the view itself if it matches, otherwise the first match
     * among its children in order, and null when nothing in the subtree has the type. The
     * instanceof check in the loop condition ends the loop at once for views that are not groups.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View inDialog(String text) {
        // Only the latest dialog's window is searched, so a same-labelled view elsewhere on screen
        // is never matched.
        return withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static Intent tapToJoin(MeetingActivity activity) throws Exception {
        // The join runs asynchronously before CallActivity is launched. getNextStartedActivity
        // consumes the intent, so a later call sees only later launches.
        click(row(activity, 0));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A second member publishes its camera as a member of another device would: media server, then IM. */
    private List<String> publishAs(String roomId, String userId) throws Exception {
        // Posts an SDP offer to the exchange endpoint with the headers a client sends. The token
        // comes from joining the user into the room through RTCRooms.
        HttpURLConnection post = (HttpURLConnection) new URL(host + "rtc/exchange").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        for (String[] header : new String[][]{{"App-Key", "app"}, {"Token", RTCRooms.join(roomId, userId)},
                {"RoomId", roomId}, {"UserId", userId}}) {
            post.setRequestProperty(header[0], header[1]);
        }
        // The msid line names stream userId_RongCloudRTC and track userId_RongCloudRTC_video,
        // which is the track id later expected on the remote view.
        String offer = "v=0\r\nm=video 9 UDP/TLS/RTP/SAVPF 98\r\na=msid:" + userId + "_RongCloudRTC " + userId
                + "_RongCloudRTC_video\r\n";
        try (OutputStream out = post.getOutputStream()) {
            out.write(new JSONObject().put("sdp", new JSONObject().put("type", "offer").put("sdp", offer))
                    .toString().getBytes(StandardCharsets.UTF_8));
        }
        // The server's reply lists the published resources; each one becomes a MediaResourceInfo,
        // and its uri is kept for the subscription check.
        JSONArray publishList = new JSONObject(new String(post.getInputStream().readAllBytes(),
                StandardCharsets.UTF_8)).getJSONArray("publishList");
        List<MediaResourceInfo> resources = new ArrayList<>();
        List<String> uris = new ArrayList<>();
        for (int i = 0; i < publishList.length(); i++) {
            resources.add(new MediaResourceInfo(publishList.getJSONObject(i)));
            uris.add(publishList.getJSONObject(i).getString("uri"));
        }
        // Storing the publish list and an encoded PublishResourceMessage as the user's room data
        // announces the new resources to the other members, including the device under test.
        RTCRooms.putInnerDatum(roomId, userId, 2, "uris", publishList.toString(), "RCRTC:PublishResource",
                new String(new PublishResourceMessage(resources).encode(), StandardCharsets.UTF_8));
        return uris;
    }

    @Test
    public void listPagesPastTwentyCreatesAndTheCreatorDeletes() throws Exception {
        // The meetings are created by the second account, so the first account (signed in again
        // below) is not their creator and sees no delete button.
        signIn("13800000002");
        List<String> titles = new ArrayList<>();
        for (int i = 1; i <= 21; i++) {
            titles.add("选题会" + i);
        }
        createMeetings(titles.toArray(new String[0]));
        signIn("13800000001");

        // The first page holds 20 rows, newest first, so the oldest of the 21 meetings is not
        // loaded yet.
        MeetingActivity activity = openWithRows(20);
        assertEquals("选题会21", rows(activity).get(0).getTitle());
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.btn_delete).getVisibility());
        // Binding the last row of the page is what makes the list load the next page, which brings
        // in the one remaining meeting.
        row(activity, 19);
        waitFor(() -> rows(activity).size() == 21);
        assertEquals("选题会1", rows(activity).get(20).getTitle());

        click(activity.iv_add);
        EditText name = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
        // Confirming with an empty name keeps the dialog open and creates nothing; the server
        // still holds 21 meetings.
        click(inDialog("确定"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(21, server.meetings.titles().size());
        name.setText("编前会");
        click(inDialog("确定"));
        // After a create, the list reloads from the first page: it is back to 20 rows, with the
        // new meeting on top and owned by the signed-in user.
        waitFor(() -> rows(activity).size() == 20 && rows(activity).get(0).getTitle().equals("编前会"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("张记者", rows(activity).get(0).getUsername());

        View delete = row(activity, 0).findViewById(R.id.btn_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(delete);
        click(inDialog("删除"));
        // Deleting removes the meeting from the server, and the previous newest meeting returns to
        // the top of the list.
        waitFor(() -> !rows(activity).get(0).getTitle().equals("编前会"));
        assertFalse(server.meetings.titles().contains("编前会"));
        assertEquals("选题会21", ((TextView) row(activity, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void joinPublishSeeAnotherMemberHangUpOrGoBackAndJoinAgain() throws Exception {
        createMeetings("早会");
        MeetingActivity activity = openWithRows(1);
        String roomId = rows(activity).get(0).getId();

        Intent intent = tapToJoin(activity);
        assertEquals("加入房间成功", latestToast());
        assertEquals(CallActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(roomId, intent.getStringExtra(CallActivity.EXTRA_ROOMID));
        // A normal join passes false for EXTRA_CAMERA and records joinMode 0; the audio-only path
        // in a later test passes true and 1.
        assertFalse(intent.getBooleanExtra(CallActivity.EXTRA_CAMERA, true));
        assertEquals(Arrays.asList("1"), RTCRooms.members(roomId));
        // The join stores a JSON attribute keyed by the user id that holds the display name and
        // join mode.
        JSONObject joinInfo = new JSONObject(RTCRooms.attributes(roomId).get("1"));
        assertEquals("张记者", joinInfo.getString("userName"));
        assertEquals(0, joinInfo.getInt("joinMode"));

        CallActivity call = Robolectric.buildActivity(CallActivity.class, intent).setup().get();
        LinearLayout users = call.findViewById(R.id.ll_users);
        assertNotNull(withText(users, "张记者"));
        // Opening the call publishes two resources for user 1; the first child of the first tile
        // holds the local video track.
        waitFor(() -> server.meetings.published(roomId, "1").size() == 2);
        RongRTCVideoView localView = (RongRTCVideoView) ((ViewGroup) users.getChildAt(0)).getChildAt(0);
        assertNotNull(localView.getVideoTrack());

        // Joining user 2 and storing its outer datum with a userName makes the call screen add a
        // second tile once the main looper runs.
        RTCRooms.join(roomId, "2");
        RTCRooms.putOuterDatum(roomId, "2", 1, "2", "{\"userName\":\"李编辑\"}", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, users.getChildCount());
        List<String> uris = publishAs(roomId, "2");
        // Remote tiles are tagged with their user id, which is how user 2's tile is found.
        RongRTCVideoView remoteView = (RongRTCVideoView) ((ViewGroup) users.findViewWithTag("2")).getChildAt(0);
        // The wait covers both the track being attached to the view and the engine's stream state
        // reaching SUBSCRIBED.
        waitFor(() -> remoteView.getVideoTrack() != null && CenterManager.getInstance().getRongRTCRoom()
                .getRemoteUser("2").getRemoteAVStreams().get(0).getAVInputStreamState() == RongRTCAVInputStreamState.SUBSCRIBED);
        assertEquals("2_RongCloudRTC_video", remoteView.getVideoTrack().id());
        assertTrue(server.meetings.subscribed(roomId, "1").containsAll(uris));
        assertNotNull(withText(users, "李编辑"));

        // When user 2 exits the room, its tagged tile is removed.
        RTCRooms.exit(roomId, "2");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(users.findViewWithTag("2"));

        // Hanging up must finish the activity, empty the room and unpublish all of user 1's
        // resources on the server.
        click(call.findViewById(R.id.btn_hangup));
        waitFor(call::isFinishing);
        assertTrue(RTCRooms.members(roomId).isEmpty());
        assertTrue(server.meetings.published(roomId, "1").isEmpty());

        // Joining again after hanging up must work. Leaving with back must also empty the room and
        // clear the engine's room, and a third tap still launches CallActivity.
        CallActivity again = Robolectric.buildActivity(CallActivity.class, tapToJoin(activity)).setup().get();
        assertEquals(Arrays.asList("1"), RTCRooms.members(roomId));
        again.onBackPressed();
        waitFor(() -> again.isFinishing() && CenterManager.getInstance().getRongRTCRoom() == null);
        assertTrue(RTCRooms.members(roomId).isEmpty());
        assertEquals(CallActivity.class.getName(), tapToJoin(activity).getComponent().getClassName());
    }

    @Test
    public void crowdedRoomsAskFirstCancelLeavesAndAudioOnlyPublishesTheMicrophone() throws Exception {
        createMeetings("大会");
        MeetingActivity activity = openWithRows(1);
        String roomId = rows(activity).get(0).getId();
        // Thirty other members make the room crowded enough to show the observer prompt instead of
        // joining directly.
        for (int i = 0; i < 30; i++) {
            RTCRooms.join(roomId, "guest" + i);
        }
        click(row(activity, 0));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog observerPrompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(inDialog("会议室中人数已超过 30 人，你将以旁听者模式加入会议室。"));
        // Cancelling must take the user out of the room and leave the engine without a room, and
        // no CallActivity is started.
        click(observerPrompt.getButton(DialogInterface.BUTTON_NEGATIVE));
        waitFor(() -> !RTCRooms.members(roomId).contains("1") && CenterManager.getInstance().getRongRTCRoom() == null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Removing guests 9 to 29 leaves 9 guests, so the next tap shows the audio-only prompt
        // instead of the observer prompt.
        for (int i = 9; i < 30; i++) {
            RTCRooms.exit(roomId, "guest" + i);
        }
        click(row(activity, 0));
        waitFor(() -> ShadowDialog.getLatestDialog() != observerPrompt);
        assertNotNull(inDialog(activity.getString(R.string.join_room_audio_only_prompt)));
        // Accepting launches CallActivity with EXTRA_CAMERA true and records joinMode 1.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra(CallActivity.EXTRA_CAMERA, false));
        assertEquals(1, new JSONObject(RTCRooms.attributes(roomId).get("1")).getInt("joinMode"));

        Robolectric.buildActivity(CallActivity.class, intent).setup();
        // In this mode exactly one resource is published: the microphone track.
        waitFor(() -> !server.meetings.published(roomId, "1").isEmpty());
        List<Map<String, Object>> published = server.meetings.published(roomId, "1");
        assertEquals(1, published.size());
        assertEquals("1_RongCloudRTC_audio", published.get(0).get("trackId"));
    }

    @Test
    public void aCustomStreamStaysOutOfThePublishAndUnpublishOfTheDefaults() throws Exception {
        createMeetings("直播");
        MeetingActivity activity = openWithRows(1);
        String roomId = rows(activity).get(0).getId();
        Robolectric.buildActivity(CallActivity.class, tapToJoin(activity)).setup();
        waitFor(() -> server.meetings.published(roomId, "1").size() == 2);
        // The local user is the one the engine holds after the join above.
        RongRTCLocalUser user = CenterManager.getInstance().getLocalUser();
        RongRTCAVOutputStream file = new RongRTCAVOutputStream(MediaType.VIDEO, "file");
        List<String> outcomes = new ArrayList<>();
        RongRTCResultUICallBack outcome = new RongRTCResultUICallBack() {
            @Override
            public void onUiSuccess() {
                outcomes.add("ok");
            }

            @Override
            public void onUiFailed(RTCErrorCode errorCode) {
                outcomes.add(errorCode.name());
            }
        };
        // The custom stream is published and the defaults are unpublished without waiting in
        // between; both outcomes land in the shared list in callback order.
        user.publishAVStream(file, outcome);
        user.unPublishDefaultAVStream(outcome);
        waitFor(() -> outcomes.size() == 2);
        // After the defaults are removed, only the custom track stays published; its id follows
        // userId_tag_type.
        assertEquals(1, server.meetings.published(roomId, "1").size());
        assertEquals("1_file_video", server.meetings.published(roomId, "1").get(0).get("trackId"));

        // Reversing both steps must also succeed, leaving the two default resources and not the
        // custom one.
        user.unPublishAVStream(file, outcome);
        user.publishDefaultAVStream(outcome);
        waitFor(() -> outcomes.size() == 4);
        assertEquals(Arrays.asList("ok", "ok", "ok", "ok"), outcomes);
        assertEquals(2, server.meetings.published(roomId, "1").size());
    }

    @Test
    public void aJoinRetriedFromItsFailureKeepsTheRoom() throws Exception {
        createMeetings("夜会");
        String roomId = rows(openWithRows(1)).get(0).getId();
        // With the media server setting cleared, the first join fails.
        System.clearProperty(IMLibRTCClient.MEDIA_SERVER_SETTING);
        List<String> outcomes = new ArrayList<>();
        RongRTCEngine.getInstance().joinRoom(roomId, new JoinRoomUICallBack() {
            @Override
            protected void onUiSuccess(RongRTCRoom room) {
                outcomes.add("joined");
            }

            @Override
            protected void onUiFailed(RTCErrorCode errorCode) {
                outcomes.add(errorCode.name());
                System.setProperty(IMLibRTCClient.MEDIA_SERVER_SETTING, host + "rtc");
                RongRTCEngine.getInstance().joinRoom(roomId, this);
            }
        });
        waitFor(() -> outcomes.contains("joined"));
        assertEquals(Arrays.asList("RongRTCCodeVoIPpNotAvailable", "joined"), outcomes);
        assertNotNull(CenterManager.getInstance().getRongRTCRoom());
        assertNotNull(CenterManager.getInstance().getLocalUser());
    }

    @Test
    public void joiningNeedsTheChatConnectionAndAMediaServer() throws Exception {
        createMeetings("晚会");
        // An empty IM token plus logout leaves no chat connection: tapping a row shows the IM
        // failure toast and nobody joins.
        UserSession.setRong_token("");
        RongIMClient.getInstance().logout();
        MeetingActivity activity = openWithRows(1);
        click(row(activity, 0));
        assertEquals(activity.getString(R.string.im_connect_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(RTCRooms.members(rows(activity).get(0).getId()).isEmpty());

        signIn("13800000001");
        // With IM restored but no media server, the join fails with a toast, no activity starts
        // and the engine holds no room.
        System.clearProperty(IMLibRTCClient.MEDIA_SERVER_SETTING);
        MeetingActivity again = openWithRows(1);
        click(row(again, 0));
        waitFor(() -> activity.getString(R.string.join_room_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(again).getNextStartedActivity());
        assertNull(CenterManager.getInstance().getRongRTCRoom());
    }
}
