/*
 * Declares one check that answers whether installing a named item is allowed.
 */
package com.ss.android.download.api.config;

import android.content.Context;

public abstract interface InstallChecker
{
    public abstract boolean isInstallAllowed(Context context, String name);
}
