package com.ss.union.game.sdk.core.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Looper;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.base.callback.ResultCallback;
import com.ss.union.game.sdk.core.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.debug.automatic_detection.api.DetectionApi;
import com.ss.union.game.sdk.core.debug.automatic_detection.constants.LGDetectionConstant.DetectionState;
import com.ss.union.game.sdk.core.debug.automatic_detection.constants.LGDetectionConstant.DetectionType;
import com.ss.union.game.sdk.core.debug.automatic_detection.model.DetectionReport;
import com.ss.union.game.sdk.core.debug.automatic_detection.model.DetectionResultItem;
import com.ss.union.game.sdk.core.debug.env.EnvCheckDetector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The detection record and the env check, without a game screen (init waits for one meanwhile). */
@RunWith(RobolectricTestRunner.class)
public class DebugRulesTest {

    @BeforeClass
    public static void server() {
        SdkTest.server();
    }

    @Test
    public void reportKeepsLatestStatePerTypeAndAnswersOnMainThread() throws InterruptedException {
        final DetectionApi api = LGDetectionManager.getDetectionApi();
        api.detection(DetectionType.INIT, "", DetectionState.PASS);
        api.detection(DetectionType.INIT, "init failed", DetectionState.FAIL);
        final List<DetectionReport> reports = new ArrayList<>();
        final List<Boolean> onMain = new ArrayList<>();
        Thread worker = new Thread(() -> api.generateDetectionReport(new ResultCallback<DetectionReport>() {
            @Override
            public void onSuccess(DetectionReport data) {
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
                reports.add(data);
            }

            @Override
            public void onFailure(int code, String message) {
                throw new AssertionError(message);
            }
        }));
        worker.start();
        worker.join();
        SdkTest.idle();

        assertEquals(List.of(true), onMain);
        List<DetectionResultItem> items = reports.get(0).items;
        assertEquals(DetectionType.values().length, items.size());
        DetectionResultItem init = items.get(DetectionType.INIT.ordinal());
        assertEquals(DetectionState.FAIL, init.getState());
        assertEquals("init failed", init.getErrorReason());
        // Reported only after init's AppLog start, which has not happened here.
        assertEquals(DetectionState.UN_HANDLE, items.get(DetectionType.APP_LOG.ordinal()).getState());
    }

    @Test
    public void envCheckReportsUndeclaredPermission() throws Exception {
        DebugViews.undeclare(Manifest.permission.ACCESS_FINE_LOCATION);
        EnvCheckDetector.check();
        SdkTest.idle();
        String problem = "Manifest does not declare " + Manifest.permission.ACCESS_FINE_LOCATION;
        assertEquals(problem, ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log ->
                log.tag.endsWith("EnvCheckDetector") && problem.equals(log.msg)));
    }
}
