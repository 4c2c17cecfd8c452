/*
 * Covers the detection record and the env check with no game screen. INIT is recorded twice, and
 * the report is requested from a worker thread; the callback must come once, on the main thread,
 * with INIT holding the later FAIL state and reason while APP_LOG stays unhandled. The env check
 * is run directly after a permission is removed from the declared list. Its problem must appear as
 * the latest toast and as a log line tagged by EnvCheckDetector.
 */
package com.ss.union.game.sdk.core.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.ss.union.game.sdk.SdkTest;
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

import java.util.List;

/** The detection record and the env check, with no game screen (init waits for one meanwhile). */
@RunWith(RobolectricTestRunner.class)
public class DebugRulesTest {

    @BeforeClass
    public static void server() {
        SdkTest.server();
    }

    @Test
    public void reportKeepsLatestStatePerTypeAndAnswersOnMainThread() throws InterruptedException {
        DetectionApi api = LGDetectionManager.getDetectionApi();
        api.detection(DetectionType.INIT, "", DetectionState.PASS);
        // The second INIT record replaces the first, so the report shows FAIL with this reason,
        // not PASS.
        api.detection(DetectionType.INIT, "init failed", DetectionState.FAIL);
        DebugViews.Collect<DetectionReport> report = new DebugViews.Collect<>();
        // Requesting from another thread checks that the answer is posted to the main looper
        // rather than given on the caller's thread.
        Thread worker = new Thread(() -> api.generateDetectionReport(report));
        worker.start();
        // join ensures the request has been made before idle runs the main looper's queue.
        worker.join();
        SdkTest.idle();

        // Exactly one delivery, and that one on the main thread.
        assertEquals(List.of(true), report.onMain);
        List<DetectionResultItem> items = report.results.get(0).items;
        assertEquals(DetectionType.values().length, items.size());
        // Items are in DetectionType order, so a type's ordinal indexes its item.
        DetectionResultItem init = items.get(DetectionType.INIT.ordinal());
        assertEquals(DetectionState.FAIL, init.getState());
        assertEquals("init failed", init.getErrorReason());
        // Init reports it after AppLog starts, which waits for a game screen here.
        assertEquals(DetectionState.UN_HANDLE, items.get(DetectionType.APP_LOG.ordinal()).getState());
    }

    @Test
    public void envCheckReportsUndeclaredPermission() throws Exception {
        // Removes ACCESS_FINE_LOCATION from the package's requested permissions so the check has a
        // problem to report.
        DebugViews.undeclare(Manifest.permission.ACCESS_FINE_LOCATION);
        EnvCheckDetector.check();
        // Idle lets the toast posted by the check be shown before it is read.
        SdkTest.idle();
        String problem = "Manifest does not declare " + Manifest.permission.ACCESS_FINE_LOCATION;
        assertEquals(problem, ShadowToast.getTextOfLatestToast());
        // The same text is logged under a tag ending with EnvCheckDetector.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log ->
                log.tag.endsWith("EnvCheckDetector") && problem.equals(log.msg)));
    }
}
