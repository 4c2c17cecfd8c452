package com.ss.union.game.sdk.core.ad_mediation;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDownloadEventLogger;
import com.ss.union.game.sdk.core.ad_mediation.config.AdMediationConfig;

/**
 * Starts the ad SDK with the app's ids and the AdMediationConfig settings. The download event
 * logger goes to the ad SDK, which reports its ads' downloads to it.
 */
public class AdMediationManager {
    private static String sDid;
    private static boolean sInitialized;

    /**
     * An empty did keeps the one given to setDid before.
     */
    public static synchronized void init(String adAppId, String appName, String did, boolean debug, TTDownloadEventLogger downloadEventLogger) {
        if (!TextUtils.isEmpty(did)) {
            sDid = did;
        }
        AdMediationConfig.init();
        TTAdSdk.init(new TTAdConfig.Builder()
                .appId(adAppId)
                .appName(appName)
                .did(sDid)
                .debug(debug)
                .paid(AdMediationConfig.isPaid())
                .titleBarTheme(AdMediationConfig.titleBarTheme())
                .allowShowNotify(AdMediationConfig.allowShowNotify())
                .allowShowPageWhenScreenLock(AdMediationConfig.allowShowPageWhenScreenLock())
                .directDownloadNetworkType(AdMediationConfig.directDownloadNetworkType())
                .supportMultiProcess(AdMediationConfig.supportMultiProcess())
                .useTextureView(AdMediationConfig.useTextureView())
                .asyncInit(AdMediationConfig.isAsyncInit())
                .data(AdMediationConfig.data())
                .keywords(AdMediationConfig.keywords())
                .downloadEventLogger(downloadEventLogger)
                .build());
        sInitialized = true;
    }

    /**
     * Before init the did is kept for init; after it, it goes to the ad SDK at once.
     */
    public static synchronized void setDid(String did) {
        sDid = did;
        if (sInitialized) {
            TTAdSdk.updateDid(did);
        }
    }
}
