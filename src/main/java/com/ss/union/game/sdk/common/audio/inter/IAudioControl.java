package com.ss.union.game.sdk.common.audio.inter;

/**
 * One playback: configure, then play an asset or a URL once; stop() ends it.
 */
public interface IAudioControl {
    IAudioControl setLooping(boolean looping);

    IAudioControl registerPlayListener(IAudioPlayListener listener);

    /**
     * true from play until stop, error or completion (also while still preparing).
     */
    boolean isPlaying();

    void playAsset(String assetName);

    void play(String url);

    /**
     * The URL or asset name given to play; "" before that.
     */
    String getPlayUrl();

    /**
     * Can be called repeatedly; onStop fires once, synchronously, only if playback was running.
     */
    void stop();
}
