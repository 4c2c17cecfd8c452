/*
 * Drives the minor's play-time countdown on the main looper: the server reports a real-named minor
 * with 31 minutes left, and after init the device config holds 31. Advancing the looper by 61
 * seconds and then twice by 15 minutes gives callbacks at 30 and 15 minutes and then the time-up
 * result. The blocking dialog follows; its back key changes nothing, and its confirm sends one
 * more result with exitApp set and closes the page.
 */
package com.ss.union.game.sdk.core.antiAddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A real-named minor with 31 minutes left: warnings at 30 and 15 minutes, then -5001 and the
 * blocking dialog, whose back key is swallowed and whose confirm tells the game to exit.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionMinorTest {

    @BeforeClass
    public static void routes() {
        SdkTest.server()
                .route(LGRealNameManagerImpl.URL_DEVICE_REAL_NAME_STATUS, Pages.ok("{\"is_real_name\":true,\"is_adult\":false}"))
                .route(CoreUrls.RealName.URL_GET_ANTI_ADDICTION_INFO, Pages.ok("{\"remaining_time\":31,\"is_in_minor_limit\":true}"));
    }

    @Test
    public void minorIsWarnedThenBlocked() {
        List<LGAntiAddictionGlobalResult> results = new ArrayList<>();
        LGSDKCore.getRealNameManager().setAntiAddictionGlobalCallback(results::add);
        Activity host = Pages.start();
        // Waits up to 10000 ms until the config holds the server's 31 minutes, so the countdown
        // below starts from a known value.
        SdkTest.idleUntil(() -> ConfigManager.AntiAddiction.Device.remainTime() == 31, 10000);

        // 61 seconds carries the clock past the first minute, after which exactly one pre-reminder
        // with canPlayTime 30 has been delivered.
        idle(Duration.ofSeconds(61));
        assertEquals(1, results.size());
        assertEquals(LGAntiAddictionGlobalResult.ERRNO_ANTI_PRE_REMINDER, results.get(0).errno);
        assertEquals(30, results.get(0).canPlayTime);
        idle(Duration.ofMinutes(15));
        assertEquals(15, results.get(1).canPlayTime);
        // No page is shown after the 15-minute warning, so the reminders reach the game only
        // through the callback.
        assertNull(Pages.top(host));
        idle(Duration.ofMinutes(15));
        assertEquals(LGAntiAddictionGlobalResult.ERRNO_TEENAGER_ONLINE_TIME_LIMITED, results.get(2).errno);
        // The time-up result does not ask the game to exit; only the result sent by the confirm
        // button does.
        assertFalse(results.get(2).exitApp);
        assertEquals(0, ConfigManager.AntiAddiction.Device.remainTime());

        // the check runs again and finds no time left: the blocking dialog
        Fragment page = Pages.await(host, AntiAddictionFragment.class);
        assertEquals(ResourceUtils.getString("lg_tt_ss_anti_addi_un_holiday"), Pages.text(page, "msg_tv"));
        Pages.back(page);
        assertSame(page, Pages.top(host));

        Pages.view(page, "confirm_btn").performClick();
        SdkTest.idle();
        // Four results in all: two reminders, the time-up result and the confirm's result.
        assertEquals(4, results.size());
        assertEquals(LGAntiAddictionGlobalResult.ERRNO_TEENAGER_ONLINE_TIME_LIMITED, results.get(3).errno);
        assertTrue(results.get(3).exitApp);
        assertNull(Pages.top(host));
    }

    /**
     * Advances the main looper's clock by d and runs every task that falls due within it.
     */
    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }
}
