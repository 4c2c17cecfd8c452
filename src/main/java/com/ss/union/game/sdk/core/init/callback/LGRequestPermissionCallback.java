package com.ss.union.game.sdk.core.init.callback;

import java.util.List;

/**
 * Result of a runtime permission request: the permissions granted and the ones denied.
 */
public interface LGRequestPermissionCallback {
    void onRequestPermissionResult(List<String> granted, List<String> denied);
}
