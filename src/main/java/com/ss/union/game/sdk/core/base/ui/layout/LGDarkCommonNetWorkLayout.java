/*
 * Builds a dark centred column with the no-network text above a refresh button, using LayoutRes.
 * Only the button's click listener is exposed, and tapping does nothing until setRefreshListener
 * is called.
 */
package com.ss.union.game.sdk.core.base.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * "No network" view with a refresh button.
 */
public class LGDarkCommonNetWorkLayout extends LinearLayout {
    private final Button refreshButton;

    public LGDarkCommonNetWorkLayout(Context context) {
        this(context, null);
    }

    public LGDarkCommonNetWorkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both texts come from string resources found by name and show empty if a resource is
        // missing.
        refreshButton = LayoutRes.messageWithButton(this, "lg_common_no_network", "lg_common_refresh");
    }

    public void setRefreshListener(View.OnClickListener listener) {
        refreshButton.setOnClickListener(listener);
    }
}
