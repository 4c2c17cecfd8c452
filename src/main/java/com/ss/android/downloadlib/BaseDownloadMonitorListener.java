package com.ss.android.downloadlib;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Told when a download ends: exception is null when it finished, status is the task's end status.
 * The base does nothing; hosts override it to report.
 */
public class BaseDownloadMonitorListener {

    public void onAppDownloadMonitorSend(DownloadInfo info, BaseException exception, int status) {
    }
}
