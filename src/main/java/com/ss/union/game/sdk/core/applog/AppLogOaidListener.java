package com.ss.union.game.sdk.core.applog;

/**
 * Told once, with the first non-empty oaid.
 */
public interface AppLogOaidListener {
    void onOaidLoaded(String oaid);
}
