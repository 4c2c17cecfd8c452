/*
 * Sends pay events through PageStater: an error with its code, or the start of an order.
 */
package com.ss.union.game.sdk.pay.report;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Pay analytics events.
 */
public class PayReporter {

    public static void reportError(int code) {
        Map<String, String> params = new HashMap<>();
        // The code goes as text because the event params are strings.
        params.put("code", String.valueOf(code));
        PageStater.onEvent("pay_error", params);
    }

    public static void reportOrderStart() {
        PageStater.onEvent("pay_order_start", new HashMap<String, String>());
    }
}
