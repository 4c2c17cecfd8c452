/*
 * Adapts an SDK TTRewardVideoAd to LGRewardVideoAd. Caller callbacks for interaction and download
 * events are wrapped in SDK listeners that relay each event, and the show calls are logged and
 * passed straight to the wrapped ad. The wrapped ad, set once by the package-private constructor,
 * is the only state. Only setDownloadCallback and getInteractionType check for a null ad; the
 * other methods call the ad directly and so need it to be non-null.
 */
package com.ss.union.game.sdk.core.ad.adapter;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.ad.callback.LGAppDownloadCallback;
import com.ss.union.game.sdk.core.ad.type.LGBaseAd;
import com.ss.union.game.sdk.core.ad.type.LGRewardVideoAd;

public class RewardVideoAdImpl implements LGRewardVideoAd {

    /**
     * The constructor stores this without a null check.
     */
    private TTRewardVideoAd rewardVideoAd;

    RewardVideoAdImpl(TTRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    /**
     * Replaces the ad's interaction listener with one that relays each SDK event to the callback
     * method of the same name. The callback is not null-checked, so it must be non-null by the
     * time events arrive.
     */
    @Override
    public void setInteractionCallback(final InteractionCallback callback) {
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                callback.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                callback.onAdVideoBarClick();
            }

            @Override
            public void onAdClose() {
                callback.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                callback.onVideoComplete();
            }

            @Override
            public void onVideoError() {
                callback.onVideoError();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // Only the first three reward arguments reach the callback; errorCode and
                // errorMsg are dropped.
                callback.onRewardVerify(rewardVerify, rewardAmount, rewardName);
            }

            @Override
            public void onSkippedVideo() {
                callback.onSkippedVideo();
            }
        });
    }

    @Override
    public void setDownloadCallback(LGAppDownloadCallback callback) {
        // A null callback returns early and leaves any earlier download listener in place.
        if (rewardVideoAd == null || callback == null) {
            return;
        }
        // Each download event is forwarded unchanged to the captured callback.
        rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                callback.onIdle();
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                callback.onDownloadActive(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                callback.onDownloadPaused(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                callback.onDownloadFailed(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                callback.onDownloadFinished(totalBytes, fileName, appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                callback.onInstalled(fileName, appName);
            }
        });
    }

    @Override
    public LGBaseAd.InteractionType getInteractionType() {
        if (rewardVideoAd == null) {
            return LGBaseAd.InteractionType.UNKNOWN;
        }
        // getType turns the SDK's int constant into the enum; how unknown values map is decided
        // there.
        return LGBaseAd.InteractionType.getType(rewardVideoAd.getInteractionType());
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        // Both show overloads log the same tag and message, so the log alone does not tell which
        // one ran.
        LogUtils.log("fun_ad_Mediation 网盟广告" ,"showRewardVideoAd()");
        rewardVideoAd.showRewardVideoAd(activity);
    }

    @Override
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String sceneCode) {
        LogUtils.log("fun_ad_Mediation 网盟广告" ,"showRewardVideoAd()");
        // The scene enum and scene code are passed to the SDK unchanged.
        rewardVideoAd.showRewardVideoAd(activity, scenes, sceneCode);
    }

    @Override
    public void setShowDownLoadBar(boolean show) {
        // Forwarded directly, like the show methods.
        rewardVideoAd.setShowDownLoadBar(show);
    }
}
