/*
 * Entry point for the game's ad calls: a lazily created singleton that refuses ad loads and shows
 * while the SDK has not finished initializing, and otherwise passes them on to the
 * MediationAdService singleton. Each load first runs its AdSlot through AdSlotProcessor, so the
 * mediation layer only receives processed slots. Refusals reach the caller through its listener,
 * when one is given, as LGSDKResult.ERRNO_SDK_HAS_NOT_INITIALIZED.
 */
package com.ss.union.game.sdk.core.ad;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.ad.adapter.MediationAdService;
import com.ss.union.game.sdk.core.ad.callback.LGExitInstallCallback;
import com.ss.union.game.sdk.core.cps.AdSlotProcessor;

public class AdServiceImpl implements LGAdService {
    private static AdServiceImpl instance;
    private final MediationAdService mediation;

    /**
     * Builds the instance under the class lock on first use; later calls return it without
     * locking.
     */
    public static AdServiceImpl getInstance() {
        if (instance == null) {
            synchronized (AdServiceImpl.class) {
                if (instance == null) {
                    instance = new AdServiceImpl();
                }
            }
        }
        return instance;
    }

    private AdServiceImpl() {
        // Held for the lifetime of the singleton, so every call goes to the same mediation
        // instance.
        mediation = MediationAdService.getInstance();
    }
    @Override
    public void loadNativeExpressAd(Context context, AdSlot adSlot, TTAdNative.NativeExpressAdListener listener) {
        // Before initialization the listener, if any, receives the error code and nothing is
        // loaded; with a null listener the call does nothing at all.
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (listener != null) {
                listener.onError(LGSDKResult.ERRNO_SDK_HAS_NOT_INITIALIZED, "SDK还未初始化完成");
            }
            return;
        }
        // The processed slot replaces the caller's slot before the load is passed on.
        adSlot = AdSlotProcessor.getInstance().process(adSlot);
        mediation.loadNativeExpressAd(context, adSlot, listener);
    }

    @Override
    public void loadRewardVideoAd(Context context, AdSlot adSlot, RewardVideoAdListener listener) {
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (listener != null) {
                listener.onError(LGSDKResult.ERRNO_SDK_HAS_NOT_INITIALIZED, "SDK还未初始化完成");
            }
            return;
        }
        mediation.loadRewardVideoAd(context, AdSlotProcessor.getInstance().process(adSlot), listener);
    }

    @Override
    public void loadFullScreenVideoAd(Context context, AdSlot adSlot, FullScreenVideoAdListener listener) {
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (listener != null) {
                listener.onError(LGSDKResult.ERRNO_SDK_HAS_NOT_INITIALIZED, "SDK还未初始化完成");
            }
            return;
        }
        mediation.loadFullScreenVideoAd(context, AdSlotProcessor.getInstance().process(adSlot), listener);
    }

    @Override
    public void loadNativeAd(Context context, AdSlot adSlot, NativeAdListener listener) {
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (listener != null) {
                listener.onError(LGSDKResult.ERRNO_SDK_HAS_NOT_INITIALIZED, "SDK还未初始化完成");
            }
            return;
        }
        mediation.loadNativeAd(context, AdSlotProcessor.getInstance().process(adSlot), listener);
    }

    @Override
    public void loadSplashAd(Context context, AdSlot adSlot, SplashAdListener listener, int timeout) {
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (listener != null) {
                listener.onError(LGSDKResult.ERRNO_SDK_HAS_NOT_INITIALIZED, "SDK还未初始化完成");
            }
            return;
        }
        mediation.loadSplashAd(context, AdSlotProcessor.getInstance().process(adSlot), listener, timeout);
    }

    @Override
    public void showNativeExpressAd(Activity activity, TTNativeExpressAd ad, TTNativeExpressAd.ExpressAdInteractionListener listener, TTAdDislike.DislikeInteractionCallback callback) {
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (listener != null) {
                // A show refused before initialization is reported as a render failure with a null
                // view, since this listener has no onError.
                listener.onRenderFail(null, "SDK还未初始化完成", LGSDKResult.ERRNO_SDK_HAS_NOT_INITIALIZED);
            }
            return;
        }
        mediation.showNativeExpressAd(activity, ad, listener, callback);
    }

    @Override
    public boolean tryShowInstallDialogWhenExit(Activity context, LGExitInstallCallback exitInstallCallback) {
        if (!LGSDKCore.isSdkInitSuccess()) {
            // Returns false without calling exitInstallCallback while the SDK is not initialized.
            return false;
        }
        return mediation.tryShowInstallDialogWhenExit(context, exitInstallCallback);
    }

    @Override
    public String getSDKVersion() {
        // Not gated on initialization; the version is read straight from the mediation layer.
        return mediation.getSDKVersion();
    }
}
