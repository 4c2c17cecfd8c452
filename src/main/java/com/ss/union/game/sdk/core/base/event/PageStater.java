package com.ss.union.game.sdk.core.base.event;

import android.content.Context;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's event channel: each event goes out as a v3 event through AppLogManager, with the
 * params given, the common params of init and the device ids of EventJSONHeaders.
 */
public class PageStater {
    private static final Map<String, String> commonParams = new HashMap<>();

    /**
     * params (may be null) replace the common params added to every event.
     */
    public static void init(Context context, Map<String, String> params) {
        synchronized (commonParams) {
            commonParams.clear();
            if (params != null) {
                commonParams.putAll(params);
            }
        }
    }

    public static void onEvent(String event, Map<String, String> params) {
        send(event, params);
    }

    static void send(String event, Map<String, ?> params) {
        try {
            JSONObject json = new JSONObject();
            synchronized (commonParams) {
                for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            EventJSONHeaders.getInstance().fill(json);
            AppLogManager.getInstance().onEventV3(event, json);
        } catch (Throwable e) {
            LogUtils.log(e, "event " + event + " not sent");
        }
    }

    /**
     * The older event forms (label / key-value / full legacy fields), sent the same way.
     */
    public static class V1 {

        public static void onEvent(String event, String label) {
            Map<String, Object> params = new HashMap<>();
            params.put("label", label);
            send(event, params);
        }

        public static void onEvent(String event, String key, String value) {
            Map<String, Object> params = new HashMap<>();
            params.put(key, value);
            send(event, params);
        }

        public static void onEvent(String event, String label, String tag, int value, long extValue, String logExtra, Map<String, Object> extra) {
            Map<String, Object> params = new HashMap<>();
            params.put("label", label);
            params.put("tag", tag);
            params.put("value", value);
            params.put("ext_value", extValue);
            params.put("log_extra", logExtra);
            if (extra != null) {
                params.putAll(extra);
            }
            send(event, params);
        }
    }
}
