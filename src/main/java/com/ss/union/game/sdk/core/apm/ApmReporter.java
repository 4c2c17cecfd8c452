package com.ss.union.game.sdk.core.apm;

import android.content.Context;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Crash and exception reports of the game (public through LGSDKCore). A report goes out on the
 * SDK's event channel as "lg_apm_exception" with the ids, channel and extra of init and every
 * tag added so far.
 */
public class ApmReporter {
    private static final Map<String, String> base = new HashMap<>();
    private static final Map<String, String> tags = new LinkedHashMap<>();

    public static synchronized void init(Context context, String appId, String sdkAid, int sdkVersionCode, String sdkVersionName, String channel, Map<String, String> extra) {
        base.clear();
        if (extra != null) {
            base.putAll(extra);
        }
        base.put("app_id", appId);
        base.put("sdk_aid", sdkAid);
        base.put("sdk_version_code", String.valueOf(sdkVersionCode));
        base.put("sdk_version_name", sdkVersionName);
        base.put("channel", channel);
    }

    public static synchronized void addTags(String key, String value) {
        if (key != null) {
            tags.put(key, value);
        }
    }

    public static void reportException(String digest, String msg) {
        Map<String, String> params;
        synchronized (ApmReporter.class) {
            params = new HashMap<>(base);
            params.putAll(tags);
        }
        params.put("digest", digest);
        params.put("message", msg);
        PageStater.onEvent("lg_apm_exception", params);
    }
}
