package com.ss.union.game.sdk.core.realName.callback;

import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;

/**
 * The game's global anti-addiction callback. It receives every limit and warning on the main
 * thread; when result.exitApp is true the game must quit.
 */
public interface LGAntiAddictionGlobalCallback {

    void onTriggerAntiAddiction(LGAntiAddictionGlobalResult result);
}
