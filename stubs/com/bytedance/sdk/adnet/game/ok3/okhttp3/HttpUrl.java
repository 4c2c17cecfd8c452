// Stand-in for the shaded okhttp3 HttpUrl of the ad network library, backed by java.net.URL.
package com.bytedance.sdk.adnet.game.ok3.okhttp3;

import java.net.MalformedURLException;
import java.net.URL;

public final class HttpUrl {
    private final URL url;

    private HttpUrl(URL url) {
        this.url = url;
    }

    /**
     * Null when the text is not an http(s) URL.
     */
    public static HttpUrl parse(String link) {
        try {
            URL url = new URL(link);
            String scheme = url.getProtocol();
            return "http".equals(scheme) || "https".equals(scheme) ? new HttpUrl(url) : null;
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public URL url() {
        return url;
    }

    /**
     * A builder for link resolved against this URL; null when the link can't be resolved.
     */
    public Builder newBuilder(String link) {
        try {
            return new Builder(new URL(url, link));
        } catch (MalformedURLException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return url.toString();
    }

    public static final class Builder {
        private final URL url;

        Builder(URL url) {
            this.url = url;
        }

        public HttpUrl build() {
            return new HttpUrl(url);
        }
    }
}
