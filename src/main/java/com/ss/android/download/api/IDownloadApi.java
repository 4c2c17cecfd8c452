package com.ss.android.download.api;

/**
 * Marker of the download API facade (DownloadHelper).
 */
public interface IDownloadApi {
}
