/*
 * Holds, in static fields, the collaborators and settings given to the downloader, so any class
 * can read them without a reference to TTDownloader. Each setter overwrites its field and each
 * getter returns the last value set, or null if none was. TTDownloader's constructor sets the
 * context and its init sets the HTTP service. Reads and writes are plain field accesses with no
 * locking.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;

import com.ss.android.download.api.config.AppStatusChangeListener;
import com.ss.android.download.api.config.DownloadActionListener;
import com.ss.android.download.api.config.DownloadAutoInstallInterceptListener;
import com.ss.android.download.api.config.DownloadClearSpaceListener;
import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.download.api.config.DownloadNetworkFactory;
import com.ss.android.download.api.config.DownloadPermissionChecker;
import com.ss.android.download.api.config.DownloadSettings;
import com.ss.android.download.api.config.DownloadUIFactory;
import com.ss.android.downloadlib.BaseDownloadMonitorListener;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;

import org.json.JSONObject;

/**
 * What the host set on TTDownloader's DownloadConfigure, read by the downloader. Null until set,
 * except getDownloadSettings (empty JSON) and getDeviceInfoProvider (the device's Android id).
 */
public class GlobalInfo {
    /**
     * Set to the application context by TTDownloader's constructor, so it is null until
     * TTDownloader.inst has run once; DeviceInfoProvider reads it on every getDeviceId call and
     * fails while it is null.
     */
    private static Context context;
    private static DownloadPermissionChecker permissionChecker;
    private static DownloadEventLogger eventLogger;
    private static DownloadUIFactory uiFactory;
    private static DownloadNetworkFactory networkFactory;
    private static DownloadActionListener actionListener;
    private static BaseDownloadMonitorListener monitorListener;
    private static DownloadSettings downloadSettings;
    private static AppStatusChangeListener appStatusChangeListener;
    private static DownloadAutoInstallInterceptListener installInterceptListener;
    private static String fileProviderAuthority;
    private static DownloadClearSpaceListener clearSpaceListener;
    /**
     * Null until TTDownloader.init copies the builder's service here; a later init call replaces
     * it.
     */
    private static IDownloadHttpService httpService;
    /**
     * One shared instance made at class load; it keeps no state and reads the current context on
     * each call, so it works once the context is set.
     */
    private static final DeviceInfoProvider deviceInfoProvider = new DeviceInfoProvider();

    public static Context getContext() { return context; }

    public static void setContext(Context context) { GlobalInfo.context = context; }

    /**
     * The setters store their argument as is, null included, so passing null puts a getter back in
     * its unset state.
     */
    public static DownloadPermissionChecker getDownloadPermissionChecker() { return permissionChecker; }

    public static void setDownloadPermissionChecker(DownloadPermissionChecker checker) { permissionChecker = checker; }

    public static DownloadEventLogger getDownloadEventLogger() { return eventLogger; }

    public static void setDownloadEventLogger(DownloadEventLogger logger) { eventLogger = logger; }

    public static DownloadUIFactory getDownloadUIFactory() { return uiFactory; }

    public static void setDownloadUIFactory(DownloadUIFactory factory) { uiFactory = factory; }

    /** The network factory the host set, used for the downloader's API calls. */
    public static DownloadNetworkFactory getHttpClient() { return networkFactory; }

    /**
     * The factory stored here is what getHttpClient returns, despite the different name; it is
     * separate from the IDownloadHttpService kept in httpService.
     */
    public static void setDownloadNetworkFactory(DownloadNetworkFactory factory) { networkFactory = factory; }

    public static DownloadActionListener getDownloadActionListener() { return actionListener; }

    public static void setDownloadActionListener(DownloadActionListener listener) { actionListener = listener; }

    public static BaseDownloadMonitorListener getDownloadMonitorListener() { return monitorListener; }

    public static void setDownloadMonitorListener(BaseDownloadMonitorListener listener) { monitorListener = listener; }

    /** Never null: an empty JSON when no settings (or no JSON) were given. */
    public static JSONObject getDownloadSettings() {
        // Two fallbacks meet here: no settings object, or one whose get() gives null; both reach
        // the next line as null.
        JSONObject json = downloadSettings == null ? null : downloadSettings.get();
        // The fallback is a new JSONObject on every call, so keys a caller puts into it are not
        // kept for the next call.
        return json == null ? new JSONObject() : json;
    }

    public static void setDownloadSettings(DownloadSettings settings) { downloadSettings = settings; }

    public static AppStatusChangeListener getAppStatusChangeListener() { return appStatusChangeListener; }

    public static void setAppStatusChangeListener(AppStatusChangeListener listener) { appStatusChangeListener = listener; }

    public static DownloadAutoInstallInterceptListener getDownloadAutoInstallInterceptListener() { return installInterceptListener; }

    public static void setDownloadAutoInstallInterceptListener(DownloadAutoInstallInterceptListener listener) { installInterceptListener = listener; }

    public static String getFileProviderAuthority() { return fileProviderAuthority; }

    public static void setFileProviderAuthority(String authority) { fileProviderAuthority = authority; }

    public static DownloadClearSpaceListener getDownloadClearSpaceListener() { return clearSpaceListener; }

    public static void setDownloadClearSpaceListener(DownloadClearSpaceListener listener) { clearSpaceListener = listener; }

    /** The file stream service of the DownloaderBuilder given to initDownloader. */
    public static IDownloadHttpService getHttpService() { return httpService; }

    public static void setHttpService(IDownloadHttpService service) { httpService = service; }

    /**
     * Returns the same final instance every time, never null.
     */
    public static DeviceInfoProvider getDeviceInfoProvider() { return deviceInfoProvider; }
}
