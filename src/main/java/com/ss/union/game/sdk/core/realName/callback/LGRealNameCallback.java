package com.ss.union.game.sdk.core.realName.callback;

/**
 * Result of a real-name query or of the real-name page.
 */
public interface LGRealNameCallback {

    void onSuccess(boolean hasRealName, boolean isAdult);

    void onFail(int errNo, String errMsg);
}
