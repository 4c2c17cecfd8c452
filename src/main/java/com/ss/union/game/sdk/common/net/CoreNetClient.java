package com.ss.union.game.sdk.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.Interceptor;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.tnc.Ok3TNCInterceptor;
import com.ss.union.game.sdk.common.util.ResourceUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The SDK's HTTP client (HttpURLConnection). A relative url ("/gsdk/...") is resolved against the
 * server base address: system property lg.server.url, else string resource lg_server_url, else
 * DEFAULT_BASE_URL. Every request passes the installed interceptors (init installs the TNC one)
 * and carries the common params as query parameters unless it disables them.
 */
public class CoreNetClient {
    static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080";

    public static final CoreNetClient netClient = new CoreNetClient();

    static final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();
    private static final Map<String, String> commonParams = new LinkedHashMap<>();
    /** Sent with every request that keeps its common headers: the API answers JSON. */
    static final Map<String, String> commonHeaders = new HashMap<>();
    private static final Map<String, HttpURLConnection> running = new HashMap<>();

    static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "lg-net");
            thread.setDaemon(true);
            return thread;
        }
    });

    static {
        commonHeaders.put("Accept", "application/json");
    }

    public static void init(Context context, String aid) {
        interceptors.clear();
        interceptors.add(new Ok3TNCInterceptor(aid));
    }

    public static ACoreRequestPost post(String url) {
        return new ACoreRequestPost(url);
    }

    public static ACoreRequestGet get(String url) {
        return new ACoreRequestGet(url);
    }

    /**
     * A later value for the same key replaces the earlier one; null is sent as "".
     */
    public static void commonParam(String key, String value) {
        synchronized (commonParams) {
            commonParams.put(key, value == null ? "" : value);
        }
    }

    /**
     * Breaks off the running request with this tag.
     */
    public static void cancel(String tag) {
        HttpURLConnection connection;
        synchronized (running) {
            connection = running.remove(tag);
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * A plain GET for a file (no common params or headers); finish it with download(File).
     */
    public ACoreRequestGet download(String url) {
        return get(url).enableCommonParam(false).enableCommonHeader(false);
    }

    static Map<String, String> commonParams() {
        synchronized (commonParams) {
            return new LinkedHashMap<>(commonParams);
        }
    }

    static void started(String tag, HttpURLConnection connection) {
        if (tag != null) {
            synchronized (running) {
                running.put(tag, connection);
            }
        }
    }

    static void finished(String tag, HttpURLConnection connection) {
        if (tag != null) {
            synchronized (running) {
                if (running.get(tag) == connection) {
                    running.remove(tag);
                }
            }
        }
    }

    static String resolve(String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        String base = System.getProperty("lg.server.url");
        if (TextUtils.isEmpty(base)) {
            base = ResourceUtils.getString("lg_server_url", DEFAULT_BASE_URL);
        }
        if (TextUtils.isEmpty(base)) {
            base = DEFAULT_BASE_URL;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + (url == null ? "" : url);
    }

    static List<Interceptor> interceptors() {
        return new ArrayList<>(interceptors);
    }
}
