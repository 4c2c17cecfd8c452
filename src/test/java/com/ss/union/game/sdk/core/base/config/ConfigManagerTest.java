/*
 * Tests ConfigManager's static views of host resources, the applied game option and device
 * anti-addiction state. App config values are read from resources, and a missing one gives its
 * default. A GameSDKOption parsed with fromJson is applied with updateGameOption and read back
 * section by section; an option with no sections leaves earlier values in place. Device remaining
 * time is zeroed by triggerAnti for the stored server day, and comes back when info for the next
 * day is applied.
 */
package com.ss.union.game.sdk.core.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;
import com.ss.union.game.sdk.core.base.config.bean.GameSDKOption;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @BeforeClass
    public static void startServer() {
        SdkTest.server();
    }

    @Test
    public void resourcesAreReadAndAMissingOneKeepsTheDefault() {
        // Channel and debug flag both come from the host's resources.
        assertEquals("local", ConfigManager.AppConfig.appChannel());
        assertTrue(ConfigManager.AppConfig.isDebug());
        // lg_logger_prefix is not set by the host
        assertEquals("LG_LOGGER", ConfigManager.AppConfig.loggerPrefix());
    }

    @Test
    public void gameOptionIsAppliedAndReadBack() throws Exception {
        // The sections sit under "data"; the account anti-addiction section is left out so its
        // default can be checked.
        GameSDKOption option = GameSDKOption.fromJson(new JSONObject("{\"data\":{"
                + "\"vapp\":{\"float_ball_can_show\":true,\"float_ball_icon\":\"icon.png\"},"
                + "\"age_tip\":{\"age_tips\":\"12+\"},"
                + "\"anti_addiction\":{\"device\":{\"real_name_window_can_close\":false,"
                + "\"default_anti_addiction_for_unreal_name\":\"GUEST\"}}}}"));
        ConfigManager.GameOption.updateGameOption(option);
        assertTrue(ConfigManager.GameOption.VApp.floatBallCanShow());
        assertEquals("icon.png", ConfigManager.GameOption.VApp.floatBallIcon());
        assertEquals("12+", ConfigManager.GameOption.AgeTip.ageTipsContent());
        assertFalse(ConfigManager.GameOption.AntiAddiction.Device.isRealNameWindowCanClose());
        assertTrue(ConfigManager.GameOption.AntiAddiction.Device.defaultAntiAddictionForUnRealNamIsGuest());
        // Account was absent from the JSON yet reads true, so true is the value used when that
        // section is missing.
        assertTrue(ConfigManager.GameOption.AntiAddiction.Account.isRealNameWindowCanClose());

        // An answer without sections still gives an option, and changes nothing.
        GameSDKOption empty = GameSDKOption.fromJson(new JSONObject("{\"code\":0}"));
        // fromJson still builds an antiAddiction object when no section is present, while
        // upgradeInfo stays null.
        assertNotNull(empty.antiAddiction);
        assertNull(empty.upgradeInfo);
        ConfigManager.GameOption.updateGameOption(empty);
        // Still the "12+" from the previous apply, so an empty option overwrites nothing.
        assertEquals("12+", ConfigManager.GameOption.AgeTip.ageTipsContent());
    }

    @Test
    public void triggerAntiMarksTheServerDayOnly() {
        AntiAddictionInfo info = new AntiAddictionInfo();
        info.id = "device-1";
        info.remainingTime = 600;
        // serverTime is in seconds, which is why the next-day step below is 24 * 3600.
        info.serverTime = System.currentTimeMillis() / 1000;
        ConfigManager.AntiAddiction.Device.update(info);
        assertEquals(600, ConfigManager.AntiAddiction.Device.remainTime());

        // triggerAnti drops remaining time to 0 but keeps the stored info, including its id.
        ConfigManager.AntiAddiction.Device.triggerAnti();
        assertEquals(0, ConfigManager.AntiAddiction.Device.remainTime());
        assertEquals("device-1", ConfigManager.AntiAddiction.Device.info().id);

        // One day on (86400 s) and updated again: the 600 from info reads back, so the zero held
        // only for the earlier server day.
        info.serverTime += 24 * 3600;
        ConfigManager.AntiAddiction.Device.update(info);
        assertEquals(600, ConfigManager.AntiAddiction.Device.remainTime());
    }
}
