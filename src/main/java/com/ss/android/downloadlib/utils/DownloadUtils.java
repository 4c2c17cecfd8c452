/*
 * Locates a download model's file in the app's external downloads folder and checks whether it is
 * on disk, whether a package is installed and whether an intent resolves to an activity.
 * isDownloaded builds its path through getDownloadFile, so both always agree on one path for a
 * model, and it needs GlobalInfo to already hold a context.
 */
package com.ss.android.downloadlib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DownloadUtils {

    /**
     * Where a model's file goes: the app's download folder, under the model's file name or the MD5
     * of its url plus ".apk". The part still downloading is this path plus ".tmp".
     */
    public static File getDownloadFile(Context context, DownloadModel model) {
        String name = model.getFileName();
        if (TextUtils.isEmpty(name)) {
            // A model with no file name gets the 32-hex-digit MD5 of its url plus ".apk", so the
            // same url always maps to the same file.
            name = md5(model.getDownloadUrl()) + ".apk";
        }
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
    }

    public static boolean isDownloaded(DownloadModel model) {
        File file = getDownloadFile(GlobalInfo.getContext(), model);
        // A directory, or a file that exists but has no bytes yet, does not count as downloaded.
        return file.isFile() && file.length() > 0;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean canStartActivity(Context context, Intent intent) {
        // resolveActivity gives null when no activity handles the intent, so a caller can check
        // this before startActivity instead of catching ActivityNotFoundException.
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    private static String md5(String text) {
        try {
            // String.valueOf turns a null url into the text "null", which is hashed instead of
            // throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, ...) reads the digest as positive and %032x pads with leading zeros,
            // so a digest starting with byte 0x0a gives "0a..." and not a 31-digit string.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
