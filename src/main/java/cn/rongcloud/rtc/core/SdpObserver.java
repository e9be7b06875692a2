/*
 * Callback pair reporting success or failure of creating and setting session descriptions.
 */
package cn.rongcloud.rtc.core;

public interface SdpObserver {

    void onCreateSuccess(SessionDescription description);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
