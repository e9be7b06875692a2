/*
 * Carries a list of media resource descriptions, plus an optional extra string, as IM message
 * content tagged "RCRTC:ModifyResource". encode writes them as UTF-8 JSON of the form {"extra":
 * ..., "uris": [...]}, and the byte[] constructor reads that form back. writeToParcel and the
 * private Parcel constructor move the same two fields through a Parcel for CREATOR.
 */
package cn.rongcloud.rtc.proxy.message;

import android.os.Parcel;

import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;

import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RCRTC:ModifyResource", flag = 16)
public class ModifyResourceMessage extends MessageContent {
    private static final String TAG = "ModifyResourceMessage";
    private String extra;
    /**
     * Starts empty, so a message decoded without "uris", or rebuilt from a Parcel, still has a
     * list.
     */
    private List<MediaResourceInfo> uris = new ArrayList<>();

    public static final Creator<ModifyResourceMessage> CREATOR = new Creator<ModifyResourceMessage>() {
        @Override
        public ModifyResourceMessage createFromParcel(Parcel source) {
            return new ModifyResourceMessage(source);
        }

        @Override
        public ModifyResourceMessage[] newArray(int size) {
            return new ModifyResourceMessage[size];
        }
    };

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {

            JSONArray array = new JSONArray();
            for (MediaResourceInfo mediaResourceInfo : uris) {
                array.put(mediaResourceInfo.getJsonObject());
            }

            // putOpt skips a null value, so an unset extra is left out of the JSON.
            jsonObject.putOpt("extra", extra);
            jsonObject.putOpt("uris", array);
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException, " + e.getMessage());
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<MediaResourceInfo> getModifyResource() {
        // Returns the live list rather than a copy, so a caller's changes alter what encode and
        // writeToParcel write later.
        return uris;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(extra);
        // The Parcel constructor reads extra first and then the list, so these two writes must
        // stay in this order.
        dest.writeList(uris);
    }

    public ModifyResourceMessage(List<MediaResourceInfo> uris) {
        this.uris = uris;
    }

    private ModifyResourceMessage(Parcel in) {
        extra = in.readString();
        // Items are appended to the empty list from the field initializer, and their classes are
        // resolved with this class's loader.
        in.readList(uris, ModifyResourceMessage.class.getClassLoader());

    }

    public ModifyResourceMessage(byte[] data) {
        super(data);

        String jsonString = null;
        try {
            jsonString = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e(TAG, "UnsupportedEncodingException ", e);
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Without a "uris" key, extra is not read either, and the message keeps a null extra
            // and an empty list.
            if (jsonObject.has("uris")) {
                if (jsonObject.has("extra")) {
                    extra = jsonObject.getString("extra");
                }
                JSONArray jsonArray = null;
                if (jsonObject.has("uris")) {
                    jsonArray = jsonObject.getJSONArray("uris");
                }
                uris = new ArrayList<>();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element must be a JSON object. Any other element fails the cast
                        // with a ClassCastException, which the JSONException handler below does
                        // not catch.
                        uris.add(new MediaResourceInfo((JSONObject) jsonArray.get(i)));
                    }
                }
            }
        } catch (JSONException e) {
            // Decoding stops at the first JSON error and keeps the fields set so far. E.g. a
            // "uris" holding a string sets extra, then getJSONArray throws, and uris stays as the
            // initial empty list.
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
    }
}
