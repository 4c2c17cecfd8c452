package com.ss.union.game.sdk.core.debug;

import static com.ss.union.game.sdk.core.debug.DebugViews.byId;
import static com.ss.union.game.sdk.core.debug.DebugViews.byText;
import static com.ss.union.game.sdk.core.debug.DebugViews.text;
import static com.ss.union.game.sdk.core.debug.DebugViews.top;
import static org.junit.Assert.assertEquals;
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
import com.ss.union.game.sdk.core.debug.automatic_detection.model.DetectionItem;
import com.ss.union.game.sdk.core.debug.automatic_detection.ui.LGAutomaticDetectionDetailFragment;
import com.ss.union.game.sdk.core.debug.automatic_detection.ui.LGAutomaticDetectionSdkParamsDetailFragment;
import com.ss.union.game.sdk.core.debug.automatic_detection.ui.LGAutomaticDetectionSdkParamsListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Debug on (the shipped lg_debug_switch): after init the env check runs and the float entry shows
 * on the game's activity. Entry -> report (no network, then init's detections) -> SDK params ->
 * parameter detail, and back out.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectionEntryTest {

    @BeforeClass
    public static void server() {
        SdkTest.server();
    }

    @Test
    public void envCheckAndFloatEntryThenReportAndParams() {
        Activity game = DebugViews.startGame();
        SdkTest.waitInit();
        SdkTest.idleUntil(() -> DebugViews.floatView(game) != null, 5000);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log ->
                log.tag.endsWith("EnvCheckDetector") && "env check passed".equals(log.msg)));

        ConnectivityManager cm = (ConnectivityManager) GlobalApplicationUtils.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(cm);
        network.setActiveNetworkInfo(null);
        DebugViews.floatView(game).performClick();
        SdkTest.idle();
        Fragment report = top(game);
        assertTrue(report instanceof LGAutomaticDetectionDetailFragment);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        View noNetwork = byId(report.getView(), "lg_automatic_detection_detail_list_no_network");
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        View refresh = byText(noNetwork, ResourceUtils.getString("lg_common_refresh"));
        refresh.performClick();
        SdkTest.idle();
        assertEquals(ResourceUtils.getString("lg_common_toast_network_error"), ShadowToast.getTextOfLatestToast());

        network.setActiveNetworkInfo(connected);
        refresh.performClick();
        SdkTest.idle();
        ListView list = byId(report.getView(), "lg_automatic_detection_detail_list_view");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(4, list.getAdapter().getCount());
        String[] names = {"PRIVACY", "INIT", "APP_LOG"};
        for (int i = 0; i < names.length; i++) {
            View row = list.getAdapter().getView(i + 1, null, list);
            assertEquals(names[i], text(row, "lg_automatic_detection_item_name"));
            assertEquals("Passed", text(row, "lg_automatic_detection_item_tv_state"));
        }

        byText(report.getView(), "SDK params").performClick();
        SdkTest.idle();
        Fragment params = top(game);
        assertTrue(params instanceof LGAutomaticDetectionSdkParamsListFragment);
        ListView paramList = byId(params.getView(), "lg_automatic_detection_params_list_view");
        DetectionItem item = LGDetectionManager.getDetectionParamsApi().getItems().get(0);
        View row = paramList.getAdapter().getView(0, null, paramList);
        assertEquals(item.getValue(), text(row, "lg_detection_parameter_tv"));
        byId(row, "lg_detection_parameter_item_layout").performClick();
        SdkTest.idle();
        Fragment detail = top(game);
        assertTrue(detail instanceof LGAutomaticDetectionSdkParamsDetailFragment);
        assertEquals(item.getValue(), text(detail.getView(), "lg_detection_parameter_detail_tv_params_description"));

        String back = ResourceUtils.getString("lg_common_back");
        byText(detail.getView(), back).performClick();
        SdkTest.idle();
        assertSame(params, top(game));
        byText(params.getView(), back).performClick();
        SdkTest.idle();
        assertSame(report, top(game));
        byText(report.getView(), back).performClick();
        SdkTest.idle();
        assertNull(top(game));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, game.getRequestedOrientation());
    }
}
