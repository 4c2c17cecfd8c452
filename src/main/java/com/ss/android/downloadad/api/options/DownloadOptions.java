/*
 * Carries the settings a DownloadController exposes as one plain value object, usually made
 * through the nested DownloadOptionsBuilder. The builder gathers values through chained setters,
 * and build passes it to the private constructor, which copies each field across. The public
 * no-arg constructor gives the same defaults as an untouched builder: the compliance dialog and
 * new activity are on, and every other value is zero, false or null. The chunk count and
 * multiple-download answers are fixed and do not come from any field.
 */
package com.ss.android.downloadad.api.options;

import com.ss.android.download.api.download.DownloadController;

import org.json.JSONObject;

public class DownloadOptions implements DownloadController {
    /**
     * These two flags default to true, unlike the rest, and the builder starts with the same two
     * defaults.
     */
    private boolean enableShowComplianceDialog = true;
    private boolean enableNewActivity = true;
    private int linkMode;
    private int downloadMode;
    private boolean enableBackDialog;
    private boolean addToDownloadManage;
    /**
     * Opaque values, together with extraJson and extraObject, are returned by reference exactly as
     * given and are never read here.
     */
    private Object extraClickOperation;
    private boolean useNewWebView;
    private int interceptFlag;
    private JSONObject extraJson;
    private Object extraObject;
    private boolean autoDownloadOnCardShow;

    public DownloadOptions() {
    }

    /**
     * Copies every builder field by value or reference and keeps no link to the builder, so later
     * builder calls do not change this instance.
     */
    private DownloadOptions(DownloadOptionsBuilder builder) {
        this.linkMode = builder.linkMode;
        this.downloadMode = builder.downloadMode;
        this.enableBackDialog = builder.enableBackDialog;
        this.addToDownloadManage = builder.addToDownloadManage;
        this.extraClickOperation = builder.extraClickOperation;
        this.useNewWebView = builder.useNewWebView;
        this.interceptFlag = builder.interceptFlag;
        this.extraJson = builder.extraJson;
        this.extraObject = builder.extraObject;
        this.enableShowComplianceDialog = builder.enableShowComplianceDialog;
        this.autoDownloadOnCardShow = builder.autoDownloadOnCardShow;
        this.enableNewActivity = builder.enableNewActivity;
    }

    @Override
    public int getLinkMode() {
        return linkMode;
    }

    @Override
    public int getDownloadMode() {
        return downloadMode;
    }

    @Override
    public boolean isEnableBackDialog() {
        return enableBackDialog;
    }

    @Override
    public boolean isAddToDownloadManage() {
        return addToDownloadManage;
    }

    @Override
    public Object getExtraClickOperation() {
        return extraClickOperation;
    }

    @Override
    public boolean shouldUseNewWebView() {
        return useNewWebView;
    }

    @Override
    public int getInterceptFlag() {
        return interceptFlag;
    }

    @Override
    public JSONObject getExtraJson() {
        return extraJson;
    }

    @Override
    public Object getExtraObject() {
        return extraObject;
    }

    /**
     * Link mode, download mode and the compliance and new-activity flags can still change after
     * construction through these interface setters; every other value is fixed once built.
     */
    @Override
    public void setDownloadMode(int mode) {
        downloadMode = mode;
    }

    @Override
    public void setLinkMode(int mode) {
        this.linkMode = mode;
    }

    @Override
    public boolean enableShowComplianceDialog() {
        return enableShowComplianceDialog;
    }

    @Override
    public void setEnableShowComplianceDialog(boolean enable) {
        enableShowComplianceDialog = enable;
    }

    @Override
    public int getDowloadChunkCount() {
        return 1;
    }

    @Override
    public boolean isEnableMultipleDownload() {
        return false;
    }

    @Override
    public boolean isAutoDownloadOnCardShow() {
        return autoDownloadOnCardShow;
    }

    @Override
    public boolean enableNewActivity() {
        return enableNewActivity;
    }

    @Override
    public void setEnableNewActivity(boolean enable) {
        enableNewActivity = enable;
    }

    /**
     * Each setter returns the same builder so calls can be chained, and each build call makes a
     * new, separate DownloadOptions from the builder's current values.
     */
    public static final class DownloadOptionsBuilder {
        private int linkMode;
        private int downloadMode;
        private boolean enableBackDialog;
        private boolean addToDownloadManage;
        private Object extraClickOperation;
        private boolean useNewWebView;
        private int interceptFlag;
        private JSONObject extraJson;
        private Object extraObject;
        private boolean autoDownloadOnCardShow;
        /**
         * Ignores its argument and returns the builder unchanged; only
         * setEnableShowComplianceDialog changes that flag.
         */
        @Deprecated
        public DownloadOptionsBuilder setDeprecatedNoOp(boolean enableShowComplianceDialog) {
            return this;
        }
        /**
         * Kept true by default so that a plain build matches the outer class's defaults.
         */
        private boolean enableShowComplianceDialog = true;
        private boolean enableNewActivity = true;

        public DownloadOptionsBuilder setLinkMode(int linkMode) {
            this.linkMode = linkMode;
            return this;
        }

        public DownloadOptionsBuilder setDownloadMode(int downloadMode) {
            this.downloadMode = downloadMode;
            return this;
        }

        public DownloadOptionsBuilder setEnableBackDialog(boolean enableBackDialog) {
            this.enableBackDialog = enableBackDialog;
            return this;
        }

        public DownloadOptionsBuilder setAddToDownloadManage(boolean addToDownloadManage) {
            this.addToDownloadManage = addToDownloadManage;
            return this;
        }

        public DownloadOptionsBuilder setExtraClickOperation(Object extraClickOperation) {
            this.extraClickOperation = extraClickOperation;
            return this;
        }

        public DownloadOptionsBuilder setUseNewWebView(boolean useNewWebView) {
            this.useNewWebView = useNewWebView;
            return this;
        }

        public DownloadOptionsBuilder setEnableShowComplianceDialog(boolean enableShowComplianceDialog) {
            this.enableShowComplianceDialog = enableShowComplianceDialog;
            return this;
        }

        /**
         * May be called more than once; instances built from the same builder share any extra
         * objects it holds.
         */
        public DownloadOptions build() {
            return new DownloadOptions(this);
        }
    }
}
