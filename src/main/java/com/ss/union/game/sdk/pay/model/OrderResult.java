package com.ss.union.game.sdk.pay.model;

/**
 * The order the server created: the page to pay it on and the order's id and token.
 */
public class OrderResult {
    public String payUrl;
    public String orderId;
    public String payToken;
}
