package com.ss.android.download.api.config;

import android.app.Activity;
import android.content.Context;

/**
 * Checks and asks the storage permission before a download starts.
 */
public interface DownloadPermissionChecker {
    boolean hasPermission(Context context, String permission);

    void requestPermission(Activity activity, String[] permissions, IPermissionCallback callback);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
