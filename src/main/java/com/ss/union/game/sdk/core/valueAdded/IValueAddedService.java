package com.ss.union.game.sdk.core.valueAdded;

/**
 * Type of the value-added (pay) service that an optional module provides.
 */
public interface IValueAddedService {
}
