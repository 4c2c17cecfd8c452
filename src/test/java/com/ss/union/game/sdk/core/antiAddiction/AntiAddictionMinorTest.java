package com.ss.union.game.sdk.core.antiAddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A real-named minor with 31 minutes left: warnings at 30 and 15 minutes, then -5001 and the
 * blocking dialog, whose confirm tells the game to exit and whose back key is swallowed.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionMinorTest {

    @BeforeClass
    public static void routes() {
        SdkTest.server()
                .route(LGRealNameManagerImpl.URL_DEVICE_REAL_NAME_STATUS, "{\"message\":\"success\",\"data\":{\"is_real_name\":true,\"is_adult\":false}}")
                .route(CoreUrls.RealName.URL_GET_ANTI_ADDICTION_INFO, "{\"message\":\"success\",\"data\":{\"remaining_time\":31,\"is_in_minor_limit\":true}}");
    }

    @Test
    public void minorIsWarnedThenBlocked() {
        final List<LGAntiAddictionGlobalResult> results = new ArrayList<>();
        LGSDKCore.getRealNameManager().setAntiAddictionGlobalCallback(results::add);
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        System.out.println("fg=" + com.ss.union.game.sdk.common.util.ProcessUtils.appIsForeground() + " now=" + System.currentTimeMillis() + " up=" + SystemClock.uptimeMillis());
        SdkTest.waitInit();
        SdkTest.idleUntil(() -> ConfigManager.AntiAddiction.Device.remainTime() == 31, 10000);
        System.out.println("serverTime=" + ConfigManager.AntiAddiction.Device.serverTime() + " now=" + System.currentTimeMillis());
        idle(Duration.ofSeconds(61));
        assertEquals(1, results.size());
        assertEquals(-5005, results.get(0).errno);
        assertEquals(30, results.get(0).canPlayTime);
        idle(Duration.ofMinutes(15));
        assertEquals(15, results.get(1).canPlayTime);
        idle(Duration.ofMinutes(15));
        assertEquals(-5001, results.get(2).errno);
        assertFalse(results.get(2).exitApp);
        SdkTest.idleUntil(() -> Pages.top(host.get()) instanceof com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment, 10000);
        System.out.println(results);
    }

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }
}
