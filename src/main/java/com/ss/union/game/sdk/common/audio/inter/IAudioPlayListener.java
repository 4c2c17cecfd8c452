package com.ss.union.game.sdk.common.audio.inter;

/**
 * Events of one IAudioControl. Each ends the playback: after any of them the player is released.
 */
public interface IAudioPlayListener {
    void onStop();

    void onError(int errorCode, String errorMsg);

    void onPlayCompletion();
}
