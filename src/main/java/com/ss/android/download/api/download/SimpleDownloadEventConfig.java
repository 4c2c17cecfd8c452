/*
 * Event config for plain downloads. The Builder collects labels and three switches, and build
 * copies them into a new instance. DownloadTask reads it through the DownloadEventConfig getters
 * and, after an instanceof check, through four getters only this class has. After build, only
 * downloadScene and refer can change, through their setters.
 */
package com.ss.android.download.api.download;

import org.json.JSONObject;

/**
 * Event config of a plain (non-ad) download. Click events of a non-ad model are sent only when
 * the no-charge click event is enabled; download_finish / install_finish only when completed
 * events are enabled.
 */
public class SimpleDownloadEventConfig implements DownloadEventConfig {
    /**
     * Becomes the tag of every event the task sends; a null value falls back to "download".
     */
    private String clickButtonTag;
    private String clickStartLabel;
    private String clickPauseLabel;
    private String clickContinueLabel;
    private String clickInstallLabel;
    private String openLabel;
    private String downloadFailedLabel;
    /**
     * Checked before any click event; while it is false, no click event is sent, even for an ad
     * model.
     */
    private boolean enableClickEvent;
    /**
     * Also gates install_window_show. Configs of other types, and a null config, send these
     * completion events unconditionally.
     */
    private boolean enableCompletedEvent;
    private boolean enableNoChargeClickEvent;
    private int downloadScene;
    private String refer;

    /**
     * Copies every Builder field; the Builder has no scene or refer, so a new config starts with
     * scene 0 and a null refer.
     */
    private SimpleDownloadEventConfig(Builder builder) {
        clickButtonTag = builder.clickButtonTag;
        clickStartLabel = builder.clickStartLabel;
        clickPauseLabel = builder.clickPauseLabel;
        clickContinueLabel = builder.clickContinueLabel;
        clickInstallLabel = builder.clickInstallLabel;
        openLabel = builder.openLabel;
        downloadFailedLabel = builder.downloadFailedLabel;
        enableClickEvent = builder.enableClickEvent;
        enableCompletedEvent = builder.enableCompletedEvent;
        enableNoChargeClickEvent = builder.enableNoChargeClickEvent;
    }

    @Override
    public String getRefer() {
        return refer;
    }

    @Override
    public String getClickButtonTag() {
        return clickButtonTag;
    }

    /**
     * This getter and the others that return a fixed null or false give a plain download no item
     * tag, click label, storage-deny label, extra object or JSON, and no v3 events.
     */
    @Override
    public String getClickItemTag() {
        return null;
    }

    @Override
    public String getClickLabel() {
        return null;
    }

    @Override
    public String getClickStartLabel() {
        return clickStartLabel;
    }

    @Override
    public String getClickPauseLabel() {
        return clickPauseLabel;
    }

    @Override
    public String getClickContinueLabel() {
        return clickContinueLabel;
    }

    @Override
    public String getClickInstallLabel() {
        return clickInstallLabel;
    }

    @Override
    public String getStorageDenyLabel() {
        return null;
    }

    /**
     * DownloadTask sends this as the click label when the task is INSTALLED and the press opens
     * the app; other config types send a null label there.
     */
    public String getOpenLabel() {
        return openLabel;
    }

    /**
     * When it is non-empty, the failure event uses it as its label instead of "download_failed".
     */
    public String getDownloadFailedLabel() {
        return downloadFailedLabel;
    }

    public boolean isEnableCompletedEvent() {
        return enableCompletedEvent;
    }

    /**
     * Has no effect for a model whose isAd is true, since ad models get click events without it.
     */
    public boolean isEnableNoChargeClickEvent() {
        return enableNoChargeClickEvent;
    }

    @Override
    public Object getExtraEventObject() {
        return null;
    }

    @Override
    public int getDownloadScene() {
        return downloadScene;
    }

    @Override
    public boolean isEnableClickEvent() {
        return enableClickEvent;
    }

    @Override
    public boolean isEnableV3Event() {
        return false;
    }

    @Override
    public JSONObject getExtraJson() {
        return null;
    }

    @Override
    public JSONObject getParamsJson() {
        return null;
    }

    @Override
    public void setDownloadScene(int downloadScene) {
        this.downloadScene = downloadScene;
    }

    @Override
    public void setRefer(String refer) {
        this.refer = refer;
    }

    /**
     * Every switch starts false, so a built config sends no click events until
     * setIsEnableClickEvent(true) is called; AdDownloadEventConfig's builder starts with click
     * events on.
     */
    public static class Builder {
        private String clickButtonTag;
        private String clickStartLabel;
        private String clickPauseLabel;
        private String clickContinueLabel;
        private String clickInstallLabel;
        private String openLabel;
        private String downloadFailedLabel;
        private boolean enableClickEvent;
        private boolean enableCompletedEvent;
        private boolean enableNoChargeClickEvent;

        public Builder setClickButtonTag(String clickButtonTag) {
            this.clickButtonTag = clickButtonTag;
            return this;
        }

        public Builder setClickStartLabel(String clickStartLabel) {
            this.clickStartLabel = clickStartLabel;
            return this;
        }

        public Builder setClickPauseLabel(String clickPauseLabel) {
            this.clickPauseLabel = clickPauseLabel;
            return this;
        }

        public Builder setClickContinueLabel(String clickContinueLabel) {
            this.clickContinueLabel = clickContinueLabel;
            return this;
        }

        public Builder setClickInstallLabel(String clickInstallLabel) {
            this.clickInstallLabel = clickInstallLabel;
            return this;
        }

        public Builder setOpenLabel(String openLabel) {
            this.openLabel = openLabel;
            return this;
        }

        public Builder setDownloadFailedLabel(String downloadFailedLabel) {
            this.downloadFailedLabel = downloadFailedLabel;
            return this;
        }

        public Builder setIsEnableClickEvent(boolean enableClickEvent) {
            this.enableClickEvent = enableClickEvent;
            return this;
        }

        public Builder setIsEnableCompletedEvent(boolean enableCompletedEvent) {
            this.enableCompletedEvent = enableCompletedEvent;
            return this;
        }

        public Builder setIsEnableNoChargeClickEvent(boolean enableNoChargeClickEvent) {
            this.enableNoChargeClickEvent = enableNoChargeClickEvent;
            return this;
        }

        /**
         * Each call makes a separate config from the Builder's current values; later setter calls
         * on the Builder leave configs already built unchanged.
         */
        public SimpleDownloadEventConfig build() {
            return new SimpleDownloadEventConfig(this);
        }
    }
}
