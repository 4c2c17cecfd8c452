/*
 * Options that travel with each button action. DownloadTask keeps the latest controller it was
 * given and hands it to the action listener, to status listeners on download start, and to the
 * event reporter with every event.
 */
package com.ss.android.download.api.download;

import org.json.JSONObject;

/**
 * Per-download behaviour options (DownloadOptions implements it).
 */
public interface DownloadController {
    int getLinkMode();
    int getDownloadMode();
    boolean isEnableBackDialog();
    boolean isAddToDownloadManage();
    Object getExtraClickOperation();
    boolean shouldUseNewWebView();
    int getInterceptFlag();
    JSONObject getExtraJson();
    Object getExtraObject();
    void setDownloadMode(int mode);
    void setLinkMode(int mode);
    boolean enableShowComplianceDialog();
    void setEnableShowComplianceDialog(boolean enable);
    int getDowloadChunkCount();
    boolean isEnableMultipleDownload();
    boolean isAutoDownloadOnCardShow();
    boolean enableNewActivity();
    void setEnableNewActivity(boolean enable);
}
