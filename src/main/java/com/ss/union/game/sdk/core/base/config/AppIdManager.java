package com.ss.union.game.sdk.core.base.config;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;

/**
 * The app ids. The host configures one id (string resource lg_app_id); the analytics and ad
 * services use it as is. The server may map it to another SDK app id (syncAppId), which is kept
 * across restarts and is then the lgAppID. The SDK's own ids (APM and network config) are fixed.
 */
public class AppIdManager {
    private static final String SDK_AID = "2000";
    private static final String SDK_DEMO_AID = "2001";
    private static final String SP_NAME = "lg_app_id";
    private static final String KEY_SYNCED_APP_ID = "key_synced_app_id";

    private static String secretAppId = "";
    private static String dyAppKey = "";
    private static String ttAppKey = "";

    public static void init() {
        secretAppId = ResourceUtils.getString("lg_app_id", "");
        dyAppKey = ResourceUtils.getString("lg_dy_app_key", "");
        ttAppKey = ResourceUtils.getString("lg_tt_app_key", "");
    }

    /**
     * The id the host configured.
     */
    public static String secretAppId() {
        return secretAppId;
    }

    public static String apAppID() {
        return secretAppId;
    }

    public static String adAppID() {
        return secretAppId;
    }

    /**
     * The id the server handed back, or the configured one before that.
     */
    public static String lgAppID() {
        String synced = SPUtils.getInstance(SP_NAME).getString(KEY_SYNCED_APP_ID, "");
        return TextUtils.isEmpty(synced) ? secretAppId : synced;
    }

    public static String sdkAid() {
        return SDK_AID;
    }

    public static String sdkDemoAid() {
        return SDK_DEMO_AID;
    }

    public static String dyAppKey() {
        return dyAppKey;
    }

    public static String ttAppKey() {
        return ttAppKey;
    }

    /**
     * Keeps a non-empty id from the server.
     */
    public static void syncAppId(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            SPUtils.getInstance(SP_NAME).put(KEY_SYNCED_APP_ID, appId);
        }
    }
}
