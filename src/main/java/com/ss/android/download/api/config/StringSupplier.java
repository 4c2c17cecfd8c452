/*
 * Declares one supplier that returns the user-agent string.
 */
package com.ss.android.download.api.config;

public abstract interface StringSupplier
{
    public abstract String getUserAgent();
}
