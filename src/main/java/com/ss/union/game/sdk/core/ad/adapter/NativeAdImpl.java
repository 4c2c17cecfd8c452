/*
 * Adapts an SDK TTNativeAd to the LGNativeAd interface. It forwards each call to the wrapped ad
 * and converts SDK types such as images, filter words, dislike dialogs and interaction types into
 * their LG counterparts. Caller listeners are wrapped before reaching the SDK. Interaction
 * callbacks go through the inner InteractionAdapter, which gives each event a fresh NativeAdImpl
 * around the ad the SDK reports. Download callbacks go through an anonymous TTAppDownloadListener
 * that relays every event unchanged. The only state is the wrapped ad, set once by the
 * constructor.
 */
package com.ss.union.game.sdk.core.ad.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ss.union.game.sdk.core.ad.bean.LGFilterWord;
import com.ss.union.game.sdk.core.ad.bean.LGImage;
import com.ss.union.game.sdk.core.ad.callback.LGAppDownloadCallback;
import com.ss.union.game.sdk.core.ad.type.LGBaseAd;
import com.ss.union.game.sdk.core.ad.type.LGNativeAd;
import com.ss.union.game.sdk.core.ad.views.LGAdDislike;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wraps a TTNativeAd. Every getter tolerates a null wrapped ad: strings come back "", numbers 0,
 * lists empty, the interaction type UNKNOWN and other objects null, except
 * getDownloadStatusController, which always returns a controller.
 */
public class NativeAdImpl implements LGNativeAd {

    /**
     * Never reassigned after construction and may be null; every public method checks for null
     * before using it.
     */
    private TTNativeAd nativeAd;

    /**
     * Package-private, so instances are made from within the adapter package; the argument is
     * stored as given, null included.
     */
    NativeAdImpl(TTNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }


    @Override
    public LGImage getVideoCoverImage() {
        if (nativeAd == null) {
            return null;
        }
        // The SDK image is passed to LGImage without a null check, so null comes back only when
        // the wrapped ad itself is null.
        return new LGImage(nativeAd.getVideoCoverImage());
    }

    @Override
    public Bitmap getAdLogo() {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.getAdLogo();
    }

    @Override
    public String getTitle() {
        if (nativeAd == null) {
            return "";
        }
        // Strings pass through as the SDK returns them; the "" default covers only a missing
        // wrapped ad, not a null title from the SDK.
        return nativeAd.getTitle();
    }

