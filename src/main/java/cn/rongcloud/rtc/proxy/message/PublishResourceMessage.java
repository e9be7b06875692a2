/*
 * Carries the media resources a user publishes, plus an optional extra string, as IM message
 * content tagged "RCRTC:PublishResource". The list goes out as UTF-8 JSON {"extra": ..., "uris":
 * [...]} through encode and is rebuilt from those bytes by the byte[] constructor. A Parcel round
 * trip through writeToParcel, CREATOR and the private constructor keeps the same two fields in the
 * same order.
 */
package cn.rongcloud.rtc.proxy.message;

import android.os.Parcel;

import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.utils.FinLog;

import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RCRTC:PublishResource", flag = 16)
public class PublishResourceMessage extends MessageContent {
    private static final String TAG = "PublishResourceMessage";
    private String extra;
    /**
     * Initialised empty so the Parcel constructor has a list to fill and a payload without "uris"
     * still yields one.
     */
    private List<MediaResourceInfo> uris = new ArrayList<>();

    public static final Creator<PublishResourceMessage> CREATOR = new Creator<PublishResourceMessage>() {
        @Override
        public PublishResourceMessage createFromParcel(Parcel source) {
            return new PublishResourceMessage(source);
        }

        @Override
        public PublishResourceMessage[] newArray(int size) {
            return new PublishResourceMessage[size];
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

            // A null extra is omitted by putOpt rather than written as a JSON null.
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

    public List<MediaResourceInfo> getPublishResource() {
        // The returned list is the message's own list, so editing it changes the published
        // resources this message encodes.
        return uris;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(extra);
        // The order of extra and then the list must match the reads in the Parcel constructor.
        dest.writeList(uris);
    }

    public PublishResourceMessage(List<MediaResourceInfo> uris) {
        this.uris = uris;
    }

    private PublishResourceMessage(Parcel in) {
        extra = in.readString();
        // Appends into the initializer's empty list, using this class's loader to rebuild each
        // element.
        in.readList(uris, PublishResourceMessage.class.getClassLoader());

    }

    public PublishResourceMessage(byte[] data) {
        super(data);

        String jsonString = null;
        try {
            jsonString = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e(TAG, "UnsupportedEncodingException ", e);
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Both fields are read only when "uris" exists; otherwise extra stays null and uris
            // stays empty.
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

                    // Logs how many resource entries arrived before they are parsed.
                    FinLog.d(TAG, "PublishResourceMessage size() =  " + jsonArray.length());

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A non-object element throws ClassCastException from the cast; only
                        // JSONException is caught below, so that exception leaves the constructor.
                        uris.add(new MediaResourceInfo((JSONObject) jsonArray.get(i)));
                    }
                }
            }
        } catch (JSONException e) {
            // Fields parsed before the failing step are kept. E.g. a valid extra followed by a
            // non-array "uris" leaves extra set and uris empty.
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
    }
}
