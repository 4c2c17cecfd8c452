// Stand-in for the downloader library's DownloaderBuilder (outside code): carries the HTTP service the
// downloader fetches file bytes through.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.network.IDownloadHttpService;

public class DownloaderBuilder {
    private IDownloadHttpService httpService;

    public DownloaderBuilder(Context context) {
    }

    public DownloaderBuilder httpService(IDownloadHttpService httpService) {
        this.httpService = httpService;
        return this;
    }

    public IDownloadHttpService getHttpService() {
        return httpService;
    }
}
