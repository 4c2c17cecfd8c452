// Stand-in for the app-downloader library's ConfigStringHelper (outside code): reads config strings that may
// be stored encoded (Base64 of the text XOR-ed with the key); an empty key means plain text.
package com.ss.android.socialbase.appdownloader.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ConfigStringHelper {

    public static String getString(JSONObject config, String key, String batch) {
        if (config == null) {
            return null;
        }
        return decode(config.optString(key), batch);
    }

    public static String decode(String value, String key) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
            return value;
        }
        byte[] data = Base64.decode(value, Base64.NO_WRAP);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] ^= k[i % k.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
