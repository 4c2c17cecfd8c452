// Stand-in for the shaded okhttp3 Response of the ad network library: status code and headers.
package com.bytedance.sdk.adnet.game.ok3.okhttp3;

public final class Response {
    private final int code;
    private final Headers headers;

    public Response(int code, Headers headers) {
        this.code = code;
        this.headers = headers;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int code() {
        return code;
    }

    public Headers headers() {
        return headers;
    }
}
