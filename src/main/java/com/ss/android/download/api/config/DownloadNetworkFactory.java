package com.ss.android.download.api.config;

import java.util.Map;

/**
 * Transport for the downloader's API calls (not for file bytes).
 */
public interface DownloadNetworkFactory {
    void execute(String method, String url, Map<String, Object> params, IHttpCallback callback);

    void postBody(String url, byte[] body, String contentType, int reqType, IHttpCallback callback);
}
