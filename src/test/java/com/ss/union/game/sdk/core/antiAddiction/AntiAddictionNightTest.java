/*
 * Checks the night curfew path: the server config forbids night play for minors, and the default
 * time zone is shifted so that the current time reads 23:00. Once init has run, the blocking
 * dialog shows the teenager message at once and the game gets no result until the player confirms;
 * then the 22-to-8 limit is reported with exitApp set.
 */
package com.ss.union.game.sdk.core.antiAddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** A minor who may not play at night starts at 23:00 server time: the curfew dialog at once. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionNightTest {

    @BeforeClass
    public static void routes() {
        SdkTest.server()
                .route(CoreUrls.URL_CONFIG, Pages.ok("{\"anti_addiction\":{\"device\":{\"can_play_in_night_for_young\":false}}}"))
                .route(LGRealNameManagerImpl.URL_DEVICE_REAL_NAME_STATUS, Pages.ok("{\"is_real_name\":true,\"is_adult\":false}"))
                .route(CoreUrls.RealName.URL_GET_ANTI_ADDICTION_INFO, Pages.ok("{\"remaining_time\":120,\"is_in_minor_limit\":true}"));
    }

    @Test
    public void nightShowsCurfewDialog() {
        // the stand-in sends its real clock: in a zone where that is 23:00 it is night
        TimeZone.setDefault(new SimpleTimeZone((int) (23 * 3600000L - System.currentTimeMillis() % 86400000L), "night"));
        List<LGAntiAddictionGlobalResult> results = new ArrayList<>();
        LGSDKCore.getRealNameManager().setAntiAddictionGlobalCallback(results::add);
        Fragment page = Pages.await(Pages.start(), AntiAddictionFragment.class);
        assertEquals(ResourceUtils.getString("lg_tt_ss_anti_addi_real_name_teenager"), Pages.text(page, "msg_tv"));
        assertTrue(results.isEmpty());

        Pages.view(page, "confirm_btn").performClick();
        // The confirm click delivers its result without any looper idling.
        assertEquals(LGAntiAddictionGlobalResult.ERRNO_TEENAGER_22_TO_8_POINT_LIMITED, results.get(0).errno);
        assertTrue(results.get(0).exitApp);
    }
}
