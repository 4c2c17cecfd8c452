// Stand-in for the ad network-config (TNC) library's response record.
package com.bytedance.sdk.adtnc.sdk.bean;

import java.util.Map;

public class TNCResponse {
    public final int code;
    public final Map<String, String> headers;

    public TNCResponse(int code, Map<String, String> headers) {
        this.code = code;
        this.headers = headers;
    }
}
