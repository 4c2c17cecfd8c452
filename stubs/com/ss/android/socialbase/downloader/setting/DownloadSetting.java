// Stand-in for the downloader library's DownloadSetting (outside code): read access to a settings JSON.
package com.ss.android.socialbase.downloader.setting;

import org.json.JSONObject;

public class DownloadSetting {
    private final JSONObject json;

    private DownloadSetting(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public static DownloadSetting obtain(JSONObject json) {
        return new DownloadSetting(json);
    }

    public int optInt(String key, int defaultValue) {
        return json.optInt(key, defaultValue);
    }
}
