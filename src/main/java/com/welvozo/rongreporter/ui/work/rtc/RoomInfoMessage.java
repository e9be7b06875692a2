/*
 * Chat message content that carries one user's room entry for the messaging library. encode turns
 * the four fields into the JSON payload that is sent, and writeToParcel flattens them so the
 * object can pass between Android components.
 */
package com.welvozo.rongreporter.ui.work.rtc;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the room who joined and how: joinMode 0 video, 1 audio only, 2 observer; joinTime in ms.
 * Encoded as UTF-8 JSON with the same fields as the room attribute written beside it.
 */
@MessageTag(value = "App:RoomInfo", flag = 0)
public class RoomInfoMessage extends MessageContent {

    private final String userId;
    private final String userName;
    private final int joinMode;
    private final long joinTime;

    public RoomInfoMessage(String userId, String userName, int joinMode, long joinTime) {
        this.userId = userId;
        this.userName = userName;
        this.joinMode = joinMode;
        this.joinTime = joinTime;
    }

    @Override
    public byte[] encode() {
        try {
            // put declares JSONException, which encode cannot throw, so it is rethrown unchecked.
            return new JSONObject().put("userId", userId).put("userName", userName).put("joinMode", joinMode)
                    .put("joinTime", joinTime).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go in this order, so whatever reads the parcel back must read userId, userName,
        // joinMode and then joinTime.
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeInt(joinMode);
        dest.writeLong(joinTime);
    }
}
