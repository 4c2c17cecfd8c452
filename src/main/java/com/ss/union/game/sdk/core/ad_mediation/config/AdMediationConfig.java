/*
 * Static holder of ad SDK settings, which AdMediationManager reads into its TTAdConfig builder.
 * Every field starts at a default. init() overwrites seven of them from boolean and string
 * resources, passing the current value as the fallback, so a missing resource leaves that value
 * unchanged.
 */
package com.ss.union.game.sdk.core.ad_mediation.config;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * The ad SDK's settings. init() reads the host's lg_ad_* resources; a missing one keeps its
 * default. Paid, title-bar theme and the networks that download without asking have no resource.
 */
public class AdMediationConfig {
    /**
     * No resource and no setter changes it, so isPaid() returns false.
     */
    private static boolean sIsPaid = false;
    private static boolean sSupportMultiProcess = false;
    private static boolean sUseTextureView = false;
    private static boolean sAllowShowPageWhenScreenLock = false;
    /**
     * The only boolean setting that defaults to true; a host must set lg_ad_allow_show_notify to
     * false to turn it off.
     */
    private static boolean sAllowShowNotify = true;
    private static boolean sIsAsyncInit = false;
    /**
     * Stays the dark theme, since nothing here assigns it after its initializer.
     */
    private static int sTitleBarTheme = TTAdConstant.TITLE_BAR_THEME_DARK;
    /**
     * Empty until the lg_ad_data resource supplies a string; keywords work the same way with
     * lg_ad_keywords.
     */
    private static String sData = "";
    private static String mKeywords = "";
    /**
     * Only Wi-Fi by default, and init() leaves it as it is.
     */
    private static int[] sDirectDownloadNetworkType = {TTAdConstant.NETWORK_STATE_WIFI};

    /**
     * AdMediationManager.init calls this before building the config. Each call rereads the
     * resources, using the current values as fallbacks.
     */
    public static void init() {
        sSupportMultiProcess = ResourceUtils.getBoolean("lg_ad_support_multi_process", sSupportMultiProcess);
        sUseTextureView = ResourceUtils.getBoolean("lg_ad_use_textureview", sUseTextureView);
        sAllowShowPageWhenScreenLock = ResourceUtils.getBoolean("lg_ad_allow_show_page_when_screen_lock", sAllowShowPageWhenScreenLock);
        sAllowShowNotify = ResourceUtils.getBoolean("lg_ad_allow_show_notify", sAllowShowNotify);
        sIsAsyncInit = ResourceUtils.getBoolean("lg_ad_is_async_init", sIsAsyncInit);
        sData = ResourceUtils.getString("lg_ad_data", sData);
        mKeywords = ResourceUtils.getString("lg_ad_keywords", mKeywords);
    }

    public static boolean isPaid() {
        return sIsPaid;
    }

    public static boolean supportMultiProcess() {
        return sSupportMultiProcess;
    }

    public static boolean useTextureView() {
        return sUseTextureView;
    }

    public static boolean allowShowPageWhenScreenLock() {
        return sAllowShowPageWhenScreenLock;
    }

    public static boolean allowShowNotify() {
        return sAllowShowNotify;
    }

    public static boolean isAsyncInit() {
        return sIsAsyncInit;
    }

    public static int titleBarTheme() {
        return sTitleBarTheme;
    }

    public static String data() {
        return sData;
    }

    public static String keywords() {
        return mKeywords;
    }

    public static int[] directDownloadNetworkType() {
        return sDirectDownloadNetworkType;
    }
}
