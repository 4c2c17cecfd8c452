/*
 * Builds the detection tool's floating button as a padded, centred, white-on-blue label whose text
 * comes from a string resource. A click opens the detection detail page through its static show
 * call.
 */
package com.ss.union.game.sdk.core.debug.automatic_detection.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * The float button of the detection tool; a tap opens the detection report.
 */
public class DetectionFloatView extends TextView {

    public DetectionFloatView(Context context) {
        super(context);
        // Converts 8 dp to pixels, e.g. 16 px at density 2.0. The cast truncates any fraction.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setText(ResourceUtils.getString("lg_automatic_detection_float_text"));
        setBackgroundColor(0xCC1E88E5);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LGAutomaticDetectionDetailFragment.show();
            }
        });
    }
}
