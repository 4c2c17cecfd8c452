// Stand-in for the downloader library's DownloadInfo (outside code): the state of one download task.
package com.ss.android.socialbase.downloader.model;

import com.ss.android.socialbase.downloader.exception.BaseException;

public class DownloadInfo {
    private final int id;
    private volatile int status;
    private volatile long curBytes;
    private volatile long totalBytes = -1;
    private volatile String targetFilePath;
    private volatile BaseException failedException;
    private boolean onlyWifi;

    public DownloadInfo(int id, boolean onlyWifi) {
        this.id = id;
        this.onlyWifi = onlyWifi;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public void setCurBytes(long curBytes) {
        this.curBytes = curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public String getTargetFilePath() {
        return targetFilePath;
    }

    public void setTargetFilePath(String targetFilePath) {
        this.targetFilePath = targetFilePath;
    }

    public BaseException getFailedException() {
        return failedException;
    }

    public void setFailedException(BaseException failedException) {
        this.failedException = failedException;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }
}
