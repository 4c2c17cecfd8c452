package com.ss.union.game.sdk.core.splashEffect.callback;

/**
 * Told when the brand splash has finished.
 */
public interface LGSplashBrandEffectListener {
    void onFinish();
}
