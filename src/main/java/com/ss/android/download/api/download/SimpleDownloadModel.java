/*
 * Holds the settings for one download and exposes them through the DownloadModel interface.
 * Callers fill a Builder with chained setters, and build() then copies every builder field into a
 * new model once. After that, the only state changes are forceWifi, forceHideToast and
 * forceHideNotification, and each can only tighten its flag. Many interface methods return a fixed
 * null, 0 or false here, so this model never supplies a deep link, extra JSON, MD5 or expected
 * file length. The patch-download decision is delegated to JsonUtils, which combines the settings
 * JSON with the MIME type.
 */
package com.ss.android.download.api.download;

import com.ss.android.download.api.json.JsonUtils;
import com.ss.android.download.api.model.DownloadUrlInfo;
import com.ss.android.download.api.model.QuickAppModel;
import com.ss.android.socialbase.downloader.depend.DownloadFileUriProvider;
import com.ss.android.socialbase.downloader.setting.DownloadSetting;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Still a complete DownloadModel despite the deprecation mark. Its fields mirror the Builder's one
 * for one, except that the builder's fileUriProvider is stored here as downloadFileUriProvider.
 */
@Deprecated
public class SimpleDownloadModel implements DownloadModel {
    private boolean autoInstallWithoutNotification;
    /**
     * The constructor stores the builder's list reference rather than a copy, so later edits to
     * the list passed into setBackupUrls are visible through getBackupUrls.
     */
    private List<String> backupUrls;
    private String downloadUrl;
    private DownloadFileUriProvider downloadFileUriProvider;
    /**
     * Shared by reference with whatever JSONObject was passed to setDownloadSettings. Later puts
     * on that object change what shouldDownloadWithPatchApply sees.
     */
    private JSONObject downloadSettings;
    private long extraValue;
    private String fileName;
    private String filePath;
    /**
     * The same map the caller passed to setHeaders, not a copy.
     */
    private Map<String, String> headers;
    private long id;
    private boolean inExternalPublicDir;
    private String mimeType;
    private String name;
    private boolean needIndependentProcess;
    /**
     * Starts from the builder value. forceWifi can later set it to true, but nothing on the model
     * sets it back to false.
     */
    private boolean needWifi;
    private String notificationJumpUrl;
    private String packageName;
    private QuickAppModel quickAppModel;
    /**
     * Starts true unless the builder turned it off. forceHideNotification can clear it but never
     * restore it.
     */
    private boolean showNotification;
    /**
     * Starts true unless the builder turned it off. forceHideToast can clear it but never restore
     * it.
     */
    private boolean showToast;
    private boolean visibleInDownloadsUi;
    private int versionCode;
    private String versionName;

    /**
     * Private, so build() is the only way to create an instance. Each field is copied by plain
     * assignment: later builder setter calls do not reach this model, but list, map and JSON
     * objects are shared rather than duplicated.
     */
    private SimpleDownloadModel(Builder builder) {
        id = builder.id;
        extraValue = builder.extraValue;
        downloadUrl = builder.downloadUrl;
        backupUrls = builder.backupUrls;
        notificationJumpUrl = builder.notificationJumpUrl;
        name = builder.name;
        mimeType = builder.mimeType;
        headers = builder.headers;
        showToast = builder.showToast;
        showNotification = builder.showNotification;
        needWifi = builder.needWifi;
        downloadSettings = builder.downloadSettings;
        inExternalPublicDir = builder.inExternalPublicDir;
        visibleInDownloadsUi = builder.visibleInDownloadsUi;
        filePath = builder.filePath;
        fileName = builder.fileName;
        packageName = builder.packageName;
        needIndependentProcess = builder.needIndependentProcess;
        versionCode = builder.versionCode;
        versionName = builder.versionName;
        quickAppModel = builder.quickAppModel;
        autoInstallWithoutNotification = builder.autoInstallWithoutNotification;
        downloadFileUriProvider = builder.fileUriProvider;
    }

    public long getId() {
        return id;
    }

