/*
 * Interface for a reward video ad. The game sets an InteractionCallback, then shows the ad on an
 * Activity, with or without a scene.
 */
package com.ss.union.game.sdk.core.ad.type;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConstant;

/**
 * A reward video ad: shown full screen; the game rewards the player on onRewardVerify.
 */
public interface LGRewardVideoAd extends LGBaseAd {

    void setInteractionCallback(InteractionCallback callback);

    void showRewardVideoAd(Activity activity);

    void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String sceneCode);

    void setShowDownLoadBar(boolean show);

    /**
     * Compared with the full-screen callback, this one adds onVideoError and onRewardVerify.
     * onRewardVerify carries whether the reward was verified, plus its amount and name.
     */
    interface InteractionCallback {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
