package com.ss.android.download.api.config;

/**
 * Called when the download folder has less free space than the file needs.
 */
public interface DownloadClearSpaceListener {
    void clearStorageSpace();
}
