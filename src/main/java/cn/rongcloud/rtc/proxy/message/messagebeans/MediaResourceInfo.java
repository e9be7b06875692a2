/*
 * Describes one published media resource and converts it between three forms. The resource has a
 * stream id, a tag, a media type code, a uri, a feature string and a state. It can become a JSON
 * object for signalling or an Android Parcel, and it can be built from a local output stream, from
 * JSON or from a Parcel. The media type is held as its int code and becomes a MediaType only in
 * the getter and setter. The Parcel write and read sequences must keep the same field order.
 */
package cn.rongcloud.rtc.proxy.message.messagebeans;

import android.os.Parcel;
import android.os.Parcelable;

import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.ResourceState;
import cn.rongcloud.rtc.stream.local.RongRTCAVOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaResourceInfo implements Parcelable {

    /**
     * Default tag, kept by the no-argument and JSON constructors unless the input replaces it.
     */
    private String tag = "RongCloudRTC";

    private String streamId;

    /**
     * Integer code of the MediaType: getType maps it back and setType stores getValue().
     */
    private int type;

    private String uri;

    /**
     * Raw feature string; isSupportTiny only checks whether it contains "simulcast".
     */
    private String features;

    private ResourceState resourceState = ResourceState.NORMAL;


    public MediaResourceInfo(String tag, String streamId, int type, String uri, String features) {
        this.tag = tag;
        this.streamId = streamId;
        this.type = type;
        this.uri = uri;
        this.features = features;
    }

    /**
     * The keys msid and mediaType carry streamId and type. putOpt leaves out null values, so a
     * missing uri or features gets no key at all, while mediaType, being an int, is always
     * written.
     */
    public JSONObject getJsonObject() {
        JSONObject streamObject = new JSONObject();
        try {
            streamObject.putOpt("tag", tag);
            streamObject.putOpt("msid", streamId);
            streamObject.putOpt("mediaType", type);
            streamObject.putOpt("uri", uri);
            streamObject.putOpt("features", features);
            streamObject.putOpt("state", resourceState.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return streamObject;
    }

    public ResourceState getResourceState() {
        return resourceState;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getTag() {
        return tag;
    }

    public MediaType getType() {
        return MediaType.getMediaType(type);
    }

    public String getUri() {
        return uri;
    }

    public boolean isSupportTiny(){
        // Null features counts as no support; a value such as "a,simulcast" returns true.
        return features != null && features.contains("simulcast");
    }

    public void setResourceState(ResourceState resourceState) {
        this.resourceState = resourceState;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(MediaType type) {
        this.type = type.getValue();
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "MediaResourceInfo{" +
                "tag='" + tag + '\'' +
                ", streamId='" + streamId + '\'' +
                ", type=" + type +
                ", uri='" + uri + '\'' +
                ", features='" + features + '\'' +
                ", resourceState=" + resourceState +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as tag, streamId, type, uri, features, state, and the Parcel
        // constructor reads them in this exact order. Changing only one side would shift every
        // later field.
        dest.writeString(tag);
        dest.writeString(streamId);
        dest.writeInt(type);
        dest.writeString(uri);
        dest.writeString(features);
        dest.writeInt(resourceState.getValue());
    }


    /**
     * Copies the output stream's fields. Features is not set here, so isSupportTiny returns false
     * for such an object.
     */
    public MediaResourceInfo(RongRTCAVOutputStream rongRTCAVOutputStream) {
        this.tag = rongRTCAVOutputStream.getTag();
        this.streamId = rongRTCAVOutputStream.getMediaId();
        this.type = rongRTCAVOutputStream.getMediaType().getValue();
        this.uri = rongRTCAVOutputStream.getMediaUrl();
        this.resourceState = rongRTCAVOutputStream.getResourceState();
    }

    protected MediaResourceInfo(Parcel in) {
        tag = in.readString();
        streamId = in.readString();
        type = in.readInt();
        uri = in.readString();
        features = in.readString();
        // The state is rebuilt from its int code through ResourceState.valueOf.
        resourceState = ResourceState.valueOf(in.readInt());
    }

    public static final Creator<MediaResourceInfo> CREATOR = new Creator<MediaResourceInfo>() {
        @Override
        public MediaResourceInfo createFromParcel(Parcel in) {
            return new MediaResourceInfo(in);
        }

        @Override
        public MediaResourceInfo[] newArray(int size) {
            return new MediaResourceInfo[size];
        }
    };

    public MediaResourceInfo(JSONObject jsonObject) {
        try {
            if (jsonObject.has("tag")) {
                tag = jsonObject.getString("tag");
            }
            if (jsonObject.has("msid")) {
                streamId = jsonObject.getString("msid");
            }

            // A tag taken from msid overrides any "tag" key. For msid "abc_video",
            // lastIndexOf('_') gives 3 and tag becomes "video". An msid with no '_' resets tag to
            // "RongCloudRTC". Without msid, the tag key or the default stays.
            if (streamId != null) {
                int index = streamId.lastIndexOf('_');
                if (index != -1) {
                    tag = streamId.substring(index + 1);
                } else {
                    tag = "RongCloudRTC";
                }
            }

            if (jsonObject.has("mediaType")) {
                type = jsonObject.getInt("mediaType");
            }
            if (jsonObject.has("uri")) {
                uri = jsonObject.getString("uri");
            }
            if (jsonObject.has("features")) {
                features = jsonObject.getString("features");
            }
            if (jsonObject.has("state")) {
                resourceState = ResourceState.valueOf(jsonObject.getInt("state"));
            }

        } catch (JSONException e) {
            // A bad value stops parsing at that key. Fields set before it are kept, and the rest
            // keep their defaults.
            e.printStackTrace();
        }
    }

    public MediaResourceInfo() {
    }
}
