/*
 * Runs the call screen over a room that must already be held by CenterManager with the same id;
 * otherwise it closes at once. onCreate registers the events listener, adds the local tile,
 * publishes according to the extras, and then tiles and subscribes every member already present.
 * Later members arrive through the listener. The tiles map, keyed by user id, is the shared state:
 * each tile holds the video view at child 0 and the name label at child 1, and subscribe and
 * addRemoteTile rely on that order. Leaving is always through quitRoom, whose callback finishes
 * the screen.
 */
package com.welvozo.rongreporter.ui.work.rtc;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.rongcloud.rtc.CenterManager;
import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.callback.RongRTCDataResultCallBack;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.engine.view.RongRTCVideoView;
import cn.rongcloud.rtc.events.RongRTCEventsListener;
import cn.rongcloud.rtc.room.RongRTCRoom;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.local.RongRTCCapture;
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;
import cn.rongcloud.rtc.user.RongRTCLocalUser;
import cn.rongcloud.rtc.user.RongRTCRemoteUser;

import com.blankj.utilcode.util.ToastUtils;
import com.welvozo.rongreporter.yingcheng.R;

import io.rong.imlib.model.Message;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The call screen of the room MeetingActivity joined: a tile per member, the local user first.
 * The local camera and microphone are published (only the microphone with EXTRA_CAMERA, which
 * means audio only, nothing for an observer); remote members' streams are subscribed as they
 * publish and their video shown in their tiles, named as their room attribute says. Hanging up,
 * or Back, quits the room and closes the screen.
 */
public class CallActivity extends AppCompatActivity {

    /**
     * Extra keys read from the intent in onCreate.
     */
    public static final String EXTRA_ROOMID = "blinktalk.io.ROOMID";
    public static final String EXTRA_USER_NAME = "blinktalk.io.USER_NAME";
    public static final String EXTRA_CAMERA = "blinktalk.io.EXTRA_CAMERA";
    public static final String EXTRA_OBSERVER = "blinktalk.io.EXTRA_OBSERVER";

    private String roomId;
    private RongRTCRoom room;
    private LinearLayout llUsers;
    /**
     * Only touched from UI-thread code: activity callbacks, the room listener, and runOnUiThread.
     */
    private final Map<String, FrameLayout> tiles = new HashMap<>();

