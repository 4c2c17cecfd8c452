package com.ss.union.game.sdk.core.ad.type;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.ss.union.game.sdk.core.ad.callback.LGAppDownloadCallback;

/**
 * What every ad handed to the game offers: how it reacts to a click, and the download of its app.
 */
public interface LGBaseAd {

    enum InteractionType {
        UNKNOWN, BROWSER, LANDING_PAGE, DOWNLOAD, DIAL;

        /**
         * Maps the ad SDK's interaction code; an unknown code gives UNKNOWN.
         */
        public static InteractionType getType(int ttInteractionType) {
            switch (ttInteractionType) {
                case TTAdConstant.INTERACTION_TYPE_BROWSER:
                    return BROWSER;
                case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE:
                    return LANDING_PAGE;
                case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                    return DOWNLOAD;
                case TTAdConstant.INTERACTION_TYPE_DIAL:
                    return DIAL;
                default:
                    return UNKNOWN;
            }
        }
    }

    InteractionType getInteractionType();

    void setDownloadCallback(LGAppDownloadCallback callback);
}
