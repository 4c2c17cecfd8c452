/*
 * Declares one callback that receives a download's model, event config and controller together as
 * the download starts.
 */
package com.ss.android.download.api.config;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

public abstract interface DownloadActionHandler
{
    public abstract void onDownloadStart(DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller);
}
