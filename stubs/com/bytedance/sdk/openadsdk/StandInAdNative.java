// Part of the ad SDK stand-in (com.bytedance.sdk.openadsdk): the ad loader. Each load answers on the
// main thread with ads built from the slot (adCount of them for template and native ads, at least
// one). A slot without a code id fails with ERROR_NO_CODE_ID; the stand-in's errors carry only a
// code, their message is null. A splash load given no time (timeout <= 0) times out.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

final class StandInAdNative implements TTAdNative {
    static final int ERROR_NO_CODE_ID = 40004;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    StandInAdNative(Context context) {
        this.context = context;
    }

    private static boolean missing(AdSlot slot) {
        return slot == null || TextUtils.isEmpty(slot.getCodeId());
    }

    private static int count(AdSlot slot) {
        return Math.max(1, slot.getAdCount());
    }

    @Override
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        main.post(() -> {
            if (missing(slot)) {
                listener.onError(ERROR_NO_CODE_ID, null);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < count(slot); i++) {
                ads.add(new StandInExpressAd(context, slot, i));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        main.post(() -> {
            if (missing(slot)) {
                listener.onError(ERROR_NO_CODE_ID, null);
            } else {
                listener.onRewardVideoAdLoad(new StandInVideoAd.Reward(slot));
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        main.post(() -> {
            if (missing(slot)) {
                listener.onError(ERROR_NO_CODE_ID, null);
            } else {
                listener.onFullScreenVideoAdLoad(new StandInVideoAd.FullScreen(slot));
            }
        });
    }

    @Override
    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        main.post(() -> {
            if (missing(slot)) {
                listener.onError(ERROR_NO_CODE_ID, null);
                return;
            }
            List<TTNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < count(slot); i++) {
                ads.add(new StandInNativeAd(slot, i));
            }
            listener.onNativeAdLoad(ads);
        });
    }

    @Override
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        main.post(() -> {
            if (missing(slot)) {
                listener.onError(ERROR_NO_CODE_ID, null);
            } else if (timeout <= 0) {
                listener.onTimeout();
            } else {
                listener.onSplashAdLoad(new TTSplashAd() {
                });
            }
        });
    }
}
