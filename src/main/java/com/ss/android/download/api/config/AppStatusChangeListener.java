package com.ss.android.download.api.config;

/**
 * The downloader does not start an installer while the app is in the background.
 */
public interface AppStatusChangeListener {
    boolean isAppInBackground();
}
