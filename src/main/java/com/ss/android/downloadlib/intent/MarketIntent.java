package com.ss.android.downloadlib.intent;

import android.content.Intent;
import android.net.Uri;

/**
 * Intent that opens an app-market detail page.
 */
public class MarketIntent extends Intent {

    public MarketIntent(String action, Uri data) {
        super(action, data);
    }
}
