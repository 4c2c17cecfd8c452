/*
 * Sends each outgoing OkHttp call through the AdTNCSdk URL filter for one app id, then reports how
 * the call ended back to that SDK. intercept first gets a possibly rewritten request from
 * rewriteRequest and passes it down the chain. It then calls reportResponse for a successful
 * status, or reportError for any other status or thrown failure. Both reports name the rewritten
 * URL, not the one the caller built.
 */
package com.ss.union.game.sdk.common.net.tnc;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.Headers;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.HttpUrl;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Interceptor;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Request;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;
import com.bytedance.sdk.adtnc.AdTNCSdk;
import com.bytedance.sdk.adtnc.sdk.bean.TNCRequest;
import com.bytedance.sdk.adtnc.sdk.bean.TNCResponse;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Ok3TNCInterceptor implements Interceptor {
    private String appId;

    public Ok3TNCInterceptor(String appId) {
        this.appId = appId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = rewriteRequest(chain);
        try {
            Response response = chain.proceed(request);
            if (response.isSuccessful()) {
                reportResponse(request, response);
            } else {
                // A non-2xx status carries no exception, so an IOException without a message is
                // reported for it; the response itself still goes back to the caller.
                reportError(request, new IOException());
            }
            return response;
        } catch (Throwable e) {
            // A failure of any kind, checked or not, is reported first and then rethrown as it is,
            // so the caller sees the same exception.
            reportError(request, e);
            throw e;
        }
    }

    private Request rewriteRequest(Chain chain) {
        Request originalRequest = chain.request();
        HttpUrl oldHttpUrl = originalRequest.url();
        String oldUrl = oldHttpUrl.url().toString();
        String newUrl = AdTNCSdk.getInstance().filterUrl(appId, oldUrl);
        // The request is rebuilt and logged only when filterUrl returns a different string; an
        // equal string leaves the original request as it was.
        if (!oldUrl.equals(newUrl)) {
            LogUtils.log(" oldUrl = %s \n Replace \n new Url = %s", oldUrl, newUrl);
            HttpUrl httpUrl = oldHttpUrl.newBuilder(newUrl).build();
            originalRequest = originalRequest.newBuilder().url(httpUrl).build();
        }
        return originalRequest;
    }


    private void reportResponse(Request request, Response response) {
        TNCRequest req = new TNCRequest(request.url().toString());
        TNCResponse res = new TNCResponse(response.code(), headersToMap(response.headers()));
        AdTNCSdk.getInstance().onResponse(appId, req, res);
    }

    private void reportError(Request request, Throwable e) {
        TNCRequest req = new TNCRequest(request.url().toString());
        AdTNCSdk.getInstance().onError(appId, req, e);
    }

    private Map<String, String> headersToMap(Headers headers) {
        Map<String, String> headerMap = new HashMap<>();
        if (headers != null && headers.size() > 0) {
            for (int i = 0; i < headers.size(); i++) {
                // Each put overwrites an earlier entry, so a repeated header name keeps only its
                // last value; null or empty headers give an empty map.
                headerMap.put(headers.name(i), headers.value(i));
            }
        }
        return headerMap;
    }
}
