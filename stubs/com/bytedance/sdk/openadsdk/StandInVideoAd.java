// Part of the ad SDK stand-in (com.bytedance.sdk.openadsdk): reward and full-screen video ads. Shown,
// the ad fills a full-screen dialog over the activity: its title, a bar (tag "download_bar", unless
// hidden) that reports a bar click and starts a download ad's download, and a "skip" button; the
// "video" ends after VIDEO_MS, then a "close" button (tag "close") closes the ad. A reward video
// verifies the slot's reward when the video ends (not when skipped).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

abstract class StandInVideoAd extends StandInAd {
    static final long VIDEO_MS = 5000;
    private boolean showDownloadBar = true;

    StandInVideoAd(AdSlot slot) {
        super(slot, 0);
    }

    abstract void shown();

    abstract void barClicked();

    abstract void closed();

    abstract void completed();

    abstract void skipped();

    public void setShowDownLoadBar(boolean show) {
        showDownloadBar = show;
    }

    /** Returns false when there is no activity to show in. */
    boolean play(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView text = new TextView(activity);
        text.setText(title);
        root.addView(text);
        Button bar = button(root, "download_bar", isDownloadAd() ? "Download" : "View");
        bar.setVisibility(showDownloadBar ? View.VISIBLE : View.GONE);
        Button skip = button(root, "skip", "Skip");
        Button close = button(root, "close", "Close");
        close.setVisibility(View.GONE);

        Runnable end = () -> {
            completed();
            skip.setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);
        };
        bar.setOnClickListener(v -> {
            barClicked();
            click();
        });
        skip.setOnClickListener(v -> {
            main.removeCallbacks(end);
            skipped();
            skip.setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);
        });
        close.setOnClickListener(v -> {
            dialog.dismiss();
            closed();
        });
        dialog.setContentView(root);
        dialog.show();
        shown();
        main.postDelayed(end, VIDEO_MS);
        return true;
    }

    private static Button button(LinearLayout root, String tag, String label) {
        Button button = new Button(root.getContext());
        button.setTag(tag);
        button.setText(label);
        root.addView(button);
        return button;
    }

    static final class Reward extends StandInVideoAd implements TTRewardVideoAd {
        private RewardAdInteractionListener listener;

        Reward(AdSlot slot) {
            super(slot);
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            if (!play(activity) && listener != null) {
                listener.onVideoError();
            }
        }

        @Override
        public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String sceneCode) {
            showRewardVideoAd(activity);
        }

        @Override
        void shown() {
            if (listener != null) listener.onAdShow();
        }

        @Override
        void barClicked() {
            if (listener != null) listener.onAdVideoBarClick();
        }

        @Override
        void closed() {
            if (listener != null) listener.onAdClose();
        }

        @Override
        void completed() {
            if (listener != null) {
                listener.onVideoComplete();
                // This stub always reports the reward as verified, with the slot's amount and name
                // and error code 0. The SDK can report it as not verified.
                listener.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName(), 0, "");
            }
        }

        @Override
        void skipped() {
            if (listener != null) listener.onSkippedVideo();
        }
    }

    static final class FullScreen extends StandInVideoAd implements TTFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;

        FullScreen(AdSlot slot) {
            super(slot);
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            play(activity);
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String sceneCode) {
            play(activity);
        }

        @Override
        void shown() {
            if (listener != null) listener.onAdShow();
        }

        @Override
        void barClicked() {
            if (listener != null) listener.onAdVideoBarClick();
        }

        @Override
        void closed() {
            if (listener != null) listener.onAdClose();
        }

        @Override
        void completed() {
            if (listener != null) listener.onVideoComplete();
        }

        @Override
        void skipped() {
            if (listener != null) listener.onSkippedVideo();
        }
    }
}
