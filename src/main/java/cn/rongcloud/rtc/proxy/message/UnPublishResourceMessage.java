/*
 * Carries the media resources a user stops publishing, with an optional extra string, as IM
 * message content tagged "RCRTC:UnpublishResource". encode turns the list into UTF-8 JSON shaped
 * {"extra": ..., "uris": [...]}, and the byte[] constructor parses that shape back. writeToParcel
 * writes extra and the list, and the private Parcel constructor, reached through CREATOR, reads
 * them back in the same order.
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

@MessageTag(value = "RCRTC:UnpublishResource", flag = 16)
public class UnPublishResourceMessage extends MessageContent {
    private static final String TAG = "UnPublishResourceMessage";
    private String extra;
    /**
     * An empty default keeps uris non-null when decoded data has no "uris" key and gives the
     * Parcel constructor a list to fill.
     */
    private List<MediaResourceInfo> uris = new ArrayList<>();

    public static final Creator<UnPublishResourceMessage> CREATOR = new Creator<UnPublishResourceMessage>() {
        @Override
        public UnPublishResourceMessage createFromParcel(Parcel source) {
            return new UnPublishResourceMessage(source);
        }

        @Override
        public UnPublishResourceMessage[] newArray(int size) {
            return new UnPublishResourceMessage[size];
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

            // Because putOpt ignores null values, the JSON has no "extra" key while extra is
            // unset.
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

    public List<MediaResourceInfo> getUnPublishResource() {
        // Hands out the message's own list, not a copy; callers that change it change what is
        // later encoded.
        return uris;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(extra);
        // Written as extra and then the list, matching the read order in the Parcel constructor.
        dest.writeList(uris);
    }

    public UnPublishResourceMessage(List<MediaResourceInfo> uris) {
        this.uris = uris;
    }

    private UnPublishResourceMessage(Parcel in) {
        extra = in.readString();
        // Fills the initializer's empty list, resolving element classes through this class's
        // loader.
        in.readList(uris, UnPublishResourceMessage.class.getClassLoader());

    }

    public UnPublishResourceMessage(byte[] data) {
        super(data);

        String jsonString = null;
        try {
            jsonString = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e(TAG, "UnsupportedEncodingException ", e);
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // A payload lacking "uris" is otherwise ignored, leaving a null extra and an empty
            // list.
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
                        // Every array element is cast to JSONObject; a string or number element
                        // throws ClassCastException, which escapes the JSONException handler.
                        uris.add(new MediaResourceInfo((JSONObject) jsonArray.get(i)));
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error ends decoding with earlier fields kept. E.g. a valid extra and a "uris"
            // that is not an array leave extra set and uris empty.
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
    }
}
