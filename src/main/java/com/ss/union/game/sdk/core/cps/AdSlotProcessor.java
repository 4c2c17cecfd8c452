package com.ss.union.game.sdk.core.cps;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.ss.union.game.sdk.core.ad_mediation.config.AdMediationConfig;

/**
 * Prepares the game's slot for the ad SDK: adds the app's ad data and keywords (lg_ad_data,
 * lg_ad_keywords) to it.
 */
public class AdSlotProcessor {
    private static final AdSlotProcessor INSTANCE = new AdSlotProcessor();

    public static AdSlotProcessor getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the same slot, completed; null gives null.
     */
    public AdSlot process(AdSlot slot) {
        if (slot == null) {
            return null;
        }
        slot.setUserData(AdMediationConfig.data());
        slot.setKeywords(AdMediationConfig.keywords());
        return slot;
    }
}
