/*
 * Declares one event callback that takes a code, a key, a value and extra JSON.
 */
package com.ss.android.download.api.config;

import org.json.JSONObject;

public abstract interface EventCallback
{
    public abstract void onEvent(int code, String key, String value, JSONObject extra);
}
