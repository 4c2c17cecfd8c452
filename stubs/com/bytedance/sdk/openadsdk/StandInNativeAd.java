// Part of the ad SDK stand-in (com.bytedance.sdk.openadsdk): a self-rendered native image ad. Its
// fields come from the slot (image of the slot's image size, 690x388 when unset); the registered
// views report clicks (and start a download ad's download), the container its show, the close view
// hides the container.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class StandInNativeAd extends StandInAd implements TTNativeAd {
    private final String imageUrl;

    StandInNativeAd(AdSlot slot, int index) {
        super(slot, index);
        imageUrl = "standin://ad/" + slot.getCodeId() + "/" + (index + 1);
    }

    @Override
    public TTImage getVideoCoverImage() {
        return null;
    }

    @Override
    public Bitmap getAdLogo() {
        // This stub returns a blank 32x16 bitmap, where the SDK returns its ad-logo image.
        return Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return "Stand-in ad for " + slot.getCodeId();
    }

    @Override
    public String getButtonText() {
        return isDownloadAd() ? "Download" : "View";
    }

    @Override
    public int getAppScore() {
        return isDownloadAd() ? 4 : 0;
    }

    @Override
    public int getAppCommentNum() {
        return isDownloadAd() ? 100 : 0;
    }

    @Override
    public int getAppSize() {
        return isDownloadAd() ? APP_SIZE : 0;
    }

    @Override
    public String getSource() {
        return "stand-in";
    }

    @Override
    public TTImage getIcon() {
        return new TTImage(64, 64, imageUrl + "/icon");
    }

    @Override
    public List<TTImage> getImageList() {
        int width = slot.getImgAcceptedWidth() > 0 ? slot.getImgAcceptedWidth() : 690;
        int height = slot.getImgAcceptedHeight() > 0 ? slot.getImgAcceptedHeight() : 388;
        return Collections.singletonList(new TTImage(width, height, imageUrl + "/image"));
    }

    @Override
    public int getImageMode() {
        return TTAdConstant.IMAGE_MODE_LARGE_IMG;
    }

    @Override
    public DislikeInfo getDislikeInfo() {
        return StandInDislike::words;
    }

    @Override
    public TTAdDislike getDislikeDialog(Activity activity) {
        return new StandInDislike(activity, null);
    }

    @Override
    public TTAdDislike getDislikeDialog(TTDislikeDialogAbstract dialog) {
        return new StandInDislike(null, dialog);
    }

    @Override
    public DownloadStatusController getDownloadStatusController() {
        return isDownloadAd() ? this : null;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
        registerViewForInteraction(container, Collections.singletonList(clickView), new ArrayList<>(), null, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        registerViewForInteraction(container, clickViews, creativeViews, null, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, View closeView, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                listener.onAdClicked(v, this);
                click();
            });
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> {
                listener.onAdCreativeClick(v, this);
                click();
            });
        }
        if (closeView != null) {
            closeView.setOnClickListener(v -> container.setVisibility(View.GONE));
        }
        // This stub reports the show once, on the next main-thread turn after registering, whether
        // or not the container is on screen. The SDK reports it only when the container is
        // actually shown.
        main.post(() -> listener.onAdShow(this));
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
        // The stand-in downloads without asking, so it needs no activity.
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("code_id", slot.getCodeId());
        extra.put("user_data", slot.getUserData());
        extra.put("keywords", slot.getKeywords());
        return extra;
    }
}
