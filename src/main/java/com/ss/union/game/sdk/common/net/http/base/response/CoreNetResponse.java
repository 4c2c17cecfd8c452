package com.ss.union.game.sdk.common.net.http.base.response;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Result of one request. data is the parsed JSON body for api(), the body text for string(), the
 * open body for response(). error is set for a failed connection, a non-2xx status and (api)
 * a body that is not JSON.
 */
public class CoreNetResponse<T, R> {
    public T data;
    public Throwable error;
    public int httpCode;
    public String httpBody;
    /**
     * The server's time in seconds, from the answer's "X-Server-Time" header (seconds); without it
     * from the standard "Date" header; 0 when neither is there.
     */
    public long serverTimestampS;

    private Map<String, List<String>> headers;

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public boolean isSuccess() {
        return error == null && httpCode >= 200 && httpCode < 300;
    }

    /**
     * First value of the header, name matched without case; null when absent.
     */
    public String header(String name) {
        if (headers == null || name == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    /**
     * The "code" of a JSON body when it has one, else the HTTP status (0 when no answer came).
     */
    public int code() {
        if (data instanceof JSONObject && ((JSONObject) data).has("code")) {
            return ((JSONObject) data).optInt("code", httpCode);
        }
        return httpCode;
    }

    /**
     * The "message" of a JSON body when it has one, else the error's message, else "".
     */
    public String message() {
        if (data instanceof JSONObject && ((JSONObject) data).has("message")) {
            return ((JSONObject) data).optString("message");
        }
        if (error != null && error.getMessage() != null) {
            return error.getMessage();
        }
        return "";
    }
}
