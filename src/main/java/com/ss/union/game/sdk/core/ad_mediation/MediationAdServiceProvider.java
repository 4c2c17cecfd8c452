/*
 * Hands the game the mediation ad service: whatever MediationAdService.getInstance() returns,
 * typed as LGMediationAdService.
 */
package com.ss.union.game.sdk.core.ad_mediation;

import com.ss.union.game.sdk.core.ad.adapter.MediationAdService;

public class MediationAdServiceProvider {

    public static LGMediationAdService getInstance() {
        return MediationAdService.getInstance();
    }
}
