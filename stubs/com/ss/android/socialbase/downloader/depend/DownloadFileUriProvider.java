// Stand-in for the downloader library's DownloadFileUriProvider (outside code): a model may carry one;
// no member of it is called in this project.
package com.ss.android.socialbase.downloader.depend;

public interface DownloadFileUriProvider {
}
