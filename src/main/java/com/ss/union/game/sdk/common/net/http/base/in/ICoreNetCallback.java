package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

/**
 * Answer of an async request, called on the main thread. Both methods do nothing here, so a
 * caller overrides only what it needs (and may call super).
 */
public class ICoreNetCallback<T, R> {

    public void onNetSuccess(ICoreNetRequest<T, R> request, CoreNetResponse<T, R> response) {
    }

    public void onNetError(ICoreNetRequest<T, R> request, CoreNetResponse<T, R> response) {
    }
}
