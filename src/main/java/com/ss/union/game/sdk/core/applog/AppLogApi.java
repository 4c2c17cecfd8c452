/*
 * Declares the analytics and device-id service the SDK talks to: it is set up with an app id, a
 * channel and a play-session flag, reports device and install ids, sends v3 events, tells
 * listeners about id and oaid updates, and takes user and adult info.
 */
package com.ss.union.game.sdk.core.applog;

import android.content.Context;

import org.json.JSONObject;

/**
 * The analytics and device-id service of the SDK (AppLogManager).
 */
public interface AppLogApi {
    void init(Context context, String appLogAppId, String appLogChannel, boolean enablePlaySession);

    String getDid();

    String getIid();

    void onEventV3(String eventName, JSONObject extra);

    void onEventV3(String eventName, String extra);

    void registerIdUpdateListener(AppLogIdUpdateListener listener);

    void unRegisterIdUpdateListener(AppLogIdUpdateListener listener);

    void registerOaidListener(AppLogOaidListener listener);

    void unRegisterOaidListener(AppLogOaidListener listener);

    void updateUserInfo(String openId, String nickName, boolean isAdult, String localAppId);

    void updateDeviceAdultInfo(boolean isAdult, String localAppId);

    String getVersion();
}
