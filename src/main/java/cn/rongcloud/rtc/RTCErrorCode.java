/*
 * Lists the RTC error codes, each pairing a numeric value with a short reason text. valueOf(int)
 * maps a number back to its constant by scanning every constant and falls back to UNKNOWN_ERROR
 * when no value matches. toString renders both fields for logs.
 */
package cn.rongcloud.rtc;

/**
 * 错误码
 */
public enum RTCErrorCode {
    /**
     * Fallback result of valueOf(int) for any number not listed below; its own value is -1.
     */
    UNKNOWN_ERROR("unKnow_error", -1),

    /**
     * Token 错误
     */
    RongRTCTokenError("token error", 0),

    /**
     * IM 错误
     */
    RongRTCCodeIMError("IM error", 1),

    /**
     * 调用 http 请求报错
     */
    RongRTCCodeHttpError("http error", 2),

    /**
     * VoIP 不可用
     */
    RongRTCCodeVoIPpNotAvailable("VoIP not available", 3),

    /**
     * 加入房间错误
     */
    RongRTCCodeJoinRoomError("join room error", 4000),

    /**
     * 用户不在房间内
     */
    RongRTCCodeNotInRoom("user not in room", 40001),

    /**
     * 服务器内部错误
     */
    RongRTCCodeInternalError("server internal Error", 40002),

    /**
     * 没有匹配的房间
     */
    RongRTCCodeNoMatchedRoom("no matched room", 40003),

    /**
     * 用户 Id 无效
     */
    RongRTCCodeInvalidUserId("id invalid", 40004),

    /**
     * 重复加入同一个房间
     */
    RongRTCCodeJoinRepeatedRoom("join same rooms", 40005),

    /**
     * 用户加入房间没有权限
     */
    RongRTCCodeJoinPermissionDeny("RongRTCCodeJoinPermissionDeny", 40006),

    /**
     * 执行成功
     */
    RongRTCCodeServerOK("success", 10000),

    /**
     * The 41001 to 41009 block has no Javadoc, so each reason string is its only description.
     */
    RongRTCCodeTokenInvalid("Token invalid", 41001),

    RongRTCCodeJsonFormatError("RongRTCCodeJsonFormatError", 41002),

    RongRTCCodeSdpFormatError("RongRTCCodeSdpFormatError", 41003),

    RongRTCCodeUdpChannelError("RongRTCCodeUdpChannelError", 41004),

    RongRTCCodeHeaderMissing("Header  App-Key or Token ro RoomId or AuthHost is  missing", 41005),

    RongRTCCodeNotFound("uri notfound", 41006),

    RongRTCCodeAuthHostError("AuthHost  error", 41007),

    RongRTCCodeUndefined("Internal error", 41008),

    RongRTCCodeAppKeyInvalid("Appkey  invalid", 41009),
    /**
     * 失败原因为信令服务器还没连接
     */
    RongRTCCodeSignalServerNotConnect("init error", 50000),

    /**
     * 参数异常
     */
    RongRTCCodeParameterError("parameter error", 50001),

    /**
     * 重复加入一个房间
     */
    RongRTCCodeJoinToSameRoom("RongRTCCodeJoinToSameRoom", 50002),

    /**
     * 房间号过长
     */
    RongRTCCodeRoomNumberTooLong("RongRTCCodeRoomNumberTooLong", 50003),

    /**
     * 房间号包含非法字符
     */
    RongRTCCodeRoomNumberHasIllegalCharacter("RongRTCCodeRoomNumberHasIllegalCharacter", 50004),

    /**
     * Http 请求超时
     */
    RongRTCCodeHttpTimeoutError("RongRTCCodeHttpTimeoutError", 50010),

    /**
     * Http 响应异常
     */
    RongRTCCodeHttpResponseError("RongRTCCodeHttpResponseError", 50011),

    /**
     * 资源已订阅
     */
    RongRTCCodeHasSubscribedResourceError("RongRTCCodeHasSubscribedResourceError", 50012),

    /**
     * 取消订阅一个没有订阅过的资源
     */
    RongRTCCodeUnSubscribedNotExistResourceError("RongRTCCodeHasSubscribedResourceError", 50013),

    /**
     * 流已经发布
     */
    RongRTCCodePublishDuplicateResources("RongRTCCodePublishDuplicateResources", 50020),

