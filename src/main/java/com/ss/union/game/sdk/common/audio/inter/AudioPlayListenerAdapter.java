/*
 * No-op IAudioPlayListener so callers override only the events they need, such as onError alone.
 */
package com.ss.union.game.sdk.common.audio.inter;

/**
 * IAudioPlayListener with empty methods.
 */
public class AudioPlayListenerAdapter implements IAudioPlayListener {
    @Override
    public void onStop() {
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
    }

    @Override
    public void onPlayCompletion() {
    }
}
