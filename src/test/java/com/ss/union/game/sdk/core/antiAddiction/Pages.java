package com.ss.union.game.sdk.core.antiAddiction;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.view.View;

import java.util.List;

/** Test support: the page shown on top of an activity by OperationBuilder, its views and back key. */
public final class Pages {

    private Pages() {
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

    public static View view(Fragment page, String idName) {
        Activity a = page.getActivity();
        return page.getView().findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
    }

    /** Presses the back key on the dialog that shows the page. */
    public static void back(Fragment page) {
        ((DialogFragment) page.getParentFragment()).getDialog().onBackPressed();
    }
}
