package com.ss.union.game.sdk.core.applog;

/**
 * Told once, when both the device id and the install id are known.
 */
public interface AppLogIdUpdateListener {
    void onIdChanged(String did, String iid);
}