    public long getExtraValue() {
        return extraValue;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public List<String> getBackupUrls() {
        return backupUrls;
    }

    public String getNotificationJumpUrl() {
        return notificationJumpUrl;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isNeedWifi() {
        return needWifi;
    }

    public boolean isInExternalPublicDir() {
        return inExternalPublicDir;
    }

    public boolean isVisibleInDownloadsUi() {
        return visibleInDownloadsUi;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * One-way switch: after this call isNeedWifi returns true for the rest of this instance's
     * life, whatever the builder said.
     */
    public void forceWifi() {
        needWifi = true;
    }

    public JSONObject getDownloadSettings() {
        return downloadSettings;
    }

    /**
     * One-way switch: after this call isShowToast returns false for good on this instance.
     */
    public void forceHideToast() {
        showToast = false;
    }

    /**
     * One-way switch: after this call isShowNotification returns false for good on this instance.
     */
    public void forceHideNotification() {
        showNotification = false;
    }

    public boolean needIndependentProcess() {
        return needIndependentProcess;
    }

    public boolean autoInstallWithoutNotification() {
        return autoInstallWithoutNotification;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Fixed at 0 for every instance, and the builder has no setter for it.
     */
    public int getModelType() {
        return 0;
    }

    public QuickAppModel getQuickAppModel() {
        return quickAppModel;
    }

    /**
     * This model carries no deep link, extra JSON, log extra, app icon, click-track URLs, start
     * toast, MD5 or monitor scene. These getters return null unconditionally, so callers must
     * handle null.
     */
    public DownloadUrlInfo getDeepLink() {
        return null;
    }

    public JSONObject getExtra() {
        return null;
    }

    /**
     * Executor group, funnel type and expected file length are fixed at 0, and isAd at false. None
     * of them can be set through the Builder.
     */
    public int getExecutorGroup() {
        return 0;
    }

    public boolean isAd() {
        return false;
    }

    public int getFunnelType() {
        return 0;
    }

    public String getLogExtra() {
        return null;
    }

    public String getAppIcon() {
        return null;
    }

    public List<String> getClickTrackUrl() {
        return null;
    }

    public String getStartToast() {
        return null;
    }

    public String getMd5() {
        return null;
    }

    public long getExpectFileLength() {
        return 0;
    }

    public DownloadFileUriProvider getDownloadFileUriProvider() {
        return downloadFileUriProvider;
    }

    public String getSdkMonitorScene() {
        return null;
    }

    /**
     * True only when the settings flag apk_update_handler_enable is 1 (its default when absent)
     * and the MIME type equals application/ttpatch. Example: with the builder's default APK MIME
     * type this returns false whatever the settings hold. After
     * setMimeType("application/ttpatch"), with no settings override, it returns true, provided
     * DownloadSetting.obtain yields a non-null setting.
     */
    public boolean shouldDownloadWithPatchApply() {
        return JsonUtils.isPatchDownload(DownloadSetting.obtain(getDownloadSettings()), getMimeType());
    }

    public DownloadModel setFilePath(String filePath) {
        return this;
    }

    /**
     * Collects values through setters that each overwrite one field and return this for chaining.
     * Nothing is validated, so null URLs, names or lists pass straight into the model.
     */
    public static class Builder {
        private boolean autoInstallWithoutNotification;
        private List<String> backupUrls;
        private String downloadUrl;
        private DownloadFileUriProvider fileUriProvider;
        private JSONObject downloadSettings;
        private long extraValue;
        private String fileName;
        private String filePath;
        private Map<String, String> headers;
        private long id;
        /**
         * Defaults: files go to the external public directory and stay visible in the downloads
         * UI. Toast and notification are shown unless a setter turns them off, and Wi-Fi is not
         * required.
         */
        private boolean inExternalPublicDir = true;
        /**
         * The default MIME type marks the download as an Android APK. Left unchanged, it makes
         * shouldDownloadWithPatchApply return false.
         */
        private String mimeType = "application/vnd.android.package-archive";
        private String name;
        private boolean needIndependentProcess;
        private boolean needWifi = false;
        private String notificationJumpUrl;
        private String packageName;
        private QuickAppModel quickAppModel;
        private boolean showNotification = true;
        private boolean showToast = true;
        private boolean visibleInDownloadsUi = true;
        private int versionCode;
        private String versionName;

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public Builder setExtraValue(long extraValue) {
            this.extraValue = extraValue;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setIsShowToast(boolean showToast) {
            this.showToast = showToast;
            return this;
        }

        public Builder setIsShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder setNeedWifi(boolean needWifi) {
            this.needWifi = needWifi;
            return this;
        }

        public Builder setDownloadSettings(JSONObject settings) {
            downloadSettings = settings;
            return this;
        }

        public Builder setIsInExternalPublicDir(boolean inExternalPublicDir) {
            this.inExternalPublicDir = inExternalPublicDir;
            return this;
        }

        public Builder setBackupUrls(List<String> backupUrls) {
            this.backupUrls = backupUrls;
            return this;
        }

        public Builder setNotificationJumpUrl(String notificationJumpUrl) {
            this.notificationJumpUrl = notificationJumpUrl;
            return this;
        }

        public Builder setIsVisibleInDownloadsUi(boolean visibleInDownloadsUi) {
            this.visibleInDownloadsUi = visibleInDownloadsUi;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setPackagName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setNeedIndependentProcess(boolean needIndependentProcess) {
            this.needIndependentProcess = needIndependentProcess;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setQuickAppModel(QuickAppModel quickAppModel) {
            this.quickAppModel = quickAppModel;
            return this;
        }

        public Builder setAutoInstallWithoutNotification(boolean autoInstallWithoutNotification) {
            this.autoInstallWithoutNotification = autoInstallWithoutNotification;
            return this;
        }

        /**
         * Stored here as fileUriProvider and copied into the model's downloadFileUriProvider
         * field.
         */
        public Builder setFileUriProvider(DownloadFileUriProvider provider) {
            this.fileUriProvider = provider;
            return this;
        }

        /**
         * Can be called more than once. Each call returns a new model with the builder's current
         * values, and all such models share the same list, map and JSON references.
         */
        public SimpleDownloadModel build() {
            return new SimpleDownloadModel(this);
        }
    }
}
