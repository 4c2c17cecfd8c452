package com.ss.union.game.sdk.core.realName.event;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;

/**
 * Events of the real-name and anti-addiction windows.
 */
public class RealNameLogEvent {

    /**
     * A real-name or anti-addiction window was shown; window names which one.
     */
    public static void reportShow(String window) {
        PageStater.V1.onEvent("real_name_window_show", "window", window);
    }

    /**
     * Reports whether the real-name window may be closed: true also when the server never
     * configured it, since that is the stored default.
     */
    public static void onWindowCloseOrNotConfig() {
        PageStater.V1.onEvent("real_name_window_can_close", "can_close",
                String.valueOf(ConfigManager.GameOption.AntiAddiction.Device.isRealNameWindowCanClose()));
    }
}
