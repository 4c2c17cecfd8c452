package com.ss.android.download.api.config;

import com.ss.android.download.api.model.DownloadEventModel;

/**
 * Receives the downloader's events; onV3Event when the event config enables v3 events.
 */
public interface DownloadEventLogger {
    void onV3Event(DownloadEventModel eventModel);

    void onEvent(DownloadEventModel eventModel);
}
