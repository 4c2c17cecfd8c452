package com.ss.union.game.sdk.core.realName;

import com.ss.union.game.sdk.core.realName.callback.LGAntiAddictionGlobalCallback;

/**
 * Real-name manager handed to the game by LGSDKCore.getRealNameManager().
 */
public interface LGRealNameManager {

    /**
     * Registers the global anti-addiction callback. A later call replaces the earlier callback.
     */
    void setAntiAddictionGlobalCallback(LGAntiAddictionGlobalCallback callback);
}
