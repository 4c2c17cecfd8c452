/*
 * Receives the outcome of OrderApi.createOrder: an order, or a code and message.
 */
package com.ss.union.game.sdk.pay.callback;

import com.ss.union.game.sdk.pay.model.OrderResult;

public interface CreateOrderCallback {
    void onFailure(int code, String message);

    void onSuccess(OrderResult result);
}
