package com.ss.union.game.sdk.core.debug;

/**
 * Debug tools for game developers.
 */
public interface IDebugService {
    /**
     * Shows the SDK version page; does nothing before SDK init succeeds.
     */
    void showSdkVersion();

    String getSdkVersion();

    /**
     * Plays the test background music in a loop; a call while it plays is ignored.
     */
    void playBackgroundMusic();

    void stopBackgroundMusic();
}
