/*
 * Request engine for the GET and POST subclasses; R is the concrete subclass so setters can chain.
 * open builds the url from common params and urlParams, passes it through CoreNetClient's
 * interceptors via Chain, whose last link calls connect for the HttpURLConnection exchange, and
 * copies status, headers and server time into a CoreNetResponse. string, api, executeStream and
 * executeDownload then read the body in different forms. string, api and executeDownload end the
 * Exchange themselves, which reports finished to CoreNetClient and disconnects; executeStream
 * passes that ending to CoreHttpResponse as a runnable.
 */
package com.ss.union.game.sdk.common.net;

import android.text.TextUtils;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.Headers;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.HttpUrl;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Interceptor;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Request;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the GET and POST requests share: building the url, the interceptor chain, the
 * HttpURLConnection exchange and the forms of the answer (sync string/stream/file, async JSON).
 */
public abstract class ACoreRequest<R extends ACoreRequest<R>> implements ICoreNetRequest<JSONObject, R> {
    /**
     * Used in connect for both the connect and the read timeout, 15 seconds each.
     */
    private static final int TIMEOUT_MS = 15000;

    private final String method;
    private final String url;
    /**
     * Insertion-ordered, so params appear in the url or body in the order they were added.
     */
    protected final Map<String, String> urlParams = new LinkedHashMap<>();
    protected final Map<String, String> formParams = new LinkedHashMap<>();
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected String tag;
    /**
     * When set, a POST sends these bytes and formParams are not sent.
     */
    protected byte[] rawBody;
    protected String rawBodyType;
    /**
     * Both checked per request: the params in open, the headers in connect.
     */
    private boolean commonParamEnabled = true;
    private boolean commonHeaderEnabled = true;

    protected ACoreRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R enableCommonParam(boolean enable) {
        commonParamEnabled = enable;
        return self();
    }

    public R enableCommonHeader(boolean enable) {
        commonHeaderEnabled = enable;
        return self();
    }

    /**
     * Sync, on the caller's thread: data and httpBody are the body text.
     */
    public CoreNetResponse<String, R> string() {
        CoreNetResponse<String, R> response = new CoreNetResponse<>();
        Exchange exchange = null;
        try {
            exchange = open(response);
            // A non-2xx status leaves the error set by open and the body is still read, so a 404
            // returns both the error and the error page text.
            response.httpBody = readAll(exchange.body());
            response.data = response.httpBody;
        } catch (Throwable e) {
            response.error = e;
        } finally {
            if (exchange != null) {
                exchange.end();
            }
        }
        return response;
    }

