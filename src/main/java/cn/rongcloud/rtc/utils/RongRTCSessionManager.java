/*
 * init stores the preferences handle in a static field that the singleton shares. Every read and
 * write checks that field for null first, so a missing init fails quietly instead of throwing.
 */
package cn.rongcloud.rtc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the SDK keeps between sessions (the device's UUID, the fetched codec profile), in the
 * shared preferences "RongRTCSession". Before init nothing is stored and nothing is found.
 */
public class RongRTCSessionManager {

    private static final String PREFERENCES = "RongRTCSession";
    private static final RongRTCSessionManager instance = new RongRTCSessionManager();
    private static SharedPreferences preferences;

    public static RongRTCSessionManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences == null ? null : preferences.getString(key, null);
    }

    public void put(String key, String value) {
        if (preferences != null) {
            // apply writes in the background, so getString sees the value at once even though it
            // may not be on disk yet.
            preferences.edit().putString(key, value).apply();
        }
    }
}
