package com.ss.union.game.sdk.pay.callback;

/**
 * Result of a payment; code is a PayCode value (or -204 before init).
 */
public interface LGPayCallback {
    void onPayResult(int code, String msg);
}
