// Stand-in for the push service's client (not served by any registry, not rebuilt): no push
// service runs here, so the device never gets a registration id and it answers "" as the real
// client does before registering.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static String getRegistrationID(Context context) {
        return "";
    }
}
