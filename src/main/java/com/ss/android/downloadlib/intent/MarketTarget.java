package com.ss.android.downloadlib.intent;

/**
 * The installed market package a MarketRequest is meant for.
 */
public class MarketTarget extends AnnotatedParcelable {
    @ParcelField(id = 1)
    String packageName;
    @ParcelField(id = 2)
    String name;
    @ParcelField(id = 3)
    int versionCode;
    @ParcelField(id = 4)
    int type;
}
