// Part of the ad SDK stand-in (com.bytedance.sdk.openadsdk): a template ad. render() builds a plain
// view (its title and a "dislike" mark, tag "dislike") of the slot's express size; the view reports
// its show when attached to a window and its clicks; the mark opens the dislike dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

final class StandInExpressAd extends StandInAd implements TTNativeExpressAd {
    private final Context context;
    private ExpressAdInteractionListener listener;
    private Activity dislikeActivity;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    StandInExpressAd(Context context, AdSlot slot, int index) {
        super(slot, index);
        this.context = context;
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeActivity = activity;
        dislikeCallback = callback;
    }

    @Override
    public void render() {
        Context ctx = dislikeActivity != null ? dislikeActivity : context;
        FrameLayout view = new FrameLayout(ctx);
        view.setBackgroundColor(Color.LTGRAY);
        TextView text = new TextView(ctx);
        text.setText(title);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        view.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView dislike = new TextView(ctx);
        dislike.setText("X");
        dislike.setTextColor(Color.BLACK);
        dislike.setTag("dislike");
        view.addView(dislike, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));

        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, interactionType);
            }
            click();
        });
        dislike.setOnClickListener(v -> {
            if (dislikeCallback != null) {
                StandInDislike dialog = new StandInDislike(dislikeActivity, null);
                dialog.setDislikeInteractionCallback(dislikeCallback);
                dialog.showDislikeDialog();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(v, interactionType);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // This stub calls onRenderSuccess from inside render(), before render() returns, and never
        // calls onRenderFail. The SDK renders its template asynchronously and reports the result
        // later.
        if (listener != null) {
            listener.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
        }
    }
}
