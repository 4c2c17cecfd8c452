/*
 * Runs the SDK under a host Application whose resources report lg_debug_switch as false, then
 * starts a game screen and waits for init. With debug off, AppConfig reports no debug and no
 * DetectionFloatView sits in the content view. The env check's toast for an undeclared permission
 * never appears. The detection report still comes back with one item per detection type, each left
 * UN_HANDLE.
 */
package com.ss.union.game.sdk.core.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Activity;
import android.content.res.Resources;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.LGApplication;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.debug.automatic_detection.model.DetectionReport;
import com.ss.union.game.sdk.core.debug.automatic_detection.model.DetectionResultItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Debug off: a host whose lg_debug_switch is false (the shipped res says true, so this host's
 * Application answers that bool as false). After init: no env check, no float entry, no records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DebugOffTest.DebugOffHost.class)
public class DebugOffTest {

    /**
     * Wraps the real resources so that the one bool lg_debug_switch reads false, while every other
     * id is answered by the base resources.
     */
    public static class DebugOffHost extends LGApplication {
        private Resources resources;

        @Override
        public Resources getResources() {
            // Built on first use and cached, so every later call returns the same wrapper and the
            // id lookup runs once.
            if (resources == null) {
                Resources base = super.getResources();
                int debugSwitch = base.getIdentifier("lg_debug_switch", "bool", getPackageName());
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        // For the switch's id the && short-circuits to false; for any other id the
                        // base value is returned.
                        return id != debugSwitch && super.getBoolean(id);
                    }
                };
            }
            return resources;
        }
    }

    @BeforeClass
    public static void server() {
        SdkTest.server();
    }

    @Test
    public void noEnvCheckNoFloatEntryNoRecords() {
        // A problem the env check would toast about if it ran.
        DebugViews.undeclare(Manifest.permission.ACCESS_FINE_LOCATION);
        // startGame grants the start permissions and sets up an activity, so init can proceed.
        Activity game = DebugViews.startGame().get();
        SdkTest.waitInit();
        assertFalse(ConfigManager.AppConfig.isDebug());
        SdkTest.idle();
        assertNull(DebugViews.floatView(game));
        // DebugRulesTest shows the env check raising this exact toast, so its absence means the
        // check did not run.
        assertFalse(ShadowToast.showedToast("Manifest does not declare " + Manifest.permission.ACCESS_FINE_LOCATION));

        DebugViews.Collect<DetectionReport> report = new DebugViews.Collect<>();
        // The report is still answered with debug off; idle lets its callback run.
        LGDetectionManager.getDetectionApi().generateDetectionReport(report);
        SdkTest.idle();
        List<DetectionResultItem> items = report.results.get(0).items;
        // One item per DetectionType, and none of them moved from UN_HANDLE.
        assertEquals(LGDetectionConstant.DetectionType.values().length, items.size());
        for (DetectionResultItem item : items) {
            assertEquals(LGDetectionConstant.DetectionState.UN_HANDLE, item.getState());
        }
    }
}
