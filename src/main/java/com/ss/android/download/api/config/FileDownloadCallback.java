/*
 * Declares one callback that receives a URL, a name, a file and extra JSON, and may throw
 * BaseException.
 */
package com.ss.android.download.api.config;

import com.ss.android.socialbase.downloader.exception.BaseException;

import java.io.File;

import org.json.JSONObject;

public abstract interface FileDownloadCallback
{
    public abstract void onDownloadFile(String url, String name, File file, JSONObject extra)
        throws BaseException;
}
