package com.ss.union.game.sdk.core.ad.callback;

/**
 * Told when the player chooses to exit from the "install the downloaded app?" dialog.
 */
public interface LGExitInstallCallback {
    void onExitInstall();
}
