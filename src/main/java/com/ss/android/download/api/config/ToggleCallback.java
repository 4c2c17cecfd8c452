/*
 * Declares one callback that reports a new enabled or disabled state.
 */
package com.ss.android.download.api.config;

public abstract interface ToggleCallback
{
    public abstract void onStateChanged(boolean enabled);
}
