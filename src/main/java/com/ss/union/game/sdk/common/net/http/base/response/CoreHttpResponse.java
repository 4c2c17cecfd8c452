/*
 * Pairs one open answer body with its connection, so whoever reads byteStream() releases both with
 * close(), which then runs the optional onClose hook.
 */
package com.ss.union.game.sdk.common.net.http.base.response;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The open body of an answer. close() ends the connection.
 */
public class CoreHttpResponse {
    private final HttpURLConnection connection;
    private final InputStream stream;
    private final Runnable onClose;

    public CoreHttpResponse(HttpURLConnection connection, InputStream stream, Runnable onClose) {
        this.connection = connection;
        this.stream = stream;
        this.onClose = onClose;
    }

    public InputStream byteStream() {
        return stream;
    }

    public void close() {
        // A failure while closing the stream is swallowed, so the connection is still disconnected
        // and onClose still runs.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
        }
        connection.disconnect();
        if (onClose != null) {
            onClose.run();
        }
    }
}
