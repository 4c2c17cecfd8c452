/*
 * Adapts the game's ad interface onto the TTAdSdk ad manager. Each load creates a TTAdNative on
 * the application context, forwards the AdSlot, and relays the results to the caller's listener,
 * wrapping reward, full-screen and native ads in the LG adapter classes. Splash loads are first
 * checked against the splash experiment in ConfigManager. showNativeExpressAd renders an express
 * ad on the main thread, adds its view to the activity's content view, and removes it again when
 * the dislike dialog is answered or cancelled.
 */
package com.ss.union.game.sdk.core.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.core.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.core.ad.callback.LGExitInstallCallback;
import com.ss.union.game.sdk.core.ad.type.LGNativeAd;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 定义一些类型约束
 * 使用 TTAdSdk 的实现方案
 */
public class MediationAdService implements LGMediationAdService {

    static final String REWARD_VIDEO_TYPE = "reward";
    static final String FULL_VIDEO_TYPE = "full";
    // The splash ad experiment (ConfigManager.GameOption.SplashAdTest) refused the load.
    static final int SPLASH_AD_NOT_ALLOWED_CODE = -3002;
    static final String SPLASH_AD_NOT_ALLOWED_MESSAGE = "splash ad not allowed now";

    /**
     * Lazily created single instance returned by getInstance.
     */
    private static MediationAdService instance;

    /**
     * Creates the instance under the class lock on first use; later calls return it without
     * locking.
     */
    public static MediationAdService getInstance() {
        if (instance == null) {
            synchronized (MediationAdService.class) {
                if (instance == null) {
                    instance = new MediationAdService();
                }
            }
        }
        return instance;
    }

    @Override
    public String getSDKVersion() {
        // Reads the version from the TTAdSdk ad manager on every call.
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public boolean tryShowInstallDialogWhenExit(Activity context, LGExitInstallCallback exitInstallCallback) {
        // The ad manager's result is returned as is; the listener forwards exit installs to the
        // callback and skips them when the callback is null.
        return TTAdSdk.getAdManager().tryShowInstallDialogWhenExit(context, new ExitInstallListener() {
            @Override
            public void onExitInstall() {
                if (exitInstallCallback != null) {
                    exitInstallCallback.onExitInstall();
                }
            }
        });
    }

    @Override
    public void loadNativeExpressAd(Context context, AdSlot adSlot, TTAdNative.NativeExpressAdListener listener) {
        // Each load builds a new TTAdNative from the application context; none is cached between
        // calls.
        Context applicationContext = context.getApplicationContext();
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = adManager.createAdNative(applicationContext);
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (message == null) message = "";
                listener.onError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Express ads go back unwrapped, as the SDK's own TTNativeExpressAd list.
                listener.onNativeExpressAdLoad(list);
            }
        });
    }

    // The loads below hand the game each ad in its LG adapter (the splash ad goes on as it is);
    // like loadNativeExpressAd they turn a null error message into "" and need a non-null listener.
    @Override
    public void loadRewardVideoAd(Context context, AdSlot adSlot, RewardVideoAdListener listener) {
        TTAdSdk.getAdManager().createAdNative(context.getApplicationContext()).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message == null ? "" : message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                listener.onRewardVideoAdLoad(new RewardVideoAdImpl(ad));
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(Context context, AdSlot adSlot, FullScreenVideoAdListener listener) {
        TTAdSdk.getAdManager().createAdNative(context.getApplicationContext()).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message == null ? "" : message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAdWrapper(ad));
            }
        });
    }

    @Override
    public void loadNativeAd(Context context, AdSlot adSlot, NativeAdListener listener) {
        TTAdSdk.getAdManager().createAdNative(context.getApplicationContext()).loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message == null ? "" : message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // Each SDK native ad is wrapped in NativeAdImpl in the SDK's order; an empty SDK
                // list gives an empty list.
                List<LGNativeAd> ads = new ArrayList<>();
                for (TTNativeAd ad : list) {
                    ads.add(new NativeAdImpl(ad));
                }
                listener.onNativeAdLoad(ads);
            }
        });
    }

    @Override
    public void loadSplashAd(Context context, AdSlot adSlot, SplashAdListener listener, int timeout) {
        // Asking the experiment counts as one chance to show, so it is asked once per load.
        if (!ConfigManager.GameOption.SplashAdTest.isCanLoadAd()) {
            // The refusal reaches the listener synchronously, before any SDK call, with the fixed
            // code and message above.
            listener.onError(SPLASH_AD_NOT_ALLOWED_CODE, SPLASH_AD_NOT_ALLOWED_MESSAGE);
            return;
        }
        // timeout is passed on unchanged to the SDK, and expiry comes back through onTimeout.
        TTAdSdk.getAdManager().createAdNative(context.getApplicationContext()).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message == null ? "" : message);
            }

            @Override
            public void onTimeout() {
                listener.onTimeout();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                listener.onSplashAdLoad(ad);
            }
        }, timeout);
    }

    @Override
    public void showNativeExpressAd(
            final Activity activity,
            final TTNativeExpressAd ad,
            final TTNativeExpressAd.ExpressAdInteractionListener listener,
            final TTAdDislike.DislikeInteractionCallback callback) {

        // All view work is posted to the main looper, so this returns before the ad renders.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // One-element array so that the anonymous callbacks, which can only capture
                // effectively final locals, share the rendered view between render success and the
                // dislike handlers.
                final View[] views = {null};
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onAdClicked(view, type);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.onAdShow(view, type);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        listener.onRenderFail(view, msg, code);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        listener.onRenderSuccess(view, width, height);

                        views[0] = view;
                        // Sizes the added view from the rendered width and height through
                        // UIUtils.dip2Px.
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(UIUtils.dip2Px(width), UIUtils.dip2Px(height));
                        // The view goes on top of the activity's content root; if the activity has
                        // no content view, the ad renders but is never added.
                        ViewGroup contentGroup = activity.findViewById(android.R.id.content);
                        if (contentGroup != null) {
                            contentGroup.addView(view, lp);
                        }
                    }
                });

                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                        callback.onShow();
                    }

                    @Override
                    public void onSelected(int position, String value) {
                        // After the dislike choice is forwarded, the view added on render success
                        // is removed; if rendering never succeeded, views[0] is null and nothing
                        // is removed.
                        callback.onSelected(position, value);
                        ViewGroup contentGroup = activity.findViewById(android.R.id.content);
                        if (contentGroup != null) {
                            if (views[0] != null) {
                                contentGroup.removeView(views[0]);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the dislike dialog removes the ad view the same way a choice
                        // does.
                        callback.onCancel();
                        ViewGroup contentGroup = activity.findViewById(android.R.id.content);
                        if (contentGroup != null) {
                            if (views[0] != null) {
                                contentGroup.removeView(views[0]);
                            }
                        }
                    }

                    @Override
                    public void onRefuse() {

                    }
                });
                // Rendering starts only after both listeners are set, so onRenderSuccess and the
                // dislike handlers are in place when the SDK calls back.
                ad.render();
            }
        });
    }
}
