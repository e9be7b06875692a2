/*
 * The byte constructor decodes the IM payload, and encode writes the same JSON shape back. The
 * Parcel constructor and writeToParcel carry the list between processes using UserState's own
 * Parcelable form, and Android rebuilds the message through CREATOR. getUserStates returns the
 * live list, not a copy.
 */
package cn.rongcloud.rtc.proxy.message;

import android.os.Parcel;

import cn.rongcloud.rtc.proxy.message.messagebeans.UserState;

import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IM server's notice that members joined, left or went offline: UTF-8 JSON
 * {"users":[{"userId":..., "state": 0 join | 1 left | 2 offline}]}.
 */
@MessageTag(value = "RCRTC:state", flag = 16)
public class RoomUserStateMessage extends MessageContent {
    private static final String TAG = "RoomUserStateMessage";
    /**
     * Starts empty, so a payload without users yields an empty list rather than null.
     */
    private List<UserState> userStates = new ArrayList<>();

    public static final Creator<RoomUserStateMessage> CREATOR = new Creator<RoomUserStateMessage>() {
        @Override
        public RoomUserStateMessage createFromParcel(Parcel source) {
            return new RoomUserStateMessage(source);
        }

        @Override
        public RoomUserStateMessage[] newArray(int size) {
            return new RoomUserStateMessage[size];
        }
    };

    public RoomUserStateMessage(byte[] data) {
        super(data);
        try {
            // A missing "users" entry gives null and so no states. Text that is not a JSON object
            // fails the whole payload.
            JSONArray users = new JSONObject(new String(data, StandardCharsets.UTF_8)).optJSONArray("users");
            for (int i = 0; users != null && i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                // Each entry needs both userId and state. A missing field throws JSONException,
                // which keeps the entries already added and drops the rest.
                userStates.add(new UserState(user.getString("userId"), UserState.State.valueOf(user.getInt("state"))));
            }
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
    }

    private RoomUserStateMessage(Parcel in) {
        // Reads into the existing list in the order writeToParcel wrote it.
        in.readTypedList(userStates, UserState.CREATOR);
    }

    public List<UserState> getUserStates() {
        return userStates;
    }

    @Override
    public byte[] encode() {
        JSONArray users = new JSONArray();
        try {
            for (UserState state : userStates) {
                users.put(new JSONObject().put("userId", state.getUserId()).put("state", state.getState().getValue()));
            }
            // Returns null if building the JSON fails.
            return new JSONObject().put("users", users).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(userStates);
    }
}
