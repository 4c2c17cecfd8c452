package com.ss.union.game.sdk.core.base.callback;

/**
 * Result of an asynchronous SDK call: either the data or an error code with its message.
 */
public interface ResultCallback<T> {

    void onSuccess(T data);

    void onFailure(int code, String message);
}
