package com.ss.union.game.sdk.core.antiAddiction;


import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import com.ss.union.game.sdk.SdkTest;

import org.robolectric.Robolectric;

import java.util.List;

/** Test support: a started host activity and the SDK page shown on it (views, back key). */
public final class Pages {

    private Pages() {
    }

    /** A server answer with this data. */
    public static String ok(String data) {
        return "{\"message\":\"success\",\"data\":" + data + "}";
    }

    /** Grants the permissions init asks for (no system dialog then), starts an activity and waits for init. */
    public static Activity start() {
        SdkTest.grantStartPermissions();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTest.waitInit();
        return host;
    }

    /** The shown page of the newest open SDK dialog, or null. */
    public static Fragment top(Activity activity) {
        List<Fragment> dialogs = activity.getFragmentManager().getFragments();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Fragment dialog = dialogs.get(i);
            if (dialog instanceof DialogFragment && dialog.isAdded() && !dialog.isRemoving()) {
                List<Fragment> pages = dialog.getChildFragmentManager().getFragments();
                for (int j = pages.size() - 1; j >= 0; j--) {
                    if (!pages.get(j).isHidden() && pages.get(j).getView() != null) {
                        return pages.get(j);
                    }
                }
            }
        }
        return null;
    }

    /** Waits for a page of this type on top. */
    public static Fragment await(Activity activity, Class<?> type) {
        SdkTest.idleUntil(() -> type.isInstance(top(activity)), 20000);
        return top(activity);
    }

    public static View view(Fragment page, String idName) {
        return view(page.getView(), idName);
    }

    public static View view(View root, String idName) {
        Context context = root.getContext();
        return root.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
    }

    public static String text(Fragment page, String idName) {
        return ((android.widget.TextView) view(page, idName)).getText().toString();
    }

    /** Presses the back key on the dialog that shows the page. */
    public static void back(Fragment page) {
        ((DialogFragment) page.getParentFragment()).getDialog().onBackPressed();
        SdkTest.idle();
    }
}
