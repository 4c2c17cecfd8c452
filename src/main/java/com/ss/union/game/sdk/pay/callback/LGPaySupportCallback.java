/*
 * Receives the server's code and message from OrderApi.queryPaySupport.
 */
package com.ss.union.game.sdk.pay.callback;

public interface LGPaySupportCallback {
    void onResponse(int code, String msg);
}
