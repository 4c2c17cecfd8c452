package com.ss.union.game.sdk.core.ad_mediation;

import com.ss.union.game.sdk.core.ad.LGAdService;

/**
 * The mediation ad service.
 */
public interface LGMediationAdService extends LGAdService {
}
