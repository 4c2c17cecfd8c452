/*
 * Description of a downloadable item, made mostly of getters, with setFilePath and the force
 * methods as setters. DownloadTask reads getId for the task and notification id, getDownloadUrl
 * and getHeaders for the request, getPackageName to detect the install and to open the app,
 * getMimeType for the installer intent, and isShowToast and isShowNotification to decide which UI
 * appears.
 */
package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DownloadUrlInfo;
import com.ss.android.download.api.model.QuickAppModel;
import com.ss.android.socialbase.downloader.depend.DownloadFileUriProvider;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Read-only description of one downloadable item (SimpleDownloadModel implements it).
 */
public interface DownloadModel {
    /**
     * DownloadTask casts this to int for the DownloadInfo and notification id, so the upper 32
     * bits are dropped.
     */
    long getId();
    long getExtraValue();
    String getDownloadUrl();
    List<String> getBackupUrls();
    String getNotificationJumpUrl();
    String getName();
    String getMimeType();
    /**
     * DownloadTask turns each entry into one request header; a null map adds none.
     */
    Map<String, String> getHeaders();
    boolean isShowToast();
    boolean isShowNotification();
    boolean isNeedWifi();
    boolean isInExternalPublicDir();
    boolean isVisibleInDownloadsUi();
    String getFilePath();
    String getFileName();
    void forceWifi();
    JSONObject getDownloadSettings();
    void forceHideToast();
    void forceHideNotification();
    boolean needIndependentProcess();
    boolean autoInstallWithoutNotification();
    int getVersionCode();
    String getVersionName();
    String getPackageName();
    int getModelType();
    QuickAppModel getQuickAppModel();
    DownloadUrlInfo getDeepLink();
    JSONObject getExtra();
    int getExecutorGroup();
    boolean isAd();
    int getFunnelType();
    String getLogExtra();
    String getAppIcon();
    List<String> getClickTrackUrl();
    String getStartToast();
    String getMd5();
    long getExpectFileLength();
    DownloadFileUriProvider getDownloadFileUriProvider();
    String getSdkMonitorScene();
    boolean shouldDownloadWithPatchApply();
    DownloadModel setFilePath(String filePath);
}
