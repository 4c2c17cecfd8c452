// Stand-in for the downloader library's IDownloadHttpConnection (outside code): one open file response.
package com.ss.android.socialbase.downloader.network;

import java.io.IOException;
import java.io.InputStream;

public interface IDownloadHttpConnection {
    InputStream getInputStream() throws IOException;

    String getResponseHeaderField(String name);

    int getResponseCode() throws IOException;

    void cancel();

    void end();
}
