/*
 * Adapts a TTFullScreenVideoAd to the LGFullScreenVideoAd interface, so callers see LG callback
 * and interaction types instead of the SDK's. Interaction and download events are relayed one to
 * one to the LG callbacks, with null file and app names turned into empty strings. Show calls and
 * the download bar setting go straight to the wrapped ad.
 */
package com.ss.union.game.sdk.core.ad.adapter;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.ad.callback.LGAppDownloadCallback;
import com.ss.union.game.sdk.core.ad.type.LGBaseAd;
import com.ss.union.game.sdk.core.ad.type.LGFullScreenVideoAd;

/**
 * 做一层姿态转化, 屏蔽当前实现的结构, 转化为LG所有的接口。
 */
public class TTFullScreenVideoAdWrapper implements LGFullScreenVideoAd {

    /**
     * Set once by the constructor; setInteractionCallback, setDownloadCallback and
     * getInteractionType check it for null.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    /**
     * Package-private, so wrappers are built inside this package, as MediationAdService does for
     * each loaded full-screen ad.
     */
    TTFullScreenVideoAdWrapper(TTFullScreenVideoAd fullScreenVideoAd) {
        this.fullScreenVideoAd = fullScreenVideoAd;
    }

    @Override
    public void setInteractionCallback(final InteractionCallback callback) {
        // With no wrapped ad the callback is never registered; callback itself must be non-null,
        // because each event calls it directly.
        if (fullScreenVideoAd == null) return;

        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            public void onAdShow() {
                callback.onAdShow();
            }

            public void onAdVideoBarClick() {
                callback.onAdVideoBarClick();
            }

            public void onAdClose() {
                callback.onAdClose();
            }

            public void onVideoComplete() {
                callback.onVideoComplete();
            }

            public void onSkippedVideo() {
                callback.onSkippedVideo();
            }
        });
    }

    @Override
    public void setDownloadCallback(final LGAppDownloadCallback callback) {
        // If either is null this does nothing, and no SDK download listener is set.
        if (fullScreenVideoAd == null || callback == null) return;
        fullScreenVideoAd.setDownloadListener(new TTAppDownloadListener() {

            public void onIdle() {
                callback.onIdle();
            }

            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Null names become "", so the LG callbacks always get non-null strings; byte
                // counts pass through unchanged.
                if (fileName == null) fileName = "";
                if (appName == null) appName = "";
                callback.onDownloadActive(totalBytes, currBytes, fileName, appName);
            }

            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (fileName == null) fileName = "";
                if (appName == null) appName = "";
                callback.onDownloadPaused(totalBytes, currBytes, fileName, appName);
            }

            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (fileName == null) fileName = "";
                if (appName == null) appName = "";
                callback.onDownloadFailed(totalBytes, currBytes, fileName, appName);
            }

            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (fileName == null) fileName = "";
                if (appName == null) appName = "";
                callback.onDownloadFinished(totalBytes, fileName, appName);
            }

            public void onInstalled(String fileName, String appName) {
                if (fileName == null) fileName = "";
                if (appName == null) appName = "";
                callback.onInstalled(fileName, appName);
            }
        });
    }

    @Override
    public LGBaseAd.InteractionType getInteractionType() {
        // UNKNOWN is returned when there is no ad; otherwise the SDK's interaction code is mapped
        // through LGBaseAd.InteractionType.getType.
        if (fullScreenVideoAd == null) return LGBaseAd.InteractionType.UNKNOWN;
        // 类型适配
        return LGBaseAd.InteractionType.getType(fullScreenVideoAd.getInteractionType());
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        // Logs the call and then shows the ad; this method and the ones after it need a non-null
        // wrapped ad.
        LogUtils.log("fun_ad_Mediation 网盟广告", "showFullScreenVideoAd()");
        fullScreenVideoAd.showFullScreenVideoAd(activity);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesCode) {
        LogUtils.log("fun_ad_Mediation 网盟广告", "showFullScreenVideoAd()");
        // Passes the scene and scene code through unchanged.
        fullScreenVideoAd.showFullScreenVideoAd(activity, scenes, scenesCode);
    }

    @Override
    public void setShowDownLoadBar(boolean show) {
        // Forwards the flag straight to the SDK ad.
        fullScreenVideoAd.setShowDownLoadBar(show);
    }
}
