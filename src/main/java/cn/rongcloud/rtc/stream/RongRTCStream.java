/*
 * A plain mutable holder, and the constructor turns a null state into NORMAL. Equality and hashing
 * use only mediaId and mediaType. A stream therefore matches any other object describing the same
 * resource, whatever its URL, tag, owner or state.
 */
package cn.rongcloud.rtc.stream;

import android.text.TextUtils;

/**
 * A published resource: the media server's stream id and uri, its kind, its tag (the part of the
 * stream id after the user id), its owner and its state. Two streams with the same media id and
 * type are the same resource.
 */
public class RongRTCStream {

    private String mediaId;
    private MediaType mediaType;
    private String mediaUrl;
    private String tag;
    private String userId;
    private ResourceState resourceState;

    public RongRTCStream(String streamId, MediaType type, String mediaUrl, String tag, String userId, ResourceState state) {
        this.mediaId = streamId;
        this.mediaType = type;
        this.mediaUrl = mediaUrl;
        this.tag = tag;
        this.userId = userId;
        this.resourceState = state == null ? ResourceState.NORMAL : state;
    }

    public String getMediaId() {
        return mediaId;
    }

    /**
     * Changing mediaId or mediaType changes equals and hashCode, so do not change them on a stream
     * held in a hash set or used as a map key.
     */
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUserId() {
        return userId;
    }

    public ResourceState getResourceState() {
        return resourceState;
    }

    public void setResourceState(ResourceState resourceState) {
        this.resourceState = resourceState;
    }

    /** Ends this side of the resource; a stream is not published or subscribed after it. */
    public void release() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Without a media id, a stream equals only itself.
        if (!(o instanceof RongRTCStream) || mediaId == null) {
            return false;
        }
        RongRTCStream other = (RongRTCStream) o;
        // Both the id and the type must match: an audio stream and a video stream with the same id
        // are different.
        return mediaType == other.mediaType && TextUtils.equals(mediaId, other.mediaId);
    }

    @Override
    public int hashCode() {
        // The identity hash for a null id keeps hashCode consistent with equals; otherwise the id
        // and type are combined.
        return mediaId == null ? System.identityHashCode(this) : mediaId.hashCode() * 31 + mediaType.hashCode();
    }

    @Override
    public String toString() {
        return "RongRTCStream{" + "mediaId='" + mediaId + '\'' + ", mediaType=" + mediaType + ", tag='" + tag + '\''
                + ", userId='" + userId + '\'' + ", state=" + resourceState + '}';
    }
}
