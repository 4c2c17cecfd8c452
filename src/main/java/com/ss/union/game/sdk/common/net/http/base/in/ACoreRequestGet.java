package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.ACoreRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import java.io.File;

/**
 * GET request; its params go in the query.
 */
public class ACoreRequestGet extends ACoreRequest<ACoreRequestGet> {

    public ACoreRequestGet(String url) {
        super("GET", url);
    }

    public ACoreRequestGet urlParam(String key, String value) {
        urlParams.put(key, value);
        return this;
    }

    public ACoreRequestGet header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public ACoreRequestGet tag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Sync, on the caller's thread. data is the open body: the caller reads and closes it.
     */
    public CoreNetResponse<CoreHttpResponse, ACoreRequestGet> response() {
        return executeStream();
    }

    /**
     * Sync, on the caller's thread: writes the body to the file. Success only with a 2xx answer
     * whose body was written completely; otherwise the file is removed.
     */
    public CoreNetResponse<File, ACoreRequestGet> download(File file) {
        return executeDownload(file);
    }
}
