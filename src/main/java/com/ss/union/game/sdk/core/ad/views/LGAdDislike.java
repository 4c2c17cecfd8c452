package com.ss.union.game.sdk.core.ad.views;

import com.bytedance.sdk.openadsdk.TTAdDislike;

/**
 * The dislike dialog of an ad. Without a dialog from the ad SDK (null) both calls do nothing.
 */
public class LGAdDislike {
    private final TTAdDislike adDislike;

    public LGAdDislike(TTAdDislike adDislike) {
        this.adDislike = adDislike;
    }

    public void showDislikeDialog() {
        if (adDislike != null) {
            adDislike.showDislikeDialog();
        }
    }

    public void setDislikeInteractionCallback(TTAdDislike.DislikeInteractionCallback callback) {
        if (adDislike != null) {
            adDislike.setDislikeInteractionCallback(callback);
        }
    }
}