    /**
     * 生成本地 offer 失败
     */
    RongRTCCodeSessionDegotiateOfferError("RongRTCCodeSessionDegotiateOfferError", 50021),

    /**
     * setRemoteDescription 失败
     */
    RongRTCCodeSessionDegotiateSetRemoteError("RongRTCCodeSessionDegotiateSetRemoteError", 50022),

    /**
     * 当前已经发布的资源已经达到上限
     */
    RongRTCCodePublishStreamsHasReachedMaxCount("RongRTCCodePublishStreamsHasReachedMaxCount", 50023),

    /**
     * unpublish 一个不存在的流
     */
    RongRTCCodeUnpublishUnexistStream("RongRTCCodeUnpublishUnexistStream", 50024),

    /**
     * 订阅的流不存在
     */
    RongRTCCodeSubscribeNotExistResources("RongRTCCodeSubscribeNotExistResources", 50030),

    /**
     * 不能重复订阅
     */
    RongRTCCodeSubscribeDuplicateResources("RongRTCCodeSubscribeDuplicateResources", 50031),

    /**
     * 取消订阅一个不存在的流
     */
    RongRTCCodeUnsubscribeNotExistResouce("RongRTCCodeUnsubscribeNotExistResouce", 50032),

    /**
     * Http 请求失败
     */
    RongRTCCodeHttpRequestError("RongRTCCodeHttpRequestError", 50033),

    /**
     * 信令请求错误
     */
    RongRTCCodeSignalRequestError("RongRTCCodeSignalRequestError", 50034),

    /**
     * 信令通道和信令服务器断开链接
     */
    RongRTCCodeSignalServerDisconnect("RongRTCCodeSignalServerDisconnect", 50035),

    /**
     * 网络不可用
     */
    RongRTCCodeNetworkUnavailabel("RongRTCCodeNetworkUnavailabel", 50036),

    /**
     * 当前本地无流
     */
    RongRTCCodeNoStreams("RongRTCCodeNoStreams", 50037),

    RongRTCCodeCameraAccessError("RongRTCCodeCameraAccessError", 50060),

    RongRTCCodeGetCameraCharacteristicsError("GetCameraCharacteristicsError", 50061),

    RongRTCCodeAudioRecordInitError("AudioRecordInitError", 50062),

    RongRTCCodeAudioRecordStartError("AudioRecordStartError", 50063),

    RongRTCCodeAudioRecordError("AudioRecordError", 50064),

    RongRTCCodeRTCConnectionIsNull("RongRTCCodeRTCConnectionIsNull", 50065),

    PublishMediaStreamIsNull("PublishMediaStreamIsNull", 50066),

    SDPRemoteSetError("SDPRemoteSetError", 50067),

    SDPLocalSetError("SDPLocalSetError", 50068);

    /**
     * Both fields are set once by the constructor and only read afterwards, through gerReason,
     * getValue, toString and valueOf(int).
     */
    private String reason;
    private int value;

    RTCErrorCode(String reason, int value) {
        this.reason = reason;
        this.value = value;
    }

    /**
     * Returns the reason text, not the numeric code; for example "user not in room" for
     * RongRTCCodeNotInRoom.
     */
    public String gerReason() {
        return reason;
    }

    /**
     * Returns the number that valueOf(int) matches on; for example 40001 for RongRTCCodeNotInRoom.
     */
    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // RongRTCCodeNotInRoom prints as RTCErrorCode{code: 40001, reason: 'user not in room'}.
        // Because toString is overridden, name() is the way to get the constant's identifier.
        return "RTCErrorCode{" +
                "code: " + value +
                ", reason: '" + reason + '\'' +
                '}';
    }

    /**
     * Overloads the compiler-generated valueOf(String) and matches on value rather than name. The
     * scan walks values() in declaration order and stops at the first match. Every value listed is
     * distinct, so at most one can match. valueOf(40005) gives RongRTCCodeJoinRepeatedRoom, while
     * valueOf(12345) gives UNKNOWN_ERROR, as does valueOf(-1).
     */
    public static RTCErrorCode valueOf(int code) {
        // Starting from UNKNOWN_ERROR means an unmatched code never yields null.
        RTCErrorCode result = UNKNOWN_ERROR;
        for (RTCErrorCode errorCode : RTCErrorCode.values()) {
            if (errorCode.value == code) {
                result = errorCode;
                break;
            }
        }
        return result;
    }
}