    @Override
    public String getDescription() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getDescription();
    }

    @Override
    public String getButtonText() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getButtonText();
    }

    @Override
    public int getAppScore() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getAppScore();
    }

    @Override
    public int getAppCommentNum() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getAppCommentNum();
    }

    @Override
    public int getAppSize() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getAppSize();
    }

    @Override
    public String getSource() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getSource();
    }

    @Override
    public LGImage getIcon() {
        if (nativeAd == null) {
            return null;
        }
        // As with the cover image, a non-null ad yields a new LGImage whatever the SDK returns for
        // the icon.
        return new LGImage(nativeAd.getIcon());
    }

    @Override
    public List<LGImage> getImageList() {
        // Built first so each return hands back a new mutable list, empty rather than null when
        // nothing is available.
        List<LGImage> list = new ArrayList<>();
        if (nativeAd == null) {
            return list;
        }
        List<TTImage> ttImages = nativeAd.getImageList();
        // A null SDK list is treated like an empty one; three TTImages, for example, become three
        // LGImages in the same order.
        if (ttImages != null) {
            for (TTImage ttImage : ttImages) {
                list.add(new LGImage(ttImage));
            }
        }
        return list;
    }

    @Override
    public LGBaseAd.InteractionType getInteractionType() {
        if (nativeAd == null) {
            return LGBaseAd.InteractionType.UNKNOWN;
        }
        // getType turns the SDK's int constant into the enum; how an unrecognised int maps is
        // decided there.
        return LGBaseAd.InteractionType.getType(nativeAd.getInteractionType());
    }

    @Override
    public int getImageMode() {
        if (nativeAd == null) {
            return 0;
        }
        // Returned as the SDK's raw int code with no mapping, unlike getInteractionType.
        return nativeAd.getImageMode();
    }

    @Override
    public List<LGFilterWord> getFilterWords() {
        List<LGFilterWord> list = new ArrayList<>();
        if (nativeAd == null) {
            return list;
        }
        // Either the dislike info or its word list can be missing, and each case gives the empty
        // list.
        DislikeInfo dislikeInfo = nativeAd.getDislikeInfo();
        if (dislikeInfo == null) {
            return list;
        }
        List<FilterWord> filterWords = dislikeInfo.getFilterWords();
        if (filterWords != null) {
            for (FilterWord filterWord : filterWords) {
                list.add(new LGFilterWord(filterWord));
            }
        }
        return list;
    }

    @Override
    public LGAdDislike getDislikeDialog(Activity activity) {
        if (nativeAd == null) {
            return null;
        }
        // The SDK dialog is wrapped without a null check, so only a null wrapped ad yields null.
        return new LGAdDislike(nativeAd.getDislikeDialog(activity));
    }

    @Override
    public LGAdDislike getDislikeDialog(TTDislikeDialogAbstract dialog) {
        if (nativeAd == null) {
            return null;
        }
        // Same wrapping, for a caller-supplied custom dialog.
        return new LGAdDislike(nativeAd.getDislikeDialog(dialog));
    }

    @Override
    public IDownloadStatusController getDownloadStatusController() {
        // A new controller is built on each call and holds no SDK controller. Each method looks up
        // the ad's controller when it is invoked, so the result is usable even for a null ad.
        return new IDownloadStatusController() {
            @Override
            public void changeDownloadStatus() {
                // Does nothing when there is no ad or the ad reports no download controller.
                if (nativeAd != null && nativeAd.getDownloadStatusController() != null) {
                    nativeAd.getDownloadStatusController().changeDownloadStatus();
                }
            }

            @Override
            public void cancelDownload() {
                if (nativeAd != null && nativeAd.getDownloadStatusController() != null) {
                    nativeAd.getDownloadStatusController().cancelDownload();
                }
            }
        };
    }


    @Override
    public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionCallback callback) {
        if (nativeAd == null) {
            return;
        }
        // A new InteractionAdapter is made per registration; the callback is not checked here and
        // is called directly when the SDK reports an event.
        nativeAd.registerViewForInteraction(container,clickView,new InteractionAdapter(callback));
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViewList, List<View> creativeViewList, AdInteractionCallback callback) {
        if (nativeAd == null) {
            return;
        }
        // Same forwarding with separate click and creative view lists, passed to the SDK
        // unchanged.
        nativeAd.registerViewForInteraction(container,clickViewList,creativeViewList,new InteractionAdapter(callback));
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViewList, List<View> creativeViewList, View closeView, AdInteractionCallback callback) {
        if (nativeAd == null) {
            return;
        }
        // Adds a close view to the previous overload; all arguments go to the SDK as given.
        nativeAd.registerViewForInteraction(container,clickViewList,creativeViewList,closeView,new InteractionAdapter(callback));

    }

    @Override
    public void setDownloadCallback(LGAppDownloadCallback callback) {
        // Returning on a null callback leaves any listener set earlier in place instead of
        // clearing it.
        if (nativeAd == null || callback == null) {
            return;
        }
        // Each SDK download event is relayed one-to-one with the same arguments to the captured
        // callback.
        nativeAd.setDownloadListener(new TTAppDownloadListener() {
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
    public void setActivityForDownloadApp(Activity activity) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.setActivityForDownloadApp(activity);
    }

    @Override
    public View getAdView() {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.getAdView();
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        if (nativeAd == null) {
            return null;
        }
        // The map is returned as the SDK gives it; no copy is made here.
        return nativeAd.getMediaExtraInfo();
    }

    /**
     * Inner class bridging the SDK interaction listener to the caller's AdInteractionCallback.
     */
    private class InteractionAdapter implements TTNativeAd.AdInteractionListener {
        private AdInteractionCallback callback;

        public InteractionAdapter(AdInteractionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAdClicked(View view, TTNativeAd ttNativeAd) {
            // Each event wraps the reported ad in a new NativeAdImpl, so two events for the same
            // ad give two distinct objects, neither of them this instance.
            callback.onAdClicked(view, new NativeAdImpl(ttNativeAd));

        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
            callback.onAdCreativeClick(view, new NativeAdImpl(ttNativeAd));
        }

        @Override
        public void onAdShow(TTNativeAd ttNativeAd) {
            callback.onAdShow(new NativeAdImpl(ttNativeAd));
        }
    }
}
