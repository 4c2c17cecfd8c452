/*
 * Checks that a dialog page requested while no activity exists waits and is shown on the first
 * activity, and only once that activity is resumed. The anti-addiction page is requested, an
 * activity is only created and no dialog is found, then the activity is taken through start,
 * resume and visible and the dialog appears. The page fills its message, consumes the back key and
 * stays showing.
 */
package com.ss.union.game.sdk.common.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Init shows its dialogs from Application.onCreate, before any activity: they wait for the first.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationBuilderTest {

    @BeforeClass
    public static void server() {
        SdkTest.server();
    }

    @Test
    public void pageShownBeforeAnyActivityAppearsOnTheFirstOne() {
        // No activity has been built at this point in the test, so the page has nothing to attach
        // to yet.
        AntiAddictionFragment.show(AntiAddictionFragment.KEY_TYPE_TEENAGER_UN_HOLIDAY);
        SdkTest.idle();

        // create() alone leaves the activity not started and not resumed.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        SdkTest.idle();
        assertNull("waits until the activity is resumed", dialogOf(controller.get()));

        controller.start().resume().visible();
        SdkTest.idle();
        // After resume the dialog is looked up again, because it did not exist on the created-only
        // activity.
        BaseDialogFragment dialog = dialogOf(controller.get());
        assertTrue(dialog.getDialog().isShowing());
        BaseFragment page = dialog.topPage();
        assertTrue(page instanceof AntiAddictionFragment);
        // The message view is expected to hold non-empty text for the teenager non-holiday key.
        assertFalse(((TextView) page.findViewById("msg_tv")).getText().toString().isEmpty());

        // blocking: the page consumes the back key, and the dialog is not cancelable
        dialog.getDialog().onBackPressed();
        SdkTest.idle();
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(page.isVisible());
    }

    private static BaseDialogFragment dialogOf(Activity activity) {
        // Uses the same tag as the dialog test, which is where the dialog fragment is added.
        return (BaseDialogFragment) activity.getFragmentManager().findFragmentByTag("lg_operation_dialog");
    }
}
