/*
 * Builds a dark centred column with the load-failed text above a retry button, using LayoutRes.
 * The retry tap does nothing until a page sets it through setRetryBtnListener.
 */
package com.ss.union.game.sdk.core.base.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * "Load failed" view with a retry button.
 */
public class LGDarkCommonRetryLayout extends LinearLayout {
    private final Button retryButton;

    public LGDarkCommonRetryLayout(Context context) {
        this(context, null);
    }

    public LGDarkCommonRetryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Texts are resolved by resource name; a missing name leaves that text empty.
        retryButton = LayoutRes.messageWithButton(this, "lg_common_load_failed", "lg_common_retry");
    }

    public void setRetryBtnListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }
}
