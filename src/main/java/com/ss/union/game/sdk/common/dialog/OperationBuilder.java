/*
 * Gathers the first page, an optional animation and a cancelable flag, then show() turns them into
 * arguments of a new BaseDialogFragment added to an activity. show() re-posts itself to the main
 * looper when called on another thread, uses the top activity when there is one, and otherwise
 * registers a one-shot lifecycle callback that shows the dialog on the next resumed activity.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.common.util.ActivityUtils;

/**
 * Shows a BaseFragment as the first page of a new BaseDialogFragment on the top activity. Before
 * any activity exists (init runs in Application.onCreate) it waits for the first resumed one.
 */
public class OperationBuilder {

    public enum Animation {
        RIGHT
    }

    private static final String TAG = "lg_operation_dialog";

    private final BaseFragment fragment;
    private Animation animation;
    /**
     * Off by default, so back on the last page does nothing unless this is enabled.
     */
    private boolean cancelable = false;

    public OperationBuilder(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public OperationBuilder animation(Animation animation) {
        this.animation = animation;
        return this;
    }

    public OperationBuilder cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Re-entering show on the main thread repeats the activity check there.
                    show();
                }
            });
            return;
        }
        Activity top = ActivityUtils.getTopActivity();
        if (top != null) {
            showOn(top);
            return;
        }
        ActivityUtils.registerActivityLifecycleCallbacks(new ActivityUtils.LifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Unregistered first, so the dialog is shown once even when more activities resume
                // later.
                ActivityUtils.unregisterActivityLifecycleCallbacks(this);
                showOn(activity);
            }
        });
    }

    private void showOn(Activity activity) {
        BaseDialogFragment dialog = new BaseDialogFragment();
        Bundle args = new Bundle();
        // No animation is stored as a null string, which BaseDialogFragment treats as the default
        // animation.
        args.putString(BaseDialogFragment.KEY_ANIMATION, animation == null ? null : animation.name());
        args.putBoolean(BaseDialogFragment.KEY_CANCELABLE, cancelable);
        dialog.setArguments(args);
        // Not an argument: it is only pushed when the new dialog's first onCreate runs.
        dialog.rootPage = fragment;
        // Added by tag instead of show(); allowing state loss avoids an exception when the
        // activity has already saved its state.
        activity.getFragmentManager().beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
    }
}
