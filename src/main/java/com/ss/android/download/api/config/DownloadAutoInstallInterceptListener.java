package com.ss.android.download.api.config;

/**
 * Asked when a download finishes. true = do not start the installer at once; the downloader then
 * asks the user with a dialog when showCancelDialog is true.
 */
public interface DownloadAutoInstallInterceptListener {
    boolean installIntercept(boolean showCancelDialog);
}
