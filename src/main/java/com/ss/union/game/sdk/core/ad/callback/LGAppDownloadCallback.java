/*
 * Callback for the download of an ad's app, with one method per stage from idle to installed. The
 * stage calls pass byte counts together with the file and app names.
 */
package com.ss.union.game.sdk.core.ad.callback;

/**
 * The download of a download ad's app, step by step.
 */
public interface LGAppDownloadCallback {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
