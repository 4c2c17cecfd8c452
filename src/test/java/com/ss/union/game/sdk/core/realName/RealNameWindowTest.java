/*
 * Drives the device real-name page with stubbed routes: the config turns the automatic window on
 * and makes it not closable, status reports an unverified minor, and verify answers a verified
 * adult. The page opened at start hides its close button and stays on top after back. An empty
 * submit shows the empty-input tip and sends nothing. A filled submit sends the name and id
 * number, closes the page and stores the real-name and adult flags.
 */
package com.ss.union.game.sdk.core.realName;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.antiAddiction.Pages;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import sdkserver.SdkServerStub;

/**
 * An unverified device with the automatic window on gets the real-name page, which can't be
 * closed here; a verified adult is stored and gets no anti-addiction check.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameWindowTest {
    /**
     * Route path shared by the stub setup, the request check and the read of the sent params.
     */
    private static final String VERIFY = LGRealNameManagerImpl.URL_DEVICE_REAL_NAME_VERIFY;
    private static SdkServerStub server;

    @BeforeClass
    public static void routes() {
        server = SdkTest.server()
                .route(CoreUrls.URL_CONFIG, Pages.ok("{\"anti_addiction\":{\"device\":{\"show_real_name_window_auto\":true,\"real_name_window_can_close\":false}}}"))
                .route(LGRealNameManagerImpl.URL_DEVICE_REAL_NAME_STATUS, Pages.ok("{\"is_real_name\":false,\"is_adult\":false}"))
                .route(VERIFY, Pages.ok("{\"is_real_name\":true,\"is_adult\":true}"));
    }

    @Test
    public void unverifiedDeviceIsAskedForRealName() throws InterruptedException {
        Activity host = Pages.start();
        Fragment page = Pages.await(host, RealNameFragment.class);
        assertEquals(View.GONE, Pages.view(page, "lg_real_name_close_btn").getVisibility());
        // With the window set not closable, back leaves the page on top.
        Pages.back(page);
        assertSame(page, Pages.top(host));

        Pages.view(page, "lg_real_name_submit_btn").performClick();
        assertEquals(ResourceUtils.getString("lg_real_name_input_empty"), Pages.text(page, "lg_real_name_tip_tv"));
        assertTrue(server.requests(VERIFY).isEmpty());

        ((TextView) Pages.view(page, "lg_real_name_name_et")).setText("Zhang San");
        ((TextView) Pages.view(page, "lg_real_name_id_number_et")).setText("110101200001011234");
        Pages.view(page, "lg_real_name_submit_btn").performClick();
        // The page leaving the top shows that the verify answer was handled.
        SdkTest.idleUntil(() -> Pages.top(host) == null, 10000);
        // First verify request recorded; its params hold the entered fields as sent.
        Map<String, String> sent = server.requests(VERIFY).get(0).params();
        assertEquals("Zhang San", sent.get("name"));
        assertEquals("110101200001011234", sent.get("id_number"));
        assertTrue(ConfigManager.RealName.Device.hasRealName() && ConfigManager.RealName.Device.isAdult());
        // no anti-addiction info is asked for, though the network has had time to send it
        Thread.sleep(500);
        // Idling after the sleep also runs any main-thread work posted by the verify answer before
        // the check.
        SdkTest.idle();
        assertTrue(server.requests(CoreUrls.RealName.URL_GET_ANTI_ADDICTION_INFO).isEmpty());
    }
}
