package com.ss.union.game.sdk.core.init.callback;

/**
 * Told once when SDK init has finished.
 */
public interface LGSdkInitCallback {
    void onInitSuccess();
}
