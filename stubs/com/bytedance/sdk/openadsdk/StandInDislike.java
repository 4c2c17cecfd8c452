// Part of the ad SDK stand-in (com.bytedance.sdk.openadsdk): the dislike dialog, a list of reasons in
// an AlertDialog over the activity, or the game's own dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import java.util.Arrays;
import java.util.List;

/**
 * Shows the game's own dialog if one was given, otherwise a list of reasons, and then reports
 * onShow; with no usable activity it reports onRefuse instead and skips onShow.
 */
final class StandInDislike implements TTAdDislike {
    private final Activity activity;
    private final Dialog ownDialog;
    private DislikeInteractionCallback callback;

    StandInDislike(Activity activity, Dialog ownDialog) {
        this.activity = activity;
        this.ownDialog = ownDialog;
    }

    static List<FilterWord> words() {
        return Arrays.asList(new FilterWord("1", "Not interested"), new FilterWord("2", "Seen it too often"),
                new FilterWord("3", "Poor content"));
    }

    @Override
    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void showDislikeDialog() {
        if (ownDialog != null) {
            ownDialog.show();
        } else if (activity == null || activity.isFinishing()) {
            // No window to show it in.
            if (callback != null) {
                callback.onRefuse();
            }
            return;
        } else {
            List<FilterWord> words = words();
            String[] names = new String[words.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = words.get(i).getName();
            }
            new AlertDialog.Builder(activity)
                    .setItems(names, (dialog, which) -> {
                        if (callback != null) {
                            callback.onSelected(which, names[which]);
                        }
                    })
                    .setOnCancelListener(dialog -> {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    })
                    .show();
        }
        if (callback != null) {
            callback.onShow();
        }
    }
}
