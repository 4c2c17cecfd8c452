/*
 * Declares the content a game needs to draw a native ad itself (texts, images, logo, app details,
 * filter words) and the calls that tie its views to the ad. After building its layout, the game
 * passes the container and its clickable views to a registerViewForInteraction overload. Clicks
 * and impressions then come back through AdInteractionCallback.
 */
package com.ss.union.game.sdk.core.ad.type;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.ss.union.game.sdk.core.ad.bean.LGFilterWord;
import com.ss.union.game.sdk.core.ad.bean.LGImage;
import com.ss.union.game.sdk.core.ad.views.LGAdDislike;

import java.util.List;
import java.util.Map;

/**
 * A self-rendered native ad: the game lays out its fields and registers its views for clicks.
 */
public interface LGNativeAd extends LGBaseAd {

    LGImage getVideoCoverImage();

    Bitmap getAdLogo();

    String getTitle();

    String getDescription();

    String getButtonText();

    int getAppScore();

    int getAppCommentNum();

    int getAppSize();

    String getSource();

    LGImage getIcon();

    List<LGImage> getImageList();

    int getImageMode();

    List<LGFilterWord> getFilterWords();

    /**
     * One overload builds a dislike dialog for an Activity and the other wraps a custom
     * TTDislikeDialogAbstract. Both return an LGAdDislike.
     */
    LGAdDislike getDislikeDialog(Activity activity);

    LGAdDislike getDislikeDialog(TTDislikeDialogAbstract dialog);

    IDownloadStatusController getDownloadStatusController();

    /**
     * The overloads differ in the views they take: a single click view, or separate lists of click
     * and creative views, optionally with a close view.
     */
    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionCallback callback);

    void registerViewForInteraction(ViewGroup container, List<View> clickViewList, List<View> creativeViewList, AdInteractionCallback callback);

    void registerViewForInteraction(ViewGroup container, List<View> clickViewList, List<View> creativeViewList, View closeView, AdInteractionCallback callback);

    void setActivityForDownloadApp(Activity activity);

    View getAdView();

    Map<String, Object> getMediaExtraInfo();

    /**
     * Lets the game act on the download of a download ad's app: change its status or cancel it.
     */
    interface IDownloadStatusController {
        void changeDownloadStatus();

        void cancelDownload();
    }

    /**
     * Each event passes the ad, and the click events also pass the view that was touched.
     */
    interface AdInteractionCallback {
        void onAdClicked(View view, LGNativeAd ad);

        void onAdCreativeClick(View view, LGNativeAd ad);

        void onAdShow(LGNativeAd ad);
    }
}
