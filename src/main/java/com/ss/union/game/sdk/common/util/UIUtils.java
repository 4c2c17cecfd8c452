/*
 * Converts dp to pixels and reads the screen size from the display metrics of the global context.
 */
package com.ss.union.game.sdk.common.util;

import android.util.DisplayMetrics;

public class UIUtils {

    private static DisplayMetrics metrics() {
        return GlobalApplicationUtils.getContext().getResources().getDisplayMetrics();
    }

    public static int dip2Px(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
