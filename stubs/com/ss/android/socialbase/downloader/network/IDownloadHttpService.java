// Stand-in for the downloader library's IDownloadHttpService (outside code): opens the HTTP stream of a file.
package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.IOException;
import java.util.List;

public interface IDownloadHttpService {
    IDownloadHttpConnection downloadWithConnection(int id, String url, List<HttpHeader> headers) throws IOException;
}
