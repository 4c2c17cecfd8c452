package com.ss.android.downloadlib.intent;

/**
 * What the market opens: the app's package, the page uri and the uri used when that fails.
 */
public class MarketLaunchInfo extends AnnotatedParcelable {
    @ParcelField(id = 1)
    String packageName;
    @ParcelField(id = 2)
    String uri;
    @ParcelField(id = 3)
    int flags;
    @ParcelField(id = 4)
    int type;
    @ParcelField(id = 5)
    String fallbackUri;
}
