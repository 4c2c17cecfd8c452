package com.ss.android.downloadlib.intent;

/**
 * Request handed to the market app: which market stack to use and what to launch.
 */
public class MarketRequest<T> extends AnnotatedParcelable {
    @ParcelField(id = 1)
    MarketTarget target;
    @ParcelField(id = 2)
    String requestName;
    @ParcelField(id = 3)
    MarketLaunchInfo launchInfo;
}
