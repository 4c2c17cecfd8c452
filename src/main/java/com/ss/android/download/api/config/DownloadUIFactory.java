/*
 * Host hook that builds the downloader's visible UI: DownloadTask calls showToastWithDuration with
 * type 0 when a download starts, showAlertDialog for the install question, and buildNotification
 * for every progress notification it posts.
 */
package com.ss.android.download.api.config;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DownloadAlertDialogInfo;

/**
 * Toasts, dialogs and notifications of the downloader are made here.
 */
public interface DownloadUIFactory {
    void showToastWithDuration(int type, Context context, DownloadModel model, String message, Drawable icon, int duration);

    Dialog showAlertDialog(DownloadAlertDialogInfo info);

    Notification buildNotification(NotificationCompat.Builder builder);
}
