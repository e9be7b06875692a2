/*
 * Reports the outcome of an SDP exchange: on success the session description with its media
 * resource list, otherwise an RTCErrorCode.
 */
package cn.rongcloud.rtc.media;

import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.core.SessionDescription;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;

import java.util.List;

public interface ExchangeSDPCallback {

    /**
     *
     * @param sessionDescription SDP
     * @param mediaResourceInfos 媒体信息
     */
    void onSuccess(SessionDescription sessionDescription, List<MediaResourceInfo> mediaResourceInfos);

    void onFailed(RTCErrorCode code);

}
