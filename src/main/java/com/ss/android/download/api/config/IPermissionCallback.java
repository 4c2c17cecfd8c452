/*
 * DownloadTask starts the download on onGranted and fails the task on onDenied.
 */
package com.ss.android.download.api.config;

public interface IPermissionCallback {
    void onGranted();

    void onDenied(String permission);
}
