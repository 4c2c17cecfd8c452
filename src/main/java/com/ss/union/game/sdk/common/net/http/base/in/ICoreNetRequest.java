package com.ss.union.game.sdk.common.net.http.base.in;

/**
 * A request of the SDK's HTTP client, as handed back to its callback. T is the type of the
 * parsed answer, R the concrete request type.
 */
public interface ICoreNetRequest<T, R> {
}
