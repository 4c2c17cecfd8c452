package com.ss.union.game.sdk.core.upgrade.callback;

/**
 * Result of the upgrade prompt: the user upgraded (onComplete) or put it off (onCancel).
 */
public interface AppUpgradeListener {
    void onCancel();

    void onComplete();
}
