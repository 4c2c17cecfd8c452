/*
 * Helpers shared by the debug tests for driving a Robolectric game screen and reading the SDK's
 * debug UI. A test starts a game with startGame and can drop a declared permission with undeclare.
 * It finds the detection float view among the content view's children, and uses top to get the
 * shown page inside the newest open DialogFragment. Views are looked up by id name or shown text.
 * click idles after clicking so posted work, such as a page transaction, has run before the next
 * lookup; Collect records callback results and the thread each arrived on.
 */
package com.ss.union.game.sdk.core.debug;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.callback.ResultCallback;
import com.ss.union.game.sdk.core.debug.automatic_detection.ui.DetectionFloatView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test support: the game screen, the float entry, the shown SDK page, views by id name or text. */
final class DebugViews {

    private DebugViews() {
    }

    /** The game's activity, with the permissions init asks for granted (no system dialog in a test). */
    static ActivityController<Activity> startGame() {
        SdkTest.grantStartPermissions();
        // setup brings the activity through create, start and resume to a visible state.
        return Robolectric.buildActivity(Activity.class).setup();
    }

    static void undeclare(String permission) {
        Context context = GlobalApplicationUtils.getContext();
        // Edits the shadow package manager's own PackageInfo, so later reads of the requested
        // permissions see the change.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and cannot
        // remove.
        List<String> declared = new ArrayList<>(Arrays.asList(info.requestedPermissions));
        // A permission that is not in the list leaves it unchanged.
        declared.remove(permission);
        info.requestedPermissions = declared.toArray(new String[0]);
    }

    static void click(View view) {
        view.performClick();
        // Idle after the click so work it posted has run before the caller inspects views.
        SdkTest.idle();
    }

    static View floatView(Activity activity) {
        // Only direct children of the content view are searched; without a float view there the
        // result is null.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof DetectionFloatView) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    /** The shown page of the newest open SDK dialog, or null. */
    static Fragment top(Activity activity) {
        List<Fragment> dialogs = activity.getFragmentManager().getFragments();
        // Walks from the newest fragment back, so the most recently added dialog wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Fragment dialog = dialogs.get(i);
            // Skips fragments that are not dialogs, dialogs not yet added, and dialogs already
            // being removed.
            if (dialog instanceof DialogFragment && dialog.isAdded() && !dialog.isRemoving()) {
                List<Fragment> pages = dialog.getChildFragmentManager().getFragments();
                // Within the dialog, the newest child page that is not hidden and has a view is
                // the one taken as shown.
                for (int j = pages.size() - 1; j >= 0; j--) {
                    if (!pages.get(j).isHidden() && pages.get(j).getView() != null) {
                        return pages.get(j);
                    }
                }
            }
        }
        return null;
    }

    static <T extends View> T byId(View root, String idName) {
        // The id is resolved by name through ResourceUtils; if no view under root has it,
        // findViewById gives null.
        return root.findViewById(ResourceUtils.getIdByName(idName));
    }

    static String text(View root, String idName) {
        // Casts to TextView, so a null or non-text view throws here instead of returning.
        return ((TextView) byId(root, idName)).getText().toString();
    }

    /** The first visible TextView under root showing this text. */
    static TextView byText(View root, String text) {
        // Depth-first with the view itself checked before its children; only the view's own
        // visibility is tested, not its parents'.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && root.getVisibility() == View.VISIBLE) {
            return (TextView) root;
        }
        // The loop condition is false at once for a view that is not a ViewGroup, so leaves end
        // the recursion.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = byText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Results, and whether each came on the main thread. */
    static class Collect<T> implements ResultCallback<T> {
        final List<T> results = new ArrayList<>();
        final List<Boolean> onMain = new ArrayList<>();

        @Override
        public void onSuccess(T data) {
            // The thread check runs in the callback itself, and its entry is added at the same
            // index as the result.
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
            results.add(data);
        }

        @Override
        public void onFailure(int code, String message) {
            // A failure callback fails the test at once with its code and message.
            throw new AssertionError(code + " " + message);
        }
    }
}
