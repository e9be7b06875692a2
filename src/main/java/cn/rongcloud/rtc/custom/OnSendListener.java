/*
 * Reports when sending an output stream starts, fails or completes.
 */
package cn.rongcloud.rtc.custom;

import cn.rongcloud.rtc.stream.local.RongRTCAVOutputStream;

public interface OnSendListener {
    void onSendStart(RongRTCAVOutputStream stream);

    void onSendFailed();

    void onSendComplete(RongRTCAVOutputStream stream);

}
