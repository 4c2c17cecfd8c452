/*
 * Keeps one SPUtils per preferences file name in a static map, each wrapping a private
 * SharedPreferences of the global context. Writes take a fresh editor and apply() asynchronously.
 * Reads come from the in-memory preferences, so a value just put is seen by the next get.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences of the SDK, one instance per file name. Each put type has its own overload,
 * so an int is stored as an int and reads back with getInt.
 */
public class SPUtils {
    /**
     * The file that getInstance() uses when no name is given.
     */
    private static final String DEFAULT_NAME = "lg_sdk_prefs";
    /**
     * Guarded by the synchronized getInstance(String). Asking again with the same name returns the
     * same object.
     */
    private static final Map<String, SPUtils> instances = new HashMap<>();

    private final SharedPreferences prefs;

    private SPUtils(String name) {
        prefs = GlobalApplicationUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    /**
     * Synchronized so that two threads asking for a new name build only one instance.
     */
    public static synchronized SPUtils getInstance(String name) {
        SPUtils sp = instances.get(name);
        if (sp == null) {
            sp = new SPUtils(name);
            instances.put(name, sp);
        }
        return sp;
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException from
     * SharedPreferences.
     */
    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    /**
     * A missing key gives an empty string, not null.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    /**
     * With commit true the clear is written synchronously and the caller waits for it. With false
     * it is queued with apply.
     */
    public void clear(boolean commit) {
        if (commit) {
            prefs.edit().clear().commit();
        } else {
            prefs.edit().clear().apply();
        }
    }
}
