// Stand-in for the shaded okhttp3 Request of the ad network library: a request reduced to its URL.
package com.bytedance.sdk.adnet.game.ok3.okhttp3;

public final class Request {
    private final HttpUrl url;

    Request(Builder builder) {
        this.url = builder.url;
    }

    public HttpUrl url() {
        return url;
    }

    public Builder newBuilder() {
        return new Builder().url(url);
    }

    public static class Builder {
        private HttpUrl url;

        public Builder url(HttpUrl url) {
            this.url = url;
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
