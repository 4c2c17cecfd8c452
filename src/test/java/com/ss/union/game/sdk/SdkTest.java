package com.ss.union.game.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.ss.union.game.sdk.core.LGSDKCore;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import sdkserver.SdkServerStub;

/** Test support: the server stand-in and waiting on the main looper. */
public final class SdkTest {

    /** What init asks for at start when the host names no list (InitManager's default). */
    public static final String[] START_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private SdkTest() {
    }

    /** Grants the start permissions as a user would, so init does not wait on the permission dialog. */
    public static void grantStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(START_PERMISSIONS);
    }

    /** The server stand-in, with the SDK's base-address setting pointed at it. Call it in a @BeforeClass. */
    public static SdkServerStub server() {
        SdkServerStub server = SdkServerStub.get();
        System.setProperty("lg.server.url", server.baseUrl());
        return server;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after timeoutMs. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public static void waitInit() {
        idleUntil(LGSDKCore::isSdkInitSuccess, 20000);
    }
}
