// Stand-in for the app-downloader library's ConfigStringHelper (outside code): reads config strings by key.
// The stand-in's settings are stored as plain text, so decode hands the value back as it is.
package com.ss.android.socialbase.appdownloader.util;

import org.json.JSONObject;

public class ConfigStringHelper {

    public static String getString(JSONObject config, String key, String batch) {
        if (config == null) {
            return null;
        }
        return decode(config.optString(key), batch);
    }

    public static String decode(String value, String key) {
        return value;
    }
}
