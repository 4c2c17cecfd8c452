package com.ss.union.game.sdk.core.base.config;

import static org.junit.Assert.assertEquals;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.base.config.bean.GameSDKOption;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Splash-ad experiment: off or A never load, B1 on a day's first chance, B2 every frequency-th, B3 always. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdExperimentTest {

    @BeforeClass
    public static void server() {
        SdkTest.server();
    }

    @Test
    public void groupsLoadOverADay() throws Exception {
        assertEquals("------", chances("B3", 0, 0));
        assertEquals("L-----", chances("B1", 1, 0));
        assertEquals("------", chances("A", 1, 0));
        assertEquals("L--L--", chances("B2", 1, 3));
        assertEquals("LLLLLL", chances("B3", 1, 0));
        assertEquals("------", chances("B1", 1, 0));
        // the last chance was yesterday: a new day starts its count again
        SPUtils.getInstance("lg_game_option").put("sp_key_splash_ad_config_load_last_time", System.currentTimeMillis() - 86400000L);
        assertEquals("L-----", chances("B1", 1, 0));
    }

    /** Applies the group and takes six chances: L = load, - = no load. */
    private static String chances(String group, int enable, int frequency) throws Exception {
        ConfigManager.GameOption.updateGameOption(GameSDKOption.fromJson(new JSONObject(
                "{\"splash_ad\":{\"group\":\"" + group + "\",\"enable\":" + enable + ",\"frequency\":" + frequency + "}}")));
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            s.append(ConfigManager.GameOption.SplashAdTest.isCanLoadAd() ? "L" : "-");
        }
        return s.toString();
    }
}
