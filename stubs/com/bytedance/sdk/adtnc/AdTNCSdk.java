// Stand-in for the ad network-config (TNC) library: it has no URL rules here (filterUrl returns the
// URL unchanged) and keeps the request results reported to it, for a run to read.
package com.bytedance.sdk.adtnc;

import com.bytedance.sdk.adtnc.sdk.bean.TNCRequest;
import com.bytedance.sdk.adtnc.sdk.bean.TNCResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdTNCSdk {
    private static final AdTNCSdk instance = new AdTNCSdk();

    /** Each reported result: "response <code> <url>" or "error <url>". */
    private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    public static AdTNCSdk getInstance() {
        return instance;
    }

    public String filterUrl(String appId, String url) {
        return url;
    }

    public void onResponse(String appId, TNCRequest request, TNCResponse response) {
        reports.add("response " + response.code + " " + request.url);
    }

    public void onError(String appId, TNCRequest request, Throwable error) {
        reports.add("error " + request.url);
    }

    public List<String> getReports() {
        return new ArrayList<>(reports);
    }
}
