// Stand-in for the ad SDK's self-rendered native ad (com.bytedance.sdk.openadsdk.TTNativeAd): the
// game lays out its fields and registers its views for clicks.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public interface TTNativeAd {
    TTImage getVideoCoverImage();

    Bitmap getAdLogo();

    String getTitle();

    String getDescription();

    String getButtonText();

    int getAppScore();

    int getAppCommentNum();

    int getAppSize();

    String getSource();

    TTImage getIcon();

    List<TTImage> getImageList();

    int getInteractionType();

    int getImageMode();

    DislikeInfo getDislikeInfo();

    TTAdDislike getDislikeDialog(Activity activity);

    TTAdDislike getDislikeDialog(TTDislikeDialogAbstract dialog);

    DownloadStatusController getDownloadStatusController();

    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, View closeView, AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void setActivityForDownloadApp(Activity activity);

    /** The ad's video view; null for an image ad. */
    View getAdView();

    Map<String, Object> getMediaExtraInfo();

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
