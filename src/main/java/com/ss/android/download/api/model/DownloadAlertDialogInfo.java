/*
 * Public fields with no checks. DownloadTask fills one for each install question, with the shown
 * activity as mContext, the model name as title and touch-outside cancel on. In that dialog only
 * onPositiveBtnClick does anything: it starts the installer.
 */
package com.ss.android.download.api.model;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * What a confirmation dialog of the downloader shows; DownloadUIFactory.showAlertDialog builds it.
 */
public class DownloadAlertDialogInfo {
    public Context mContext;
    public String mTitle;
    public String mMessage;
    public String mPositiveBtnText;
    public String mNegativeBtnText;
    public Drawable mIcon;
    public View mView;
    public boolean mCancelableOnTouchOutside;
    public OnDialogStatusChangedListener mDialogStatusChangedListener;

    public interface OnDialogStatusChangedListener {
        void onPositiveBtnClick(DialogInterface dialog);

        void onNegativeBtnClick(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }
}
