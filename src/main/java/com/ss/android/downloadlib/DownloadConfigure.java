/*
 * The chained setters call static GlobalInfo methods, so each hook is shared by the whole process
 * rather than held by this instance. The instance keeps only the TTDownloader it was made for, and
 * initDownloader passes the builder on to that downloader's init. The constructor is
 * package-private, so only code in com.ss.android.downloadlib can create one.
 */
package com.ss.android.downloadlib;

import com.ss.android.download.api.config.AppStatusChangeListener;
import com.ss.android.download.api.config.DownloadActionListener;
import com.ss.android.download.api.config.DownloadAutoInstallInterceptListener;
import com.ss.android.download.api.config.DownloadClearSpaceListener;
import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.download.api.config.DownloadNetworkFactory;
import com.ss.android.download.api.config.DownloadPermissionChecker;
import com.ss.android.download.api.config.DownloadSettings;
import com.ss.android.download.api.config.DownloadUIFactory;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;

/**
 * The host's hooks for TTDownloader; each setter stores into GlobalInfo. initDownloader comes last.
 */
public class DownloadConfigure {
    private final TTDownloader downloader;

    DownloadConfigure(TTDownloader downloader) {
        this.downloader = downloader;
    }

    /**
     * DownloadTask checks storage permission through this only when an activity is shown; with no
     * checker set, downloads start without any check.
     */
    public DownloadConfigure setDownloadPermissionChecker(DownloadPermissionChecker checker) {
        GlobalInfo.setDownloadPermissionChecker(checker);
        return this;
    }

    /**
     * Receives every event that DownloadTask reports through EventReporter.
     */
    public DownloadConfigure setEventLogger(DownloadEventLogger logger) {
        GlobalInfo.setDownloadEventLogger(logger);
        return this;
    }

    public DownloadConfigure setDownloadUIFactory(DownloadUIFactory factory) {
        GlobalInfo.setDownloadUIFactory(factory);
        return this;
    }

    public DownloadConfigure setDownloadNetworkFactory(DownloadNetworkFactory factory) {
        GlobalInfo.setDownloadNetworkFactory(factory);
        return this;
    }

    public DownloadConfigure setActionListener(DownloadActionListener listener) {
        GlobalInfo.setDownloadActionListener(listener);
        return this;
    }

    /**
     * DownloadTask calls it each time a download finishes or fails, passing the live DownloadInfo;
     * the exception is null on success.
     */
    public DownloadConfigure setDownloadMonitorListener(BaseDownloadMonitorListener listener) {
        GlobalInfo.setDownloadMonitorListener(listener);
        return this;
    }

    public DownloadConfigure setDownloadSettings(DownloadSettings settings) {
        GlobalInfo.setDownloadSettings(settings);
        return this;
    }

    /**
     * While it reports the app in the background, a finished download does not start the installer
     * by itself; a later button press still installs.
     */
    public DownloadConfigure setAppStatusChangeListener(AppStatusChangeListener listener) {
        GlobalInfo.setAppStatusChangeListener(listener);
        return this;
    }

    /**
     * Consulted first when a download finishes; true leads to the install dialog instead of the
     * installer.
     */
    public DownloadConfigure setDownloadAutoInstallInterceptListener(DownloadAutoInstallInterceptListener listener) {
        GlobalInfo.setDownloadAutoInstallInterceptListener(listener);
        return this;
    }

    /**
     * Passed to FileProvider.getUriForFile when the installer intent is built; FileProvider fails
     * for an authority that no provider of the app declares.
     */
    public DownloadConfigure setFileProviderAuthority(String authority) {
        GlobalInfo.setFileProviderAuthority(authority);
        return this;
    }

    /**
     * Called just before a download fails for lack of space; the task is then marked FAILED and is
     * not retried.
     */
    public DownloadConfigure setDownloadClearSpaceListener(DownloadClearSpaceListener listener) {
        GlobalInfo.setDownloadClearSpaceListener(listener);
        return this;
    }

    /**
     * Returns nothing, so it ends the setter chain; it hands the builder to the TTDownloader this
     * configure was created with.
     */
    public void initDownloader(DownloaderBuilder builder) {
        downloader.init(builder);
    }
}
