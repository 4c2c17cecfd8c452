/*
 * Drives a dialog fragment's page stack through real detection pages and reads the dialog back
 * from the activity's FragmentManager by the tag "lg_operation_dialog". The first test opens a
 * second page from the first page's header, which pushes it and hides the first. The back key then
 * pops it, and a back key on the last cancelable page dismisses the dialog, after which the
 * orientation set before showing is back. The second test shows a single page that is not
 * cancelable: the back key leaves it open and only its header control closes it.
 */
package com.ss.union.game.sdk.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.core.debug.automatic_detection.ui.LGAutomaticDetectionDetailFragment;
import com.ss.union.game.sdk.core.debug.automatic_detection.ui.LGAutomaticDetectionSdkParamsDetailFragment;
import com.ss.union.game.sdk.core.debug.automatic_detection.ui.LGAutomaticDetectionSdkParamsListFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The page stack of the dialog, driven through the detection pages.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDialogFragmentTest {

    /**
     * A new activity is built before each test, so dialogs from one test are never found by the
     * next.
     */
    private Activity activity;

    @BeforeClass
    public static void server() {
        SdkTest.server();
    }

    @Before
    public void startActivity() {
        // each method has a new Application; init only ran for the first one
        ActivityUtils.init(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so it can host the dialog
        // straight away.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void navigationAndBackKeyThenDismissRestoresOrientation() {
        // Landscape is requested first so that the last assertion can tell the dismissed page gave
        // back the orientation it replaced.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        LGAutomaticDetectionDetailFragment.show();
        SdkTest.idle();
        // While the detail page is shown it requests portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        BaseDialogFragment dialog = dialog();
        BaseFragment detail = dialog.topPage();

        // header right button ("SDK params") opens the next page in the same dialog
        ViewGroup header = (ViewGroup) detail.findViewById("lg_automatic_detection_detail_header_layout");
        // Index 2 is the header's right-hand child. Reordering the header layout changes which
        // control this click hits.
        header.getChildAt(2).performClick();
        SdkTest.idle();
        assertTrue(dialog.topPage() instanceof LGAutomaticDetectionSdkParamsListFragment);
        assertTrue(detail.isHidden());

        dialog.getDialog().onBackPressed();
        SdkTest.idle();
        // Popping returns the same detail instance, made visible again, and the dialog stays open
        // because a page is still left.
        assertTrue(dialog.topPage() == detail && detail.isVisible());
        assertTrue(dialog.getDialog().isShowing());

        // last page, cancelable: the back key closes the dialog, and the page's listener restores
        dialog.getDialog().onBackPressed();
        SdkTest.idle();
        assertFalse(dialog.isAdded());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void notCancelableLastPageStaysOnBackKeyAndClosesOnBack() {
        // Shows the params detail page directly, so it is the first and only page in the dialog.
        LGAutomaticDetectionSdkParamsDetailFragment.show("title", "text");
        SdkTest.idle();
        BaseDialogFragment dialog = dialog();

        // This page is not cancelable, so the back key on it must leave the dialog showing.
        dialog.getDialog().onBackPressed();
        SdkTest.idle();
        assertTrue(dialog.getDialog().isShowing());

        ViewGroup header = (ViewGroup) dialog.topPage().findViewById("lg_detection_parameter_detail_header_layout");
        // Child 0 of this header is the control that closes the page. As the last page, closing it
        // removes the whole dialog.
        header.getChildAt(0).performClick();
        SdkTest.idle();
        assertFalse(dialog.isAdded());
    }

    private BaseDialogFragment dialog() {
        // Returns null when no dialog with that tag is added. Casting null does not throw, so a
        // missing dialog fails later, at first use.
        return (BaseDialogFragment) activity.getFragmentManager().findFragmentByTag("lg_operation_dialog");
    }
}
