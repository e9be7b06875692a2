/*
 * Every getter and setter opens the same private preferences file again through MyApp's context,
 * so no value is cached in a field, and a value written with apply() is seen by the next read in
 * the same process. A missing key reads as an empty string, which isLogin treats as logged out.
 * The two host keys fall back to DEFAULT_HOST instead.
 */
package com.welvozo.rongreporter.common;

import android.content.SharedPreferences;

import com.welvozo.rongreporter.MyApp;

import android.content.Context;
import android.text.TextUtils;

/**
 * The logged-in user's session and the server settings, kept in SharedPreferences. clear() ends
 * the session and keeps the server settings.
 */
public class UserSession {

    /** Used until the server settings are changed in OptionsActivity. */
    public static final String DEFAULT_HOST = "http://127.0.0.1:8080/";

    private static final String USER_ID = "user_id";
    private static final String TOKEN = "user_token";
    private static final String RONG_TOKEN = "rong_token";
    private static final String RONG_IM_ID = "rong_im_id";
    private static final String RONG_IM_USER_NAME = "rong_im_user_name";
    private static final String RONG_IM_HEAD = "rong_im_head";
    private static final String HOST = "host";
    private static final String FILE_HOST = "file_host";

    private static SharedPreferences prefs() {
        return MyApp.getCtx().getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return prefs().getString(key, "");
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getUserId() {
        return get(USER_ID);
    }

    public static String getToken() {
        return get(TOKEN);
    }

    /**
     * Both values are written in one editor, so a reader never sees a new user id paired with the
     * old token.
     */
    public static void setUserIdAndToken(String userId, String token) {
        prefs().edit().putString(USER_ID, userId).putString(TOKEN, token).apply();
    }

    /**
     * Both values must be non-empty: a stored id with an empty token still counts as logged out.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getToken());
    }

    public static String getHost() {
        return prefs().getString(HOST, DEFAULT_HOST);
    }

    public static void setHost(String host) {
        put(HOST, host);
    }

    /**
     * Falls back to DEFAULT_HOST just as getHost does, so until setFileHost is called, file
     * requests and API requests go to the same server.
     */
    public static String getFileHost() {
        return prefs().getString(FILE_HOST, DEFAULT_HOST);
    }

    public static void setFileHost(String fileHost) {
        put(FILE_HOST, fileHost);
    }

    public static String getRong_token() {
        return get(RONG_TOKEN);
    }

    public static void setRong_token(String token) {
        put(RONG_TOKEN, token);
    }

    public static void setRongIM_Id(String id) {
        put(RONG_IM_ID, id);
    }

    public static String getRongIM_UserName() {
        return get(RONG_IM_USER_NAME);
    }

    public static void setRongIM_UserName(String userName) {
        put(RONG_IM_USER_NAME, userName);
    }

    public static void setRongIM_head(String head) {
        put(RONG_IM_HEAD, head);
    }

    /**
     * A session key added later must also be removed in this chain, or it will outlive a logout.
     */
    public static void clear() {
        prefs().edit().remove(USER_ID).remove(TOKEN).remove(RONG_TOKEN).remove(RONG_IM_ID)
                .remove(RONG_IM_USER_NAME).remove(RONG_IM_HEAD).apply();
    }
}
