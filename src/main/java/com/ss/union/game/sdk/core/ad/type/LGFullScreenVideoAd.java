/*
 * Interface for a full-screen video ad. The game sets an InteractionCallback, then shows the ad on
 * an Activity, optionally with a scene.
 */
package com.ss.union.game.sdk.core.ad.type;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConstant;

/**
 * A full-screen video ad.
 */
public interface LGFullScreenVideoAd extends LGBaseAd {

    void setInteractionCallback(InteractionCallback callback);

    void showFullScreenVideoAd(Activity activity);

    /**
     * The scene overload takes the ad SDK's RitScenes value plus a scene code string.
     */
    void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String sceneCode);

    void setShowDownLoadBar(boolean show);

    interface InteractionCallback {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
