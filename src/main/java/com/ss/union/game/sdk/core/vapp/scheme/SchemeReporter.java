/*
 * Sends the lg_vapp_scheme_fail event through PageStater with the failure reason.
 */
package com.ss.union.game.sdk.core.vapp.scheme;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a vapp scheme launch that failed.
 */
public class SchemeReporter {

    /**
     * The reason is the event's only parameter.
     */
    public static void report(String reason) {
        Map<String, String> params = new HashMap<>();
        params.put("reason", reason);
        PageStater.onEvent("lg_vapp_scheme_fail", params);
    }
}
