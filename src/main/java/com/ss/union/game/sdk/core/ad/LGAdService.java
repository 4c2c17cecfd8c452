/*
 * Declares the ad operations the game calls and the listeners through which loaded ads come back.
 * Reward video, full-screen video and native ads arrive in LG types, while express and splash ads
 * arrive as the underlying TTAdNative types. Each listener has onError(code, msg) and a success
 * call, and the splash listener also has onTimeout.
 */
package com.ss.union.game.sdk.core.ad;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ss.union.game.sdk.core.ad.callback.LGExitInstallCallback;
import com.ss.union.game.sdk.core.ad.type.LGFullScreenVideoAd;
import com.ss.union.game.sdk.core.ad.type.LGNativeAd;
import com.ss.union.game.sdk.core.ad.type.LGRewardVideoAd;

import java.util.List;

public interface LGAdService {

    interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(LGRewardVideoAd ad);

    }

    void loadRewardVideoAd(Context context, AdSlot adSlot, RewardVideoAdListener listener);

    void loadNativeExpressAd(Context context, AdSlot adSlot, TTAdNative.NativeExpressAdListener listener);

    interface NativeAdListener {
        void onError(int code, String msg);

        /**
         * Receives every ad from one load together as a list.
         */
        void onNativeAdLoad(List<LGNativeAd> ads);
    }

    void loadNativeAd(Context context, AdSlot adSlot, NativeAdListener listener);

    @Deprecated
    void showNativeExpressAd(Activity activity, TTNativeExpressAd ad, TTNativeExpressAd.ExpressAdInteractionListener listener, TTAdDislike.DislikeInteractionCallback callback);

    // 点击退出弹出下载dialog
    boolean tryShowInstallDialogWhenExit(Activity context, LGExitInstallCallback exitInstallCallback);

    // 获取SDK版本
    String getSDKVersion();

    /**
     * 全屏视频广告加载监听
     */
    interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(LGFullScreenVideoAd ad);
    }

    void loadFullScreenVideoAd(Context context, AdSlot adSlot, FullScreenVideoAdListener listener);

    /**
     * 开屏广告监听
     */
    interface SplashAdListener {
        void onError(int code, String msg);

        /**
         * Called when the splash load runs past the timeout given to loadSplashAd.
         */
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ttSplashAd);
    }

    /**
     * Loads only when the splash ad experiment allows it (ConfigManager.GameOption.SplashAdTest);
     * otherwise onError. timeout is in milliseconds.
     */
    void loadSplashAd(Context context, AdSlot adSlot, SplashAdListener listener, int timeout);
}
