/*
 * Resolves resource names to ids with getIdentifier against the global context's package, then
 * reads typed values from its Resources. Every getter goes through id(), where 0 means not found
 * and selects the default.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks resources up by name in the app's package, so a host can set or override any of them.
 * A missing resource gives the default (or 0 for ids, "" for getString(name)).
 */
public class ResourceUtils {

    /**
     * Returns 0 when there is no context or no name. getIdentifier also returns 0 when nothing
     * matches, and the getters treat that 0 as missing.
     */
    private static int id(String name, String type) {
        Context context = GlobalApplicationUtils.getContext();
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Has no null check of its own. The getters reach it only after id() has returned a non-zero
     * id, which already needed a context.
     */
    private static Resources res() {
        return GlobalApplicationUtils.getContext().getResources();
    }

    public static String getString(String name) {
        return getString(name, "");
    }

    public static String getString(String name, String def) {
        int id = id(name, "string");
        return id == 0 ? def : res().getString(id);
    }

    public static boolean getBoolean(String name, boolean def) {
        int id = id(name, "bool");
        return id == 0 ? def : res().getBoolean(id);
    }

    public static int getInteger(String name, int def) {
        int id = id(name, "integer");
        return id == 0 ? def : res().getInteger(id);
    }

    public static String[] getStringArray(String name, String[] def) {
        int id = id(name, "array");
        return id == 0 ? def : res().getStringArray(id);
    }

    /**
     * The layout, view, drawable and style lookups return the raw id, so a caller gets 0 for a
     * missing name and must handle it.
     */
    public static int getLayoutIdByName(String name) {
        return id(name, "layout");
    }

    public static int getIdByName(String name) {
        return id(name, "id");
    }

    public static int getDrawableIdByName(String name) {
        return id(name, "drawable");
    }

    public static int getStyleIdByName(String name) {
        return id(name, "style");
    }
}
