/*
 * Walks the debug-on detection UI from end to end on one game screen. After init it waits for the
 * float view and checks the env check's pass log. With the active network removed, it opens the
 * report from the float view and checks the no-network panel and the refresh toast. With the
 * network restored, refresh fills the list. The test adds an SDK param, opens the params list and
 * then its detail, and backs out page by page until no dialog is left and orientation is restored.
 * Finally it re-creates the activity to see the float view come back.
 */
package com.ss.union.game.sdk.core.debug;

import static com.ss.union.game.sdk.core.debug.DebugViews.byId;
import static com.ss.union.game.sdk.core.debug.DebugViews.byText;
import static com.ss.union.game.sdk.core.debug.DebugViews.click;
import static com.ss.union.game.sdk.core.debug.DebugViews.text;
import static com.ss.union.game.sdk.core.debug.DebugViews.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.debug.automatic_detection.ui.LGAutomaticDetectionDetailFragment;
import com.ss.union.game.sdk.core.debug.automatic_detection.ui.LGAutomaticDetectionSdkParamsDetailFragment;
import com.ss.union.game.sdk.core.debug.automatic_detection.ui.LGAutomaticDetectionSdkParamsListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Debug on: env check and float entry after init; entry -> report -> SDK params -> detail; back;
 * the entry again on a re-created game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectionEntryTest {

    @BeforeClass
    public static void server() {
        SdkTest.server();
    }

    @Test
    public void envCheckAndFloatEntryThenReportAndParams() {
        ActivityController<Activity> controller = DebugViews.startGame();
        Activity game = controller.get();
        SdkTest.waitInit();
        // The float view may appear after waitInit returns, so the test idles until it does, for
        // up to 5000 ms.
        SdkTest.idleUntil(() -> DebugViews.floatView(game) != null, 5000);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log ->
                log.tag.endsWith("EnvCheckDetector") && "env check passed".equals(log.msg)));

        ConnectivityManager cm = (ConnectivityManager) GlobalApplicationUtils.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back after the offline part.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network info, the SDK sees no connection when the report loads.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(DebugViews.floatView(game));
        Fragment report = top(game);
        assertTrue(report instanceof LGAutomaticDetectionDetailFragment);
        // While the report dialog is open, the game screen is held in portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        View noNetwork = byId(report.getView(), "lg_automatic_detection_detail_list_no_network");
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        // The refresh control is found by its shown text inside the no-network panel.
        View refresh = byText(noNetwork, ResourceUtils.getString("lg_common_refresh"));
        click(refresh);
        // Refresh without a network only raises the network-error toast.
        assertEquals(ResourceUtils.getString("lg_common_toast_network_error"), ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(connected);
        // The same refresh view is clicked again now that the network is back.
        click(refresh);
        ListView list = byId(report.getView(), "lg_automatic_detection_detail_list_view");
        // Four rows in total; PRIVACY, INIT and APP_LOG sit in rows 1 to 3, hence getView(i + 1).
        assertEquals(4, list.getAdapter().getCount());
        String[] names = {"PRIVACY", "INIT", "APP_LOG"};
        for (int i = 0; i < names.length; i++) {
            // Passing null as convertView makes the adapter build a fresh row view to read from.
            View row = list.getAdapter().getView(i + 1, null, list);
            assertEquals(names[i], text(row, "lg_automatic_detection_item_name"));
            assertEquals("Passed", text(row, "lg_automatic_detection_item_tv_state"));
        }

        // Added before the params list is opened, so it is included when the list is built.
        LGDetectionManager.getDetectionParamsApi().addValue("test_key", "test value");
        click(byText(report.getView(), "SDK params"));
        Fragment params = top(game);
        assertTrue(params instanceof LGAutomaticDetectionSdkParamsListFragment);
        ListView paramList = byId(params.getView(), "lg_automatic_detection_params_list_view");
        // The param just added is expected in the last row.
        View row = paramList.getAdapter().getView(paramList.getAdapter().getCount() - 1, null, paramList);
        assertEquals("test_key", text(row, "lg_detection_parameter_tv_name"));
        assertEquals("test value", text(row, "lg_detection_parameter_tv"));
        // Clicking the row's layout opens the detail page for that param.
        click(byId(row, "lg_detection_parameter_item_layout"));
        Fragment detail = top(game);
        assertTrue(detail instanceof LGAutomaticDetectionSdkParamsDetailFragment);
        assertEquals("test value", text(detail.getView(), "lg_detection_parameter_detail_tv_params_description"));

        String back = ResourceUtils.getString("lg_common_back");
        // Each back pops one page: from detail to the params list, then to the report, then closes
        // the dialog.
        click(byText(detail.getView(), back));
        // assertSame checks that the earlier fragment instance is shown again, not a newly made
        // one.
        assertSame(params, top(game));
        click(byText(params.getView(), back));
        assertSame(report, top(game));
        click(byText(report.getView(), back));
        assertNull(top(game));
        // Closing the report hands the screen's orientation back as unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, game.getRequestedOrientation());

        // The game screen made again (e.g. rotated): the entry comes back on the new instance.
        Activity again = controller.recreate().get();
        // Idle lets the SDK react to the new activity instance before the float view is looked up
        // on it.
        SdkTest.idle();
        assertNotNull(DebugViews.floatView(again));
    }
}
