package com.ss.union.game.sdk.core.protect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;


import com.bytedance.applog.AppLog;
import com.bytedance.gameprotect.GameProtect;
import com.ss.union.game.sdk.SdkTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameProtectHelperTest {

    @BeforeClass
    public static void startServer() {
        SdkTest.server();
    }

    /** The start-up permissions are granted, so the SDK's start goes on without an activity. */
    @Before
    public void grantStartPermissions() {
        SdkTest.grantStartPermissions();
    }

    @Test
    public void sdkStartInitsProtectionThenDeviceInfoAndChatCheck() {
        // Before the SDK's start reaches its services, the chat check answers -1.
        assertEquals(-1, GameProtectHelper.checkChatContent("hello"));

        SdkTest.idleUntil(() -> GameProtect.getAppId() != null, 20000);
        assertEquals("100001", GameProtect.getAppId());
        assertEquals(0, GameProtectHelper.checkChatContent("hello"));

        // Once the device ids are known, InitManager hands them over (did, iid).
        SdkTest.idleUntil(() -> GameProtect.getDeviceInfo() != null, 20000);
        String[] expected = {AppLog.getDid(), AppLog.getIid()};
        assertArrayEquals(expected, GameProtect.getDeviceInfo());

        // An empty first value is not forwarded.
        GameProtectHelper.setDeviceInfo("", "other");
        assertArrayEquals(expected, GameProtect.getDeviceInfo());
    }
}
