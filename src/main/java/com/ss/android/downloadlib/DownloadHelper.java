/*
 * Lazily creates a single shared helper implementing the download API: getInstance checks for an
 * existing instance, then re-checks inside a lock on the class before constructing one.
 */
package com.ss.android.downloadlib;

import com.ss.android.download.api.IDownloadApi;

/**
 * 下载辅助类
 */
public class DownloadHelper implements IDownloadApi {

    private static DownloadHelper instance = null;

    private DownloadHelper() {

    }

    public static DownloadHelper getInstance() {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper();
                }
            }
        }
        return instance;
    }
}
