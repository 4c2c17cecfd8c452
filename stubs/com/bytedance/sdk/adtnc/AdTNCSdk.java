// Stand-in for the ad network-config (TNC) library: it keeps the URL rules a run gives it (a prefix
// replaced by another; filterUrl returns the URL unchanged when no rule matches) and the request
// results reported to it, for a run to read.
package com.bytedance.sdk.adtnc;

import com.bytedance.sdk.adtnc.sdk.bean.TNCRequest;
import com.bytedance.sdk.adtnc.sdk.bean.TNCResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdTNCSdk {
    private static final AdTNCSdk instance = new AdTNCSdk();

    /** Each reported result: "response <code> <url>" or "error <url>". */
    private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    /** URL prefix -> its replacement, tried in the order given. */
    private final Map<String, String> urlRules = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    public static AdTNCSdk getInstance() {
        return instance;
    }

    /** From now on a URL that starts with fromPrefix is sent to toPrefix instead. */
    public void addUrlRule(String fromPrefix, String toPrefix) {
        urlRules.put(fromPrefix, toPrefix);
    }

    public String filterUrl(String appId, String url) {
        synchronized (urlRules) {
            for (Map.Entry<String, String> rule : urlRules.entrySet()) {
                if (url.startsWith(rule.getKey())) {
                    return rule.getValue() + url.substring(rule.getKey().length());
                }
            }
        }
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
