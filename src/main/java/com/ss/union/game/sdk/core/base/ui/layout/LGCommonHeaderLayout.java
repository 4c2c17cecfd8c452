/*
 * Builds the title bar in code with three white TextViews stacked in one FrameLayout and placed
 * only by gravity. Because the title has its own centred gravity, it stays centred in the bar
 * whatever the widths of the side buttons. Pages change the bar only through the chained setters,
 * and each setter just forwards to one of the three views.
 */
package com.ss.union.game.sdk.core.base.ui.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Title bar: back button on the left (shown), title in the middle, text button on the right
 * (hidden until a page shows it). Setters chain.
 */
public class LGCommonHeaderLayout extends FrameLayout {
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;

    public LGCommonHeaderLayout(Context context) {
        this(context, null);
    }

    public LGCommonHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#111111"));
        // 12dp converted to pixels and used as each text's padding; the minimum height is four
        // times that, 48dp, for example 144 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setMinimumHeight(padding * 4);
        // Start and end gravity follow layout direction, so in a right-to-left layout the back and
        // right buttons swap sides.
        leftView = addText(Gravity.START | Gravity.CENTER_VERTICAL, padding);
        // The back label is looked up by resource name; if that string is missing the button shows
        // empty text.
        leftView.setText(LayoutRes.string(context, "lg_common_back"));
        titleView = addText(Gravity.CENTER, padding);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        rightView = addText(Gravity.END | Gravity.CENTER_VERTICAL, padding);
        // setRightText alone leaves the right button hidden; a page must also call
        // setRightVisibility to show it.
        rightView.setVisibility(View.GONE);
    }

    private TextView addText(int gravity, int padding) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setPadding(padding, padding, padding, padding);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public LGCommonHeaderLayout setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public LGCommonHeaderLayout setLeftVisibility(int visibility) {
        leftView.setVisibility(visibility);
        return this;
    }

    public LGCommonHeaderLayout setRightText(String text) {
        rightView.setText(text);
        return this;
    }

    public LGCommonHeaderLayout setRightVisibility(int visibility) {
        rightView.setVisibility(visibility);
        return this;
    }

    /**
     * The bar sets no back action of its own; without a listener, tapping the back text does
     * nothing.
     */
    public LGCommonHeaderLayout setLeftClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
        return this;
    }

    public LGCommonHeaderLayout setRightClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
        return this;
    }
}
