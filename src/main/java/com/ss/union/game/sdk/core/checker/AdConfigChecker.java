/*
 * Builds a text dump of the ad-mediation settings read from AdMediationConfig, which
 * BaseChecker.dumpConfig logs and returns.
 */
package com.ss.union.game.sdk.core.checker;

import com.ss.union.game.sdk.core.ad_mediation.config.AdMediationConfig;

import java.util.Arrays;

public class AdConfigChecker extends BaseChecker {
    @Override
    protected String buildDebugInfo() {
        // One "label : value" line per setting with no trailing newline; the network-type array
        // goes through Arrays.toString so its elements are printed.
        return "AdConfigChecker\n" +
                "sIsPaid : " + AdMediationConfig.isPaid() + "\n" +
                "sSupportMultiProcess : " + AdMediationConfig.supportMultiProcess() + "\n" +
                "sUseTextureView : " + AdMediationConfig.useTextureView() + "\n" +
                "sAllowShowPageWhenScreenLock : " + AdMediationConfig.allowShowPageWhenScreenLock() + "\n" +
                "sAllowShowNotify : " + AdMediationConfig.allowShowNotify() + "\n" +
                "sIsAsyncInit : " + AdMediationConfig.isAsyncInit() + "\n" +
                "sTitleBarTheme : " + AdMediationConfig.titleBarTheme() + "\n" +
                "sData : " + AdMediationConfig.data() + "\n" +
                "mKeywords : " + AdMediationConfig.keywords() + "\n" +
                "sDirectDownloadNetworkType : " + Arrays.toString(AdMediationConfig.directDownloadNetworkType());
    }
}
