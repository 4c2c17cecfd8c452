/*
 * A test double that implements every load, interaction, dislike and download callback the ad
 * tests pass to the ad service, so one instance can fill every listener argument of a call. Load
 * callbacks keep the delivered ads in ads; every other callback, including onError, appends a
 * short text line to events, so a test checks the exact order of callbacks with one list
 * comparison. Tests read loaded ads back through the generic ad accessor and the last rendered
 * express view through rendered.
 */
package com.ss.union.game.sdk.core.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ss.union.game.sdk.core.ad.callback.LGAppDownloadCallback;
import com.ss.union.game.sdk.core.ad.type.LGFullScreenVideoAd;
import com.ss.union.game.sdk.core.ad.type.LGNativeAd;
import com.ss.union.game.sdk.core.ad.type.LGRewardVideoAd;


import java.util.ArrayList;
import java.util.List;

/** Every callback the game can get from the ad service, written down as a short line; loaded ads are kept. */
class Recorder implements TTAdNative.NativeExpressAdListener, LGAdService.RewardVideoAdListener,
        LGAdService.FullScreenVideoAdListener, LGAdService.NativeAdListener, LGAdService.SplashAdListener,
        TTNativeExpressAd.ExpressAdInteractionListener, TTAdDislike.DislikeInteractionCallback,
        LGRewardVideoAd.InteractionCallback, LGFullScreenVideoAd.InteractionCallback,
        LGNativeAd.AdInteractionCallback, LGAppDownloadCallback {
    /**
     * Lines are appended in call order; successful loads add nothing here.
     */
    final List<String> events = new ArrayList<>();
    /**
     * Ads from every load callback in order of arrival; list loads add all their items at once.
     */
    final List<Object> ads = new ArrayList<>();
    /**
     * Set only by onRenderSuccess, so it stays null when rendering failed or never ran.
     */
    View rendered;


    /**
     * The cast is unchecked: the type is inferred at the call site, a wrong type fails there with
     * ClassCastException, and a bad index throws IndexOutOfBoundsException.
     */
    @SuppressWarnings("unchecked")
    <T> T ad(int index) {
        return (T) ads.get(index);
    }
    /**
     * Every listener interface with onError(int, String) lands here, so the line does not tell
     * which load failed; tests use a separate Recorder per load where that matters.
     */
    @Override public void onError(int code, String msg) { events.add("error " + code + " " + msg); }
    @Override public void onNativeExpressAdLoad(List<TTNativeExpressAd> loaded) { ads.addAll(loaded); }
    @Override public void onRewardVideoAdLoad(LGRewardVideoAd ad) { ads.add(ad); }
    @Override public void onFullScreenVideoAdLoad(LGFullScreenVideoAd ad) { ads.add(ad); }
    @Override public void onNativeAdLoad(List<LGNativeAd> loaded) { ads.addAll(loaded); }
    @Override public void onTimeout() { events.add("timeout"); }
    @Override public void onSplashAdLoad(TTSplashAd ad) { ads.add(ad); }
    @Override public void onAdClicked(View view, int type) { events.add("click"); }
    /**
     * This and the no-argument onAdShow both record "show", so express and video ads give the same
     * line.
     */
    @Override public void onAdShow(View view, int type) { events.add("show"); }
    @Override public void onRenderFail(View view, String msg, int code) { events.add("render failed"); }
    @Override public void onRenderSuccess(View view, float width, float height) {
        rendered = view;
        events.add("render " + width + "x" + height);
    }

    /**
     * The dislike dialog's onShow is recorded as "dislike", not as "show", to keep it apart from
     * ad shows.
     */
    @Override public void onShow() { events.add("dislike"); }
    @Override public void onSelected(int position, String value) { events.add("selected " + position + " " + value); }
    @Override public void onCancel() { events.add("cancel"); }
    @Override public void onRefuse() { events.add("refuse"); }
    @Override public void onAdShow() { events.add("show"); }
    @Override public void onAdVideoBarClick() { events.add("bar"); }
    @Override public void onAdClose() { events.add("close"); }
    @Override public void onVideoComplete() { events.add("complete"); }
    @Override public void onVideoError() { events.add("video error"); }
    @Override public void onRewardVerify(boolean verify, int amount, String name) { events.add("reward " + verify + " " + amount + " " + name); }
    @Override public void onSkippedVideo() { events.add("skip"); }
    @Override public void onAdClicked(View view, LGNativeAd ad) { events.add("click " + ad.getTitle()); }
    @Override public void onAdCreativeClick(View view, LGNativeAd ad) { events.add("creative " + ad.getTitle()); }
    @Override public void onAdShow(LGNativeAd ad) { events.add("show " + ad.getTitle()); }
    @Override public void onIdle() { events.add("idle"); }
    /**
     * Progress is given in quarters by integer division: total 100 and curr 30 give 120 / 100 = 1,
     * "active 1/4"; a total of 0 throws ArithmeticException.
     */
    @Override public void onDownloadActive(long total, long curr, String file, String app) { events.add("active " + curr * 4 / total + "/4"); }
    @Override public void onDownloadPaused(long total, long curr, String file, String app) { events.add("paused " + curr * 4 / total + "/4"); }
    @Override public void onDownloadFailed(long total, long curr, String file, String app) { events.add("failed"); }
    @Override public void onDownloadFinished(long total, String file, String app) { events.add("finished " + app); }
    @Override public void onInstalled(String file, String app) { events.add("installed " + app); }
}
