/*
 * Handles broadcasts by reading the active network from ConnectivityManager and passing the
 * resulting WIFI or MOBILE state to the pub/sub client. Broadcasts without an action make no call.
 * Networks that are missing, unavailable or not connected make no call either. The state lives in
 * a field that starts as NONE, so a connected network of any other type forwards whatever state
 * was set before.
 */
package cn.rongcloud.rtc.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.rongcloud.rtc.media.NetState;
import cn.rongcloud.rtc.stream.RongRTCPubSubClient;
import cn.rongcloud.rtc.utils.FinLog;

import io.rong.common.RLog;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    private String TAG = "NetworkConnectChangedReceiver";
    private NetState state = NetState.NONE;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }

        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = null;
        try {

            RLog.d(TAG, "intent : " + intent.toString());

            networkInfo = conMgr.getActiveNetworkInfo();
            RLog.d(TAG, "network : " + (networkInfo == null ? "null" : (networkInfo.isAvailable() + " " + networkInfo.isConnected())));

        } catch (Exception e) {
            RLog.e(TAG, "getActiveNetworkInfo Exception", e);
        }

        // The network must be both available and connected; e.g. available but still connecting
        // gives false, and the method returns.
        boolean available = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();

        if (!available) {
            FinLog.v(TAG, "network unAvailable");
            return;
        }

        FinLog.v(TAG, "networkInfo = " + networkInfo);

        if (networkInfo == null) {
            this.state = NetState.NONE;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            this.state = NetState.WIFI;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            this.state = NetState.MOBILE;
        }
        RongRTCPubSubClient.getInstance().onNetStateChanged(state);
    }
}
