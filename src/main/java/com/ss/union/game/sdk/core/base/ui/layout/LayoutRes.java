package com.ss.union.game.sdk.core.base.ui.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shared bits of the dark common views: texts by resource name and the message + button column.
 */
final class LayoutRes {
    static final int DARK_BACKGROUND = Color.parseColor("#222222");

    private LayoutRes() {
    }

    static String string(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * Fills the column with a white message and a button below it; returns the button.
     */
    static Button messageWithButton(LinearLayout column, String messageName, String buttonName) {
        Context context = column.getContext();
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        column.setBackgroundColor(DARK_BACKGROUND);
        TextView message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setText(string(context, messageName));
        column.addView(message);
        Button button = new Button(context);
        button.setText(string(context, buttonName));
        column.addView(button);
        return button;
    }
}
