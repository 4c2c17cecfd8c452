/*
 * Holds MediaType, a trimmed content-type string whose toString() text a POST passes on as its raw
 * body type.
 */
package com.ss.union.game.sdk.common.net.http.base.response;

/**
 * Content types of raw request bodies.
 */
public class CoreNetFileWrapper {

    public static final class MediaType {
        private final String type;

        private MediaType(String type) {
            this.type = type;
        }

        /**
         * Null for an empty type.
         */
        public static MediaType parse(String contentType) {
            // Example: "  text/plain " is kept as "text/plain", and a blank string gives null
            // instead of a type.
            return contentType == null || contentType.trim().isEmpty() ? null : new MediaType(contentType.trim());
        }

        @Override
        public String toString() {
            return type;
        }
    }
}
