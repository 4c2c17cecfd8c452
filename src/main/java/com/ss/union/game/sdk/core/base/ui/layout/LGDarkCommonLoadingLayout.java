/*
 * Shows a dark frame with an indeterminate ProgressBar centred on it. startLoading and stopLoading
 * only switch the spinner's visibility, so repeated calls do not nest: one stopLoading hides it
 * after any number of starts.
 */
package com.ss.union.game.sdk.core.base.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Dark view with a centred spinner that turns only between startLoading and stopLoading.
 */
public class LGDarkCommonLoadingLayout extends FrameLayout {
    private final ProgressBar progressBar;

    public LGDarkCommonLoadingLayout(Context context) {
        this(context, null);
    }

    public LGDarkCommonLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(LayoutRes.DARK_BACKGROUND);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // Starts hidden, so the layout shows only the dark background until startLoading is
        // called.
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void startLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        progressBar.setVisibility(View.GONE);
    }
}
