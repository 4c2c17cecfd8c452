// Stand-in for the ad network-config (TNC) library's request record.
package com.bytedance.sdk.adtnc.sdk.bean;

public class TNCRequest {
    public final String url;

    public TNCRequest(String url) {
        this.url = url;
    }
}