    /**
     * Async: runs on the client's executor; the body is parsed into a JSONObject (data) and the
     * callback is called on the main thread: onNetSuccess for a 2xx JSON answer, else onNetError.
     */
    public void api(final ICoreNetCallback<JSONObject, R> callback) {
        CoreNetClient.executor.execute(new Runnable() {
            @Override
            public void run() {
                final CoreNetResponse<JSONObject, R> response = new CoreNetResponse<>();
                Exchange exchange = null;
                try {
                    exchange = open(response);
                    response.httpBody = readAll(exchange.body());
                    // Parsing fails for a non-JSON body; for a 500 with an HTML page the check
                    // below keeps "HTTP 500" as the error instead of the parse error.
                    response.data = new JSONObject(response.httpBody);
                } catch (Throwable e) {
                    if (response.error == null) {
                        response.error = e;
                    }
                } finally {
                    if (exchange != null) {
                        exchange.end();
                    }
                }
                // Posted after the exchange has ended, so the callback gets a fully read body and
                // a closed connection.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            callback.onNetSuccess(ACoreRequest.this, response);
                        } else {
                            callback.onNetError(ACoreRequest.this, response);
                        }
                    }
                });
            }
        });
    }

    protected CoreNetResponse<CoreHttpResponse, R> executeStream() {
        CoreNetResponse<CoreHttpResponse, R> response = new CoreNetResponse<>();
        try {
            final Exchange exchange = open(response);
            // The exchange stays open for the caller to read; ending it is passed along as a
            // runnable. When open itself fails, it has already ended the exchange.
            response.data = new CoreHttpResponse(exchange.connection, exchange.body(), new Runnable() {
                @Override
                public void run() {
                    exchange.end();
                }
            });
        } catch (Throwable e) {
            response.error = e;
        }
        return response;
    }

    protected CoreNetResponse<File, R> executeDownload(File file) {
        CoreNetResponse<File, R> response = new CoreNetResponse<>();
        Exchange exchange = null;
        try {
            exchange = open(response);
            // A non-2xx answer is not written, so an error page is never saved as the file.
            if (response.error == null) {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // Both streams are closed even when the copy fails halfway.
                try (InputStream in = exchange.body(); OutputStream out = new FileOutputStream(file)) {
                    copy(in, out);
                }
                response.data = file;
            }
        } catch (Throwable e) {
            response.error = e;
        } finally {
            if (exchange != null) {
                exchange.end();
            }
        }
        if (!response.isSuccess()) {
            // Any failure, such as a read timeout halfway, deletes the partial file; a failure
            // after the HTTP error deletes whatever was at that path.
            file.delete();
        }
        return response;
    }

    /**
     * Sends the request through the interceptors and fills status, headers and server time. A
     * non-2xx status sets error (the body stays readable).
     */
    private Exchange open(CoreNetResponse<?, R> response) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (commonParamEnabled) {
            // Common params go in first; a urlParams key equal to a common one replaces its value
            // but keeps the common key's position.
            query.putAll(CoreNetClient.commonParams());
        }
        query.putAll(urlParams);
        String fullUrl = CoreNetClient.resolve(url);
        String encodedQuery = encode(query);
        if (!encodedQuery.isEmpty()) {
            fullUrl += (fullUrl.contains("?") ? "&" : "?") + encodedQuery;
        }
        HttpUrl httpUrl = HttpUrl.parse(fullUrl);
        if (httpUrl == null) {
            // HttpUrl.parse returns null for anything that is not an http or https url.
            throw new IOException("bad url: " + fullUrl);
        }
        Exchange exchange = new Exchange();
        Request request = new Request.Builder().url(httpUrl).build();
        try {
            // Interceptors may pass on a different request; connect opens whichever one reaches
            // the end of the chain.
            new Chain(exchange, request, 0).proceed(request);
            // An interceptor that returns without calling proceed leaves no connection, and that
            // counts as not sent.
            if (exchange.connection == null) {
                throw new IOException("request not sent");
            }
        } catch (IOException | RuntimeException e) {
            // Ended here because callers only end exchanges that open returned.
            exchange.end();
            throw e;
        }

        HttpURLConnection connection = exchange.connection;
        response.httpCode = exchange.code;
        response.setHeaders(connection.getHeaderFields());
        // Read after setHeaders, since serverTime looks the header up through the response.
        response.serverTimestampS = serverTime(response, connection);
        // A 304 or 404 sets the error but the exchange is still returned, so callers can read the
        // body.
        if (exchange.code < 200 || exchange.code >= 300) {
            response.error = new IOException("HTTP " + exchange.code);
        }
        return exchange;
    }

    private static long serverTime(CoreNetResponse<?, ?> response, HttpURLConnection connection) {
        // A numeric X-Server-Time in seconds wins; one that does not parse falls through to the
        // Date header.
        String seconds = response.header("X-Server-Time");
        if (!TextUtils.isEmpty(seconds)) {
            try {
                return Long.parseLong(seconds.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        // Date is in milliseconds, so it is divided to seconds; without a usable Date the result
        // is 0.
        return connection.getHeaderFieldDate("Date", 0) / 1000;
    }

    /**
     * The last step of the chain: the exchange over HttpURLConnection.
     */
    private HttpURLConnection connect(Request request, Exchange exchange) throws IOException {
        // Opens the url of the request handed down the chain, which may differ from the one open
        // built.
        HttpURLConnection connection = (HttpURLConnection) request.url().url().openConnection();
        // Stored before anything can throw, so end can still disconnect when a later step fails.
        exchange.connection = connection;
        // Paired with CoreNetClient.finished in Exchange.end.
        CoreNetClient.started(tag, connection);
        connection.setRequestMethod(method);
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (commonHeaderEnabled) {
            for (Map.Entry<String, String> header : CoreNetClient.commonHeaders.entrySet()) {
                // Common headers are set first, so a per-request header with the same name
                // replaces the common value.
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if ("POST".equals(method)) {
            byte[] body;
            String type;
            if (rawBody != null) {
                body = rawBody;
                type = rawBodyType == null ? "application/octet-stream" : rawBodyType;
            } else {
                // Form fields use the same encoding as the query: {a: "x y"} becomes "a=x+y".
                body = encode(formParams).getBytes("UTF-8");
                type = "application/x-www-form-urlencoded; charset=UTF-8";
            }
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            // Sends a Content-Length of the body size instead of chunking; writing more or fewer
            // bytes than that fails.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        // Blocks until the status line arrives, bounded by the read timeout; a 4xx or 5xx returns
        // its code here rather than throwing.
        exchange.code = connection.getResponseCode();
        return connection;
    }

    /**
     * Params as "k=v&k2=v2", UTF-8 url-encoded. A param without a name can't be sent and is left
     * out; a null value is sent empty.
     */
    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // {"": "1", "a": null} encodes to "a=".
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        // Decoded as UTF-8 whatever charset the response declares.
        return out.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private final class Exchange {
        HttpURLConnection connection;
        int code;

        /**
         * The body, or the error body of a failed status (null when there is none).
         */
        InputStream body() throws IOException {
            // getInputStream throws for codes of 400 and up, so the error stream is used there;
            // 3xx codes still read the normal stream.
            return code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        }

        void end() {
            // Reported even when no connection was opened, matching a chain that failed before
            // connect.
            CoreNetClient.finished(tag, connection);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private final class Chain implements Interceptor.Chain {
        private final Exchange exchange;
        private final Request request;
        private final int index;

        Chain(Exchange exchange, Request request, int index) {
            this.exchange = exchange;
            this.request = request;
            this.index = index;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) throws IOException {
            // Fetched on each step, so every step reads the current list of interceptors.
            List<Interceptor> interceptors = CoreNetClient.interceptors();
            if (index < interceptors.size()) {
                // Each interceptor gets a chain one step further; calling proceed on it runs the
                // next interceptor or, past the last one, the connection.
                return interceptors.get(index).intercept(new Chain(exchange, request, index + 1));
            }
            HttpURLConnection connection = connect(request, exchange);
            // This Response carries only status and headers; the body is read later through the
            // Exchange.
            return new Response(exchange.code, Headers.of(connection.getHeaderFields()));
        }
    }
}
