package com.ss.android.downloadlib.intent;

import com.ss.android.downloadlib.addownload.GlobalInfo;

/**
 * Checked before a market page is built: the downloader must have its context (TTDownloader.inst).
 */
public class MarketPreparer {

    public static void prepare() {
        if (GlobalInfo.getContext() == null) {
            throw new IllegalStateException("TTDownloader not created");
        }
    }
}