    private final RongRTCEventsListener events = new RongRTCEventsListener() {
        @Override
        public void onLeaveRoom() {
            // The room reports leaving, and the screen closes with it.
            finish();
        }

        @Override
        public void onUserJoined(RongRTCRemoteUser remoteUser) {
            // addRemoteTile adds no second tile for an id already shown, so a member seen both
            // here and in onRemoteUserPublishResource keeps one tile.
            addRemoteTile(remoteUser.getUserId());
        }

        @Override
        public void onUserOffline(RongRTCRemoteUser remoteUser) {
            // Offline and left are treated the same: the tile is removed.
            removeTile(remoteUser.getUserId());
        }

        @Override
        public void onRemoteUserPublishResource(RongRTCRemoteUser remoteUser, List<RongRTCAVInputStream> remoteResource) {
            // The tile is ensured first so subscribe finds its video view to render into.
            addRemoteTile(remoteUser.getUserId());
            subscribe(remoteUser, remoteResource);
        }

        @Override
        public void onRemoteUserUnPublishResource(RongRTCRemoteUser remoteUser, List<RongRTCAVInputStream> remoteResource) {
        }

        @Override
        public void onUserLeft(RongRTCRemoteUser remoteUser) {
            removeTile(remoteUser.getUserId());
        }

        @Override
        public void onReceiveMessage(Message message) {
        }

        @Override
        public void onFirstFrameDraw(String userId, String streamId) {
        }

        @Override
        public void onVideoTrackAdd(String userid, String tag) {
        }

        @Override
        public void onRemoteUserAudioStreamMute(RongRTCRemoteUser remoteUser, RongRTCAVInputStream stream, boolean muted) {
        }

        @Override
        public void onRemoteUserVideoStreamEnabled(RongRTCRemoteUser remoteUser, RongRTCAVInputStream stream, boolean enabled) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        roomId = getIntent().getStringExtra(EXTRA_ROOMID);
        ((TextView) findViewById(R.id.tv_room)).setText("会议 " + roomId);
        llUsers = findViewById(R.id.ll_users);
        findViewById(R.id.btn_hangup).setOnClickListener(view -> hangUp());

        room = CenterManager.getInstance().getRongRTCRoom();
        // The room must be the one already joined, with the same id; a missing room or another id
        // closes the screen before any listener or tile is set up.
        if (room == null || !room.getRoomId().equals(roomId)) {
            finish();
            return;
        }
        room.registerEventsListener(events);
        RongRTCLocalUser localUser = room.getLocalUser();
        // The local tile comes first in the column. With no name extra, the label shows the user
        // id.
        RongRTCVideoView localView = addTile(localUser.getUserId(), getIntent().getStringExtra(EXTRA_USER_NAME));
        if (!getIntent().getBooleanExtra(EXTRA_OBSERVER, false)) {
            // With this extra set, only the default audio stream is published and the camera is
            // not started.
            if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
                localUser.publishAVStream(localUser.getDefaultAudioStream(), published);
            } else {
                // The capture is attached to the local tile's view before the default stream is
                // published.
                RongRTCCapture.getInstance().setRongRTCVideoView(localView);
                RongRTCCapture.getInstance().startCameraCapture();
                localUser.publishDefaultAVStream(published);
            }
        }
        // Members present before this screen opened are picked up here; later ones come through
        // the listener.
        for (RongRTCRemoteUser remoteUser : room.getRemoteUsers().values()) {
            addRemoteTile(remoteUser.getUserId());
            subscribe(remoteUser, remoteUser.getRemoteAVStreams());
        }
    }

    /**
     * Declared after onCreate but set when the activity is constructed, so it is ready before
     * onCreate runs. Only a failure is reported, as a toast.
     */
    private final RongRTCResultUICallBack published = new RongRTCResultUICallBack() {
        @Override
        public void onUiSuccess() {
        }

        @Override
        public void onUiFailed(RTCErrorCode errorCode) {
            ToastUtils.showShort("发布音视频失败");
        }
    };

    private RongRTCVideoView addTile(String userId, String name) {
        FrameLayout tile = new FrameLayout(this);
        tile.setTag(userId);
        // The video view is added first and the label second, fixing the child order other methods
        // index into.
        RongRTCVideoView videoView = RongRTCEngine.getInstance().createVideoView(this);
        tile.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView label = new TextView(this);
        label.setText(name == null ? userId : name);
        label.setTextColor(Color.WHITE);
        tile.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        llUsers.addView(tile, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (160 * getResources().getDisplayMetrics().density)));
        // put would replace an earlier tile for the same id; addRemoteTile checks first so that
        // does not happen.
        tiles.put(userId, tile);
        return videoView;
    }

    /**
     * A tile for a remote member (once), named from its room attribute when that is read; the
     * attribute may come after the member, so it is read again each time the member shows up.
     */
    private void addRemoteTile(String userId) {
        if (!tiles.containsKey(userId)) {
            addTile(userId, null);
        }
        // Queried every time, even for an existing tile, because the name attribute may be written
        // after the member appears.
        room.getRoomAttributes(Collections.singletonList(userId), new RongRTCDataResultCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> attributes) {
                // The view change is posted to the UI thread rather than made in the callback.
                runOnUiThread(() -> {
                    FrameLayout tile = tiles.get(userId);
                    String value = attributes.get(userId);
                    // If the member left in the meantime, the tile is gone and nothing changes.
                    if (tile != null && value != null) {
                        try {
                            ((TextView) tile.getChildAt(1)).setText(new JSONObject(value).getString("userName"));
                        } catch (JSONException e) {
                            // not join info: the tile keeps the user id
                        }
                    }
                });
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
            }
        });
    }

    private void removeTile(String userId) {
        View tile = tiles.remove(userId);
        if (tile != null) {
            llUsers.removeView(tile);
        }
    }

    private void subscribe(RongRTCRemoteUser remoteUser, List<RongRTCAVInputStream> streams) {
        // A null or empty list subscribes to nothing.
        if (streams == null || streams.isEmpty()) {
            return;
        }
        FrameLayout tile = tiles.get(remoteUser.getUserId());
        for (RongRTCAVInputStream stream : streams) {
            // Video streams render into the tile's child 0. Audio, or video for a member with no
            // tile, is subscribed with no view set.
            if (stream.getMediaType() == MediaType.VIDEO && tile != null) {
                stream.setRongRTCVideoView((RongRTCVideoView) tile.getChildAt(0));
            }
        }
        remoteUser.subscribeAvStream(streams, new RongRTCResultUICallBack() {
            @Override
            public void onUiSuccess() {
            }

            @Override
            public void onUiFailed(RTCErrorCode errorCode) {
                ToastUtils.showShort("订阅失败");
            }
        });
    }

    private void hangUp() {
        // The screen closes whether quitting succeeds or fails, so a failed quit never leaves the
        // user stuck in the call.
        RongRTCEngine.getInstance().quitRoom(roomId, new RongRTCResultUICallBack() {
            @Override
            public void onUiSuccess() {
                finish();
            }

            @Override
            public void onUiFailed(RTCErrorCode errorCode) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not finish at once; the screen closes from the quitRoom callback.
        hangUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // room is null when onCreate found no room and finished early.
        if (room != null) {
            room.unRegisterEventsListener(events);
        }
    }
}
