// Stand-in for the device-identifier library's loader: it keeps the context it is started
// with; nothing reads it back.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    private static Context context;

    public static void InitEntry(Context ctx) {
        context = ctx;
    }
}
