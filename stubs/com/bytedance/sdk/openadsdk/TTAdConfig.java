// Stand-in for the ad SDK's init settings (com.bytedance.sdk.openadsdk.TTAdConfig). The stand-in keeps
// them; of them only the download event logger changes what it does.
package com.bytedance.sdk.openadsdk;

/**
 * A value holder filled through its Builder.
 */
public class TTAdConfig {
    String appId;
    String appName;
    String did;
    boolean debug;
    boolean paid;
    int titleBarTheme;
    boolean allowShowNotify;
    boolean allowShowPageWhenScreenLock;
    int[] directDownloadNetworkType;
    boolean supportMultiProcess;
    boolean useTextureView;
    boolean asyncInit;
    String data;
    String keywords;
    TTDownloadEventLogger downloadEventLogger;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder did(String did) {
            config.did = did;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder paid(boolean paid) {
            config.paid = paid;
            return this;
        }

        public Builder titleBarTheme(int titleBarTheme) {
            config.titleBarTheme = titleBarTheme;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            config.allowShowNotify = allow;
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            config.allowShowPageWhenScreenLock = allow;
            return this;
        }

        /**
         * Keeps the varargs array itself, so later edits to an array the caller passed show
         * through.
         */
        public Builder directDownloadNetworkType(int... types) {
            config.directDownloadNetworkType = types;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            config.supportMultiProcess = support;
            return this;
        }

        public Builder useTextureView(boolean use) {
            config.useTextureView = use;
            return this;
        }

        public Builder asyncInit(boolean async) {
            config.asyncInit = async;
            return this;
        }

        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public Builder keywords(String keywords) {
            config.keywords = keywords;
            return this;
        }

        public Builder downloadEventLogger(TTDownloadEventLogger logger) {
            config.downloadEventLogger = logger;
            return this;
        }

        /**
         * Returns the same object this Builder fills, not a copy, so setter calls on this Builder
         * after build still change the config already returned.
         */
        public TTAdConfig build() {
            return config;
        }
    }
}
