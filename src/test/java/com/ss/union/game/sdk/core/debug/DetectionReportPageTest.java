package com.ss.union.game.sdk.core.debug;

import static com.ss.union.game.sdk.core.debug.DebugViews.byId;
import static com.ss.union.game.sdk.core.debug.DebugViews.byText;
import static com.ss.union.game.sdk.core.debug.DebugViews.text;
import static com.ss.union.game.sdk.core.debug.DebugViews.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Float entry -> report page (no network, then the detections init recorded) -> SDK params ->
 * parameter detail, and back out.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectionReportPageTest {

    @BeforeClass
    public static void server() {
        SdkTest.server();
    }

    @Test
    public void floatEntryOpensReportThenParams() {
        Activity game = DebugViews.startGame();
        SdkTest.waitInit();
        SdkTest.idleUntil(() -> DebugViews.floatView(game) != null, 5000);
        ShadowConnectivityManager network = shadowOf((ConnectivityManager)
                GlobalApplicationUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo connected = ((ConnectivityManager) GlobalApplicationUtils.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);

        DebugViews.floatView(game).performClick();
        SdkTest.idle();
        Fragment report = top(game);
        assertTrue(report instanceof LGAutomaticDetectionDetailFragment);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        View noNetwork = byId(report, "lg_automatic_detection_detail_list_no_network");
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        Button refresh = firstButton(noNetwork);
        refresh.performClick();
        SdkTest.idle();
        assertEquals(ResourceUtils.getString("lg_common_toast_network_error"), ShadowToast.getTextOfLatestToast());

        network.setActiveNetworkInfo(connected);
        refresh.performClick();
        SdkTest.idle();
        ListView list = byId(report, "lg_automatic_detection_detail_list_view");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, noNetwork.getVisibility());
        ListAdapter rows = list.getAdapter();
        assertEquals(4, rows.getCount());
        String[] names = {"PRIVACY", "INIT", "APP_LOG"};
        for (int i = 0; i < names.length; i++) {
            View row = rows.getView(i + 1, null, list);
            assertEquals(names[i], text(row, "lg_automatic_detection_item_name"));
            assertEquals("Passed", text(row, "lg_automatic_detection_item_tv_state"));
        }

        View header = byId(report, "lg_automatic_detection_detail_header_layout");
        byText(header, "SDK params").performClick();
        SdkTest.idle();
        Fragment params = top(game);
        assertTrue(params instanceof LGAutomaticDetectionSdkParamsListFragment);
        ListView paramList = byId(params, "lg_automatic_detection_params_list_view");
        List<DetectionItem> items = LGDetectionManager.getDetectionParamsApi().getItems();
        assertEquals(items.size(), paramList.getAdapter().getCount());
        View firstRow = paramList.getAdapter().getView(0, null, paramList);
        assertEquals(items.get(0).getValue(), text(firstRow, "lg_detection_parameter_tv"));
        firstRow.findViewById(ResourceUtils.getIdByName("lg_detection_parameter_item_layout")).performClick();
        SdkTest.idle();
        Fragment detail = top(game);
        assertTrue(detail instanceof LGAutomaticDetectionSdkParamsDetailFragment);
        assertEquals(items.get(0).getValue(), ((TextView) byId(detail,
                "lg_detection_parameter_detail_tv_params_description")).getText().toString());

        String back = ResourceUtils.getString("lg_common_back");
        byText(byId(detail, "lg_detection_parameter_detail_header_layout"), back).performClick();
        SdkTest.idle();
        assertTrue(top(game) == params);
        byText(byId(params, "lg_automatic_detection_params_list_header_layout"), back).performClick();
        SdkTest.idle();
        assertTrue(top(game) == report);
        byText(header, back).performClick();
        SdkTest.idle();
        assertNull(top(game));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, game.getRequestedOrientation());
    }

    private static Button firstButton(View root) {
        if (root instanceof Button) {
            return (Button) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                Button found = firstButton(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
