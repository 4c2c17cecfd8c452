/*
 * Holds a compact snapshot of one download's progress and outcome, filled by copying fields from a
 * DownloadInfo through updateFrom. Until that call, id, status and both byte counts stay at -1.
 * Equality and hashing look only at id, status, totalBytes and targetFilePath, so two snapshots
 * that differ just in curBytes, errorCode or onlyWifi compare equal.
 */
package com.ss.android.download.api.model;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.Arrays;

public class DownloadShortInfo {

    public long id = -1;
    public int status = -1;
    public long totalBytes = -1;
    public long curBytes = -1;
    public String targetFilePath;
    public int errorCode = 0;
    public boolean onlyWifi;

    /**
     * 是否与另一个 DownloadShortInfo 相同
     * @param obj the reference object with which to compare.
     * @return 是否相同
     */
    @Override
    public boolean equals(Object obj) {
        // Any other type, null included, falls back to Object identity, which gives false here.
        if (!(obj instanceof DownloadShortInfo) || obj == null) {
            return super.equals(obj);
        }
        DownloadShortInfo that = (DownloadShortInfo) obj;
        boolean idEqual = this.id == that.id;
        boolean statusEqual = this.status == that.status;
        boolean totalBytesEqual = this.totalBytes == that.totalBytes;
        // A null path and an empty path count as equal to each other; otherwise both paths must be
        // non-empty and match exactly.
        boolean targetFilePathEqual = (
                TextUtils.isEmpty(this.targetFilePath)
                        && TextUtils.isEmpty(that.targetFilePath))
                || (!TextUtils.isEmpty(this.targetFilePath)
                && !TextUtils.isEmpty(that.targetFilePath)
                && this.targetFilePath.equals(that.targetFilePath));
        return idEqual && statusEqual && totalBytesEqual && targetFilePathEqual;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{ id, status, totalBytes, targetFilePath});
    }

    public void updateFrom(DownloadInfo downloadInfo) {
        // A null source leaves every field as it was.
        if (downloadInfo == null) {
            return;
        }
        id = downloadInfo.getId();
        status = downloadInfo.getStatus();
        curBytes = downloadInfo.getCurBytes();
        totalBytes = downloadInfo.getTotalBytes();
        targetFilePath = downloadInfo.getTargetFilePath();
        BaseException baseException = downloadInfo.getFailedException();
        // errorCode goes back to 0 when there is no failure, so a code from an earlier failed
        // update does not carry over.
        if (baseException != null) {
            errorCode = baseException.getErrorCode();
        } else {
            errorCode = 0;
        }
        onlyWifi = downloadInfo.isOnlyWifi();
    }
}
