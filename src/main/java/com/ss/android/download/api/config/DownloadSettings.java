package com.ss.android.download.api.config;

import org.json.JSONObject;

/**
 * Settings JSON of the downloader (GlobalInfo.getDownloadSettings()).
 */
public interface DownloadSettings {
    JSONObject get();
}
