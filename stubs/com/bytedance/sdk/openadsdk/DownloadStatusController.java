// Stand-in for the ad SDK's download control of a native ad
// (com.bytedance.sdk.openadsdk.DownloadStatusController).
package com.bytedance.sdk.openadsdk;

public interface DownloadStatusController {
    /** Starts, pauses or resumes the download, by its state. */
    void changeDownloadStatus();

    void cancelDownload();
}
