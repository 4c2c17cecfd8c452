package com.ss.union.game.sdk.core.valueAdded;

/**
 * Holds the value-added service that ModuleLoader found; null when no such module is present.
 */
public class ValueAddedServiceProvider {

    private static volatile IValueAddedService instance;

    public static IValueAddedService getInstance() {
        return instance;
    }

    public static void setInstance(IValueAddedService service) {
        instance = service;
    }
}
