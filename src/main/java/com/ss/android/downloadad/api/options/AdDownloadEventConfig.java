/*
 * Event config for ad downloads, built through DownloadEventConfigBuilder or left empty by the
 * public constructor. DownloadTask reads its labels by task state and its tag for every event.
 * Because the no-charge click switch exists only on SimpleDownloadEventConfig, click events from
 * this config reach the reporter only for models whose isAd is true. After construction, only
 * downloadScene and refer change, through their setters.
 */
package com.ss.android.downloadad.api.options;

import com.ss.android.download.api.download.DownloadEventConfig;

import org.json.JSONObject;

public class AdDownloadEventConfig implements DownloadEventConfig {

    private String clickButtonTag;
    private String clickItemTag;
    private String clickLabel;
    private String clickStartLabel;
    private String clickPauseLabel;
    private String clickContinueLabel;
    private String clickInstallLabel;
    private String storageDenyLabel;
    /**
     * Marked transient, so serialization that honours the keyword skips it.
     */
    private transient Object extraEventObject;
    private int downloadScene;
    private boolean enableClickEvent;
    private boolean enableV3Event;
    private String refer;
    private JSONObject extraJson;
    private JSONObject paramsJson;

    /**
     * Leaves every field at its Java default, including enableClickEvent false, whereas the
     * builder starts it true; such a config can gain only a scene and a refer afterwards.
     */
    public AdDownloadEventConfig() {
    }

    /**
     * clickLabel, extraEventObject, extraJson and paramsJson have no builder setter, so a built
     * config returns null for them.
     */
    private AdDownloadEventConfig(DownloadEventConfigBuilder builder) {
        this.clickButtonTag = builder.clickButtonTag;
        this.clickItemTag = builder.clickItemTag;
        this.clickLabel = builder.clickLabel;
        this.clickStartLabel = builder.clickStartLabel;
        this.clickPauseLabel = builder.clickPauseLabel;
        this.clickContinueLabel = builder.clickContinueLabel;
        this.clickInstallLabel = builder.clickInstallLabel;
        this.storageDenyLabel = builder.storageDenyLabel;
        this.extraEventObject = builder.extraEventObject;
        this.downloadScene = builder.downloadScene;
        this.enableClickEvent = builder.enableClickEvent;
        this.enableV3Event = builder.enableV3Event;
        this.refer = builder.refer;
        this.extraJson = builder.extraJson;
        this.paramsJson = builder.paramsJson;
    }

    @Override
    public String getRefer() {
        return refer;
    }

    /**
     * Used as the tag of every event DownloadTask sends for the task; a null value falls back to
     * "download".
     */
    @Override
    public String getClickButtonTag() {
        return clickButtonTag;
    }

    @Override
    public String getClickItemTag() {
        return clickItemTag;
    }

    @Override
    public String getClickLabel() {
        return clickLabel;
    }

    /**
     * DownloadTask picks the label by state: start for idle or failed, pause while downloading,
     * continue while paused, install when finished; in the installed state it sends a null label
     * with this config.
     */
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
        return storageDenyLabel;
    }

    @Override
    public Object getExtraEventObject() {
        return extraEventObject;
    }

    @Override
    public int getDownloadScene() {
        return downloadScene;
    }

    /**
     * With true, click events go out for ad models; a non-ad model gets none from this config,
     * whatever this returns.
     */
    @Override
    public boolean isEnableClickEvent() {
        return enableClickEvent;
    }

    @Override
    public boolean isEnableV3Event() {
        return enableV3Event;
    }

    @Override
    public JSONObject getExtraJson() {
        return extraJson;
    }

    @Override
    public JSONObject getParamsJson() {
        return paramsJson;
    }

    /**
     * Scene and refer are the only values that can change after construction.
     */
    @Override
    public void setDownloadScene(int downloadScene) {
        this.downloadScene = downloadScene;
    }

    @Override
    public void setRefer(String refer) {
        this.refer = refer;
    }

    /**
     * Every setter returns the builder for chaining; click events start on and v3 events off.
     */
    public static final class DownloadEventConfigBuilder {
        private String clickButtonTag;
        private String clickItemTag;
        private String clickLabel;
        private String clickStartLabel;
        private String clickPauseLabel;
        private String clickContinueLabel;
        private String clickInstallLabel;
        private String storageDenyLabel;
        private Object extraEventObject;
        private int downloadScene;
        private String refer;
        private JSONObject extraJson;
        private JSONObject paramsJson;
        private boolean enableClickEvent = true;
        private boolean enableV3Event = false;

        public DownloadEventConfigBuilder setClickButtonTag(String clickButtonTag) {
            this.clickButtonTag = clickButtonTag;
            return this;
        }

        public DownloadEventConfigBuilder setClickItemTag(String clickItemTag) {
            this.clickItemTag = clickItemTag;
            return this;
        }

        public DownloadEventConfigBuilder setClickStartLabel(String clickStartLabel) {
            this.clickStartLabel = clickStartLabel;
            return this;
        }

        public DownloadEventConfigBuilder setClickPauseLabel(String clickPauseLabel) {
            this.clickPauseLabel = clickPauseLabel;
            return this;
        }

        public DownloadEventConfigBuilder setClickContinueLabel(String clickContinueLabel) {
            this.clickContinueLabel = clickContinueLabel;
            return this;
        }

        public DownloadEventConfigBuilder setClickInstallLabel(String clickInstallLabel) {
            this.clickInstallLabel = clickInstallLabel;
            return this;
        }

        public DownloadEventConfigBuilder setStorageDenyLabel(String storageDenyLabel) {
            this.storageDenyLabel = storageDenyLabel;
            return this;
        }

        /**
         * Discards its argument and returns the builder; it changes nothing in the built config,
         * and neither does the label variant below.
         */
        @Deprecated
        public DownloadEventConfigBuilder setDeprecatedNoOp(boolean dummy){
            return this;
        }

        @Deprecated
        public DownloadEventConfigBuilder setDeprecatedNoOpLabel(String label) {
            return this;
        }

        public DownloadEventConfigBuilder setDownloadScene(int downloadScene) {
            this.downloadScene = downloadScene;
            return this;
        }


        /**
         * 是否开启按钮点击事件
         */
        public DownloadEventConfigBuilder setEnableClickEvent(boolean enableClickEvent) {
            this.enableClickEvent = enableClickEvent;
            return this;
        }

        /**
         * 是否开启v3版本下载事件
         */
        public DownloadEventConfigBuilder setEnableV3Event(boolean enableV3Event) {
            this.enableV3Event = enableV3Event;
            return this;
        }

        public DownloadEventConfigBuilder setRefer(String refer) {
            this.refer = refer;
            return this;
        }

        /**
         * Each call creates a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public AdDownloadEventConfig build() {
            return new AdDownloadEventConfig(this);
        }
    }
}
