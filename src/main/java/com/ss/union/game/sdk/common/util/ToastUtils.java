/*
 * Shows short toasts through one shared instance. Each toast is posted through MainThreadExecutor,
 * so callers on any thread can use it.
 */
package com.ss.union.game.sdk.common.util;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts on the main thread, from any thread.
 */
public class ToastUtils {
    private static final ToastUtils instance = new ToastUtils();

    public static ToastUtils getInstance() {
        return instance;
    }

    public void toast(final String text) {
        // Null or empty text shows nothing. That includes toastRes with a missing resource, which
        // resolves to "".
        if (TextUtils.isEmpty(text)) {
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GlobalApplicationUtils.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void toastRes(String stringResName) {
        toast(ResourceUtils.getString(stringResName));
    }
}
