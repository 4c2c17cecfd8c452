/*
 * Builds a POST request on the shared ACoreRequest base. Form params collect key by key, and int
 * and long values are stored as their decimal text.
 */
package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.ACoreRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetFileWrapper;

/**
 * POST request. The params go in a form-encoded body, unless upBytes gives a raw body.
 */
public class ACoreRequestPost extends ACoreRequest<ACoreRequestPost> {

    public ACoreRequestPost(String url) {
        super("POST", url);
    }

    public ACoreRequestPost param(String key, String value) {
        formParams.put(key, value);
        return this;
    }

    /**
     * For example, param("level", 7) stores "7", exactly as param("level", "7") would.
     */
    public ACoreRequestPost param(String key, int value) {
        return param(key, String.valueOf(value));
    }

    public ACoreRequestPost param(String key, long value) {
        return param(key, String.valueOf(value));
    }

    /**
     * Per the class rule, a raw body set here is sent instead of the form params. A null media
     * type leaves rawBodyType null.
     */
    public ACoreRequestPost upBytes(byte[] bytes, CoreNetFileWrapper.MediaType mediaType) {
        rawBody = bytes;
        rawBodyType = mediaType == null ? null : mediaType.toString();
        return this;
    }
}
