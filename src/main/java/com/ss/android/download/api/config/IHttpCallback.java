/*
 * Result of a DownloadNetworkFactory request: the response body or the error.
 */
package com.ss.android.download.api.config;

public interface IHttpCallback {
    void onResponse(String body);

    void onError(Throwable e);
}
